/*
 * Declares a Retrofit DELETE to api/Status/delete that carries a BodyPostId body. @HTTP with
 * hasBody is used because Retrofit's @DELETE annotation does not allow a @Body.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyPostId;
import com.seltavo.dl_android.api.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;

public interface StatusDeleteApi {

    /**
     * 删除贴文
     * @param auth 验签字符串
     * @param body 贴文的id
     */
    @HTTP(method = "DELETE",path = "api/Status/delete",hasBody = true)
    Call<ResponseNone> deleteStatus(@Header("DL-Sign") String auth, @Body BodyPostId body);
}
