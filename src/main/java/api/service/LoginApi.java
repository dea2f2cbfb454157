package api.service;

import com.seltavo.dl_android.api.response.ResponseLogin;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface LoginApi {

    /**
     * 用户登录
     * @param auth 验签字符串
     * @param mobile 用户手机号
     * @param password 用户密码
     * @return 登录结果
     */
    @GET("api/Open/login")
    Call<ResponseLogin> login(@Header("DL-Sign") String auth, @Query("mobile") String mobile, @Query("user_pass") String password);
}
