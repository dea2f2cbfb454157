/*
 * Declares a Retrofit PUT to api/Open/resetPassword that reuses BodyRegister as its body, so a
 * change to that class affects both registration and password reset.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyRegister;
import com.seltavo.dl_android.api.response.ResponseResetPassword;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface ResetPasswordApi {

    /**
     * 重置密码
     * @param auth 验签字符串
     * @param body 需要提交的参数
     */
    @PUT("api/Open/resetPassword")
    Call<ResponseResetPassword> resetPassword(@Header("DL-Sign") String auth, @Body BodyRegister body);
}
