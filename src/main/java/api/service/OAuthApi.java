/*
 * Declares a Retrofit GET whose userId argument is bound to the {user_id} placeholder. The @Path
 * name must match the placeholder, not the Java parameter name.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseOAuth;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface OAuthApi {

    /**
     * 获取用户的第三方登录信息
     * @param auth 验证字符
     * @param userId 用户id
     */
    @GET("api/User/oauth/{user_id}")
    Call<ResponseOAuth> getOAuth(@Header("DL-Sign") String auth, @Path("user_id") String userId);
}
