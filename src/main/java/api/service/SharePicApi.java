/*
 * A Retrofit GET to api/Status/sharePic that sends the int postId as the post_id query and parses
 * the reply as ResponseSharePic.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseSharePic;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SharePicApi {

    /**
     * 获取分享贴文信息
     * @param auth 验证字符
     * @param postId 贴文id
     */
    @GET("api/Status/sharePic")
    Call<ResponseSharePic> getSharePic(@Header("DL-Sign") String auth, @Query("post_id") int postId);
}
