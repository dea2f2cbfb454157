/*
 * Declares a Retrofit PUT to api/Tag/{userId}, the same path shape as TagApi's GET, but with a
 * user id in the segment and a BodyTagSave body.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyTagSave;
import com.seltavo.dl_android.api.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface TagSaveApi {

    /**
     * 保存贴文标签
     * @param auth 验签字符
     * @param userId 用户id
     * @param body 所需参数
     */
    @PUT("api/Tag/{userId}")
    Call<ResponseNone> saveTag(@Header("DL-Sign") String auth, @Path("userId") String userId, @Body BodyTagSave body);
}
