/*
 * Declares a Retrofit POST to api/Post/comment carrying a BodyCommentPost body. The resulting
 * comments are read back through PostCommentsApi.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyCommentPost;
import com.seltavo.dl_android.api.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PostCommentApi {

    /**
     * 评论话题或贴文
     * @param auth 验签字符串
     * @param body 提交的参数
     */
    @POST("api/Post/comment")
    Call<ResponseNone> commentPost(@Header("DL-Sign") String auth, @Body BodyCommentPost body);
}
