/*
 * A paged Retrofit GET to api/User/message/{userId}, with userId in the path and page and limit as
 * int queries. For example, page 1 with limit 20 yields ?page=1&limit=20.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseMessage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserMessageApi {

    /**
     * 获取用户消息列表
     * @param auth 验签字符串
     * @param userId 用户Id
     * @param page 页码
     * @param limit 单页显示数量
     * @return 用户消息列表
     */
    @GET("api/User/message/{userId}")
    Call<ResponseMessage> getUserMessages(@Header("DL-Sign") String auth,@Path("userId") String userId, @Query("page") int page, @Query("limit") int limit);
}
