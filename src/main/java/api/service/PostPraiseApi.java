/*
 * Declares a Retrofit POST to api/Post/praise that sends a BodyPraiseItem body and parses the
 * reply as ResponseNone, unlike the favorite call's ResponseBonus.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyPraiseItem;
import com.seltavo.dl_android.api.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PostPraiseApi {

    /**
     * 点赞贴文
     * @param auth 验签字符串
     * @param body 所需参数
     */
    @POST("api/Post/praise")
    Call<ResponseNone> praisePost(@Header("DL-Sign") String auth, @Body BodyPraiseItem body);
}
