/*
 * Declares a Retrofit PUT to api/Open/thirdLogin with a BodyThirdLogin body, parsing the reply as
 * ResponseOption just as the register call does.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyThirdLogin;
import com.seltavo.dl_android.api.response.ResponseOption;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface ThirdLoginApi {

    /**
     * 第三方授权登录
     * @param auth 验签字符串
     * @param body 所需参数
     */
    @PUT("api/Open/thirdLogin")
    Call<ResponseOption> thirdLogin(@Header("DL-Sign") String auth, @Body BodyThirdLogin body);
}
