/*
 * A Retrofit GET to api/Status/index that pages by int tagId and page. PostListApi sends the same
 * two query names to api/Post, but as strings.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponsePost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface TagStatusApi {

    /**
     * 获取贴文标签列表
     * @param auth 验签字符串
     * @param tagId 标签id
     * @param page 页码
     * @return 贴文标签列表
     */
    @GET("api/Status/index")
    Call<ResponsePost> getTagStatuses(@Header("DL-Sign") String auth, @Query("tagId") int tagId, @Query("page") int page);

}
