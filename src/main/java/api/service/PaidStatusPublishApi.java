/*
 * A Retrofit POST to api/Status/publish with a BodyPublishPayPost body. Plain publishing posts to
 * api/Status instead, so the two calls differ by both path and body type.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyPublishPayPost;
import com.seltavo.dl_android.api.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PaidStatusPublishApi {

    /**
     * 发布付费贴文
     * @param auth 验签字符串
     * @param body 所需参数
     */
    @POST("api/Status/publish")
    Call<ResponseNone> publishPaidStatus(@Header("DL-Sign") String auth, @Body BodyPublishPayPost body);
}
