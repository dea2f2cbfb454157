/*
 * A Retrofit PUT that combines a path and a body. The userId fills {userId} in api/User/realName,
 * and BodyRealName carries the submitted verification fields, with the reply parsed as
 * ResponseBonus.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyRealName;
import com.seltavo.dl_android.api.response.ResponseBonus;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface RealNameApi {

    /**
     * 实名验证
     * @param auth 验签字符串
     * @param userId 当前用户id
     * @param body 实名制需要提交的参数
     */
    @PUT("api/User/realName/{userId}")
    Call<ResponseBonus> updateRealName(@Header("DL-Sign") String auth,@Path("userId") String userId, @Body BodyRealName body);
}
