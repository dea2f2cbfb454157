/*
 * Declares a paged Retrofit GET that puts userId in the {userId} segment of api/User/favorite and
 * page and limit in the query. For example, user 5, page 2 and limit 10 request
 * api/User/favorite/5?page=2&limit=10.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponsePost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserFavoriteApi {

    /**
     * 获取我的喜欢列表
     * @param auth 验签字符串
     * @param userId 用户id
     * @param page 页码
     * @param limit 单页数量
     * @return 我的喜欢列表
     */
    @GET("api/User/favorite/{userId}")
    Call<ResponsePost> getUserFavorites(@Header("DL-Sign") String auth,@Path("userId") String userId, @Query("page") int page, @Query("limit") int limit);
}
