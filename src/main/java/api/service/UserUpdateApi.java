/*
 * A Retrofit PUT whose userId argument binds to the {id} placeholder of api/User/{id}, the same
 * path UserInfoApi reads with GET. It sends a BodyUserSave body.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyUserSave;
import com.seltavo.dl_android.api.response.ResponseBonus;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UserUpdateApi {

    /**
     * 更新用户资料
     * @param auth 验证字符
     * @param userId 用户id
     * @param body 需要提交的参数
     */
    @PUT("api/User/{id}")
    Call<ResponseBonus> updateUser(@Header("DL-Sign") String auth, @Path("id") String userId, @Body BodyUserSave body);
}
