/*
 * A Retrofit PUT to api/Open/register whose BodyRegister body is the same type the reset-password
 * call sends. Its reply is parsed as ResponseOption.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyRegister;
import com.seltavo.dl_android.api.response.ResponseOption;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface RegisterApi {

    /**
     * 短信注册
     * @param auth 验签字符串
     * @param body 需要提交的参数
     */
    @PUT("api/Open/register")
    Call<ResponseOption> register(@Header("DL-Sign") String auth, @Body BodyRegister body);
}
