/*
 * Declares a Retrofit GET to api/Pay/withdrawTypeList with only the DL-Sign header, replying with
 * ResponseWithdrawList.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseWithdrawList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface WithdrawTypeApi {

    /**
     * 获取提现种类列表
     * @param auth 验签字符串
     * @return 提现种类列表
     */
    @GET("api/Pay/withdrawTypeList")
    Call<ResponseWithdrawList> getWithdrawTypes(@Header("DL-Sign") String auth);
}
