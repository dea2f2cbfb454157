/*
 * Declares a Retrofit GET to api/Open/verificationCode that sends the mobile number as the mobile
 * query and returns ResponseNone.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface VerificationCodeApi {

    /**
     * 发送验证码
     * @param auth 验签字符串
     * @param mobile 手机号
     */
    @GET("api/Open/verificationCode")
    Call<ResponseNone> sendVerificationCode(@Header("DL-Sign") String auth, @Query("mobile") String mobile);
}
