/*
 * Declares a Retrofit POST to api/User/feedback that sends a BodyFeedBack as the request body,
 * converted by whichever converter the Retrofit instance uses.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyFeedBack;
import com.seltavo.dl_android.api.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface FeedbackApi {

    /**
     * 发送用户反馈
     * @param auth 验签字符串
     * @param body 所需参数
     */
    @POST("api/User/feedback")
    Call<ResponseNone> sendFeedback(@Header("DL-Sign") String auth, @Body BodyFeedBack body);
}
