/*
 * Declares a Retrofit PUT that marks one item read. The userId fills the {userId} path segment of
 * api/User/messageRead, and the BodyId body is sent as the request content.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyId;
import com.seltavo.dl_android.api.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface MessageReadApi {

    /**
     * 更新某一条通知、评论、消息为已读状态
     * @param auth 验签字符串
     * @param userId 用户id
     * @param body 所需参数
     */
    @PUT("api/User/messageRead/{userId}")
    Call<ResponseNone> markMessageRead(@Header("DL-Sign") String auth, @Path("userId") String userId, @Body BodyId body);
}
