/*
 * Declares a Retrofit POST to api/User/inputInviteCode that submits a BodyInviteCode body. The
 * reply is parsed as ResponseBonus, the same type the favorite, read-news, real-name, share and
 * user-update calls use.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyInviteCode;
import com.seltavo.dl_android.api.response.ResponseBonus;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface InviteCodeApi {

    /**
     * 输入邀请码
     * @param auth 验签字符串
     * @param body 所需参数
     */
    @POST("api/User/inputInviteCode")
    Call<ResponseBonus> inputInviteCode(@Header("DL-Sign") String auth, @Body BodyInviteCode body);
}
