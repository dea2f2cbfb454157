/*
 * A Retrofit PUT to api/Open/thirdPartyUnbind that sends a BodyId body. A user's third-party login
 * info is fetched separately through OAuthApi.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyId;
import com.seltavo.dl_android.api.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface ThirdPartyUnbindApi {

    /**
     * 解绑第三方授权
     * @param auth 验签字符串
     * @param body 所需参数
     */
    @PUT("api/Open/thirdPartyUnbind")
    Call<ResponseNone> unbindThirdParty(@Header("DL-Sign") String auth, @Body BodyId body);
}
