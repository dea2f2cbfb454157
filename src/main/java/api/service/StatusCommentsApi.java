/*
 * A paged Retrofit GET to api/Status/comments that sends no post id, only type, page and limit as
 * int queries. It replies with ResponseComment rather than PostCommentsApi's ResponseComments.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseComment;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface StatusCommentsApi {

    /**
     * 获取状态所有评论
     * @param auth 验签字符串
     * @param type 查询类型
     * @param page 页码
     * @param limit 每页显示数量
     * @return 状态所有评论接口信息
     */
    @GET("api/Status/comments")
    Call<ResponseComment> getStatusComments(@Header("DL-Sign") String auth,@Query("type") int type, @Query("page") int page, @Query("limit") int limit);
}
