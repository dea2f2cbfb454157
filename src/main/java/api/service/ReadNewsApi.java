/*
 * Declares a Retrofit POST to api/User/readNews that marks a series of items read in one request,
 * unlike MessageReadApi, which marks a single item.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyReadNews;
import com.seltavo.dl_android.api.response.ResponseBonus;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ReadNewsApi {

    /**
     * 更新某一系列的通知、评论、消息为已读状态
     * @param auth 验签字符串
     * @param body 所需参数
     */
    @POST("api/User/readNews")
    Call<ResponseBonus> markNewsRead(@Header("DL-Sign") String auth, @Body BodyReadNews body);

}
