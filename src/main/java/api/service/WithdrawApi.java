/*
 * A Retrofit POST to api/Pay/withdraw that submits a BodyWithdraw body and parses the reply as
 * ResponseString. The available withdrawal types come from WithdrawTypeApi.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyWithdraw;
import com.seltavo.dl_android.api.response.ResponseString;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface WithdrawApi {

    /**
     * 提交提现申请
     * @param auth 验签字符串
     * @param body 提现所需参数
     * @return 提交提现申请
     */
    @POST("api/Pay/withdraw")
    Call<ResponseString> withdraw(@Header("DL-Sign") String auth, @Body BodyWithdraw body);
}
