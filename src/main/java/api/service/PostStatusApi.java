/*
 * Groups three Retrofit calls on a single post: a GET to api/Post/status fetching detail by int
 * id, a POST to api/Post/updatePost sending edits as a BodyUpdatePost, and a POST to api/Post/read
 * reporting reading time with a BodyTimeRead. Each takes the DL-Sign header first and parses its
 * own response type, and the interface itself imposes no call order.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyTimeRead;
import com.seltavo.dl_android.api.body.BodyUpdatePost;
import com.seltavo.dl_android.api.response.ResponseDetailContent;
import com.seltavo.dl_android.api.response.ResponseNone;
import com.seltavo.dl_android.api.response.ResponsePostRead;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PostStatusApi {

    /**
     * 获取贴文详细
     * @param auth 验签字符
     * @param id 贴文id
     */
    @GET("api/Post/status")
    Call<ResponseDetailContent> getPostStatus(@Header("DL-Sign") String auth, @Query("id") int id);

    /**
     * 更新贴文
     * @param auth 验签字符
     * @param body 需要提交的参数
     */
    @POST("api/Post/updatePost")
    Call<ResponseNone> updatePost(@Header("DL-Sign") String auth, @Body BodyUpdatePost body);

    /**
     * 贴文阅读时间上报
     * @param auth 验签字符
     * @param body 需要提交的参数
     */
    @POST("api/Post/read")
    Call<ResponsePostRead> recordPostRead(@Header("DL-Sign") String auth, @Body BodyTimeRead body);
}
