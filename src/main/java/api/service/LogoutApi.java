/*
 * A Retrofit PUT to api/Open/logout with no body, only the DL-Sign header, whose reply is parsed
 * as ResponseLogin.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseLogin;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface LogoutApi {

    /**
     * 退出登录
     * @param auth 验签字符串
     */
    @PUT("api/Open/logout")
    Call<ResponseLogin> logout(@Header("DL-Sign") String auth);
}
