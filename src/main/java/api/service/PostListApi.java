/*
 * A Retrofit GET to api/Post that takes tagId and page as strings, so the caller formats them. A
 * null string drops that query from the URL, and TagStatusApi sends the same names as ints.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponsePost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface PostListApi {

    /**
     * 获取话题下全部贴文
     * @param auth 验签字符串
     * @param tagId 话题标签id
     * @param page 页码
     * @return 话题下全部贴文
     */
    @GET("api/Post")
    Call<ResponsePost> getPostsByTag(@Header("DL-Sign") String auth, @Query("tagId") String tagId, @Query("page") String page);
}
