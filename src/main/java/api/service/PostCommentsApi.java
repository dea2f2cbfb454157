/*
 * A paged Retrofit GET to api/Post/comments with id, page and limit all sent as int queries. For
 * example, id 7, page 2 and limit 20 yield ?id=7&page=2&limit=20.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseComments;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface PostCommentsApi {

    /**
     * 获取话题或贴文的评论列表
     * @param auth 验证字符
     * @param id 贴文 或 话题id
     * @param page 页码
     * @param limit 单页数量
     */
    @GET("api/Post/comments")
    Call<ResponseComments> getPostComments(@Header("DL-Sign") String auth, @Query("id") int id, @Query("page") int page, @Query("limit") int limit);
}
