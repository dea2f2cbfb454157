/*
 * A Retrofit GET to api/Status/my that pages through results with the int page query and replies
 * with the shared ResponsePost list type.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponsePost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface MyStatusApi {

    /**
     * 我的发布列表
     * @param auth 验签字符串
     * @param page 页码
     * @return 我的发布列表
     */
    @GET("api/Status/my")
    Call<ResponsePost> getMyStatuses(@Header("DL-Sign") String auth, @Query("page") int page);
}
