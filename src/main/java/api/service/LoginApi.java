/*
 * Declares a form-encoded Retrofit POST to api/Open/login. The mobile and password go out as the
 * form fields mobile and user_pass, which is why @FormUrlEncoded must stay on the method.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseLogin;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LoginApi {

    /**
     * 用户登录
     * @param auth 验签字符串
     * @param mobile 用户手机号
     * @param password 用户密码
     * @return 登录结果
     */
    @FormUrlEncoded
    @POST("api/Open/login")
    Call<ResponseLogin> login(@Header("DL-Sign") String auth, @Field("mobile") String mobile, @Field("user_pass") String password);
}
