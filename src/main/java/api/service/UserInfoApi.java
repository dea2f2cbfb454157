/*
 * Collects five user-related Retrofit calls, each taking the DL-Sign header first. Three GETs
 * under api/user send ids as int queries: basic avatar-and-name info, the relation to another
 * user, and a paged fans-or-followed list. A POST to api/User/shareSuccess reports a share and
 * replies with ResponseBonus. A GET to api/User/{userId} fetches the full profile using a string
 * path id and the ResponseLogin type the login call returns.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyShareSuccess;
import com.seltavo.dl_android.api.response.ResponseBonus;
import com.seltavo.dl_android.api.response.ResponseFansOrFollow;
import com.seltavo.dl_android.api.response.ResponseLogin;
import com.seltavo.dl_android.api.response.ResponsePersonalBaseInfo;
import com.seltavo.dl_android.api.response.ResponseRelation;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths here mix api/user and api/User casing, and Retrofit sends each path exactly as written, so
 * the casing of each annotation is part of the request.
 */
public interface UserInfoApi {

    /**
     * 获取用户头像以及名字
     * @param auth 验证字符
     * @param userId 用户id
     */
    @GET("api/user/mainInfo")
    Call<ResponsePersonalBaseInfo> getPersonalInfo(@Header("DL-Sign") String auth, @Query("user_id") int userId);

    /**
     * 获取用户间关系
     * @param auth 验证字符
     * @param otherUid 关注或被关注用户的id
     * @param type 行为类型
     */
    @GET("api/user/concern")
    Call<ResponseRelation> getRelation(@Header("DL-Sign") String auth, @Query("other_uid") int otherUid, @Query("type") int type);

    /**
     * 获取粉丝或者关注的用户列表
     * @param auth 验证字符
     * @param type 列表类型
     * @param userId 用户id
     * @param page 页码
     * @param limit 每页显示数量
     */
    @GET("api/user/fansOrConcern")
    Call<ResponseFansOrFollow> getFansOrFollow(@Header("DL-Sign") String auth,
                                              @Query("type") int type,
                                              @Query("user_id") int userId,
                                              @Query("page") int page,
                                              @Query("limit") int limit);

    /**
     * 上报分享成功信息
     * @param auth 验签字符串
     * @param body 需要提交的参数
     */
    @POST("api/User/shareSuccess")
    Call<ResponseBonus> reportShareSuccess(@Header("DL-Sign") String auth, @Body BodyShareSuccess body);

    /**
     * 获取用户资料
     * @param auth 验证字符
     * @param userId 用户id
     */
    @GET("api/User/{userId}")
    Call<ResponseLogin> getUserProfile(@Header("DL-Sign") String auth, @Path("userId") String userId);
}
