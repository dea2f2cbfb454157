/*
 * A Retrofit GET that places userId in the path of api/User/inviteList/{userId}. As in the income
 * list call, the id travels in the path rather than as a query.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseInviteList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface InviteListApi {

    /**
     * 获取用户邀请列表
     * @param auth 验签字符串
     * @param userId 用户id
     * @return 用户邀请列表
     */
    @GET("api/User/inviteList/{userId}")
    Call<ResponseInviteList> getInviteList(@Header("DL-Sign") String auth,@Path("userId") String userId);
}
