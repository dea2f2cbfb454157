/*
 * A Retrofit GET to api/Status/content that sends page, type and user_id as int queries, exactly
 * like SquareStatusApi.getUserStatuses, so any change to that endpoint affects both.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponsePost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface UserStatusApi {

    /**
     * 获取该用户的所有贴文简略信息
     * @param auth 验签字符串
     * @param page 页数，从第几页开始查询
     * @param type 查询类型
     * @param userId 作者id 用户id
     * @return 符合条件的简略贴文列表消息
     */
    @GET("api/Status/content")
    Call<ResponsePost> getUserStatusContent(@Header("DL-Sign") String auth,
                                        @Query("page") int page, @Query("type") int type, @Query("user_id") int userId);
}
