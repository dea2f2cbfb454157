/*
 * Declares a Retrofit GET to api/Pay/rechargeTypeList with only the DL-Sign header, returning the
 * recharge type list as ResponseRechargeTypeList.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseRechargeTypeList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface RechargeTypeApi {

    /**
     * 获取充值种类列表
     * @param auth 鉴权字符串
     * @return 充值种类列表
     */
    @GET("api/Pay/rechargeTypeList")
    Call<ResponseRechargeTypeList> getRechargeTypes(@Header("DL-Sign") String auth);

}
