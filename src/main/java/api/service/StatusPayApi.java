/*
 * A Retrofit POST to api/Status/pay that sends a BodyPostId body, the same body type the delete
 * call uses, and parses the reply as ResponseString.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyPostId;
import com.seltavo.dl_android.api.response.ResponseString;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface StatusPayApi {

    /**
     * 购买
     * @param auth 验签字符串
     * @param body 所需参数
     */
    @POST("api/Status/pay")
    Call<ResponseString> payStatus(@Header("DL-Sign") String auth, @Body BodyPostId body);
}
