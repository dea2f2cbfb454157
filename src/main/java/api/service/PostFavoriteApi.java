/*
 * Declares a Retrofit POST to api/Post/favorite with a BodyFavourite body. Its reply is parsed as
 * ResponseBonus, whereas the praise call uses ResponseNone.
 */
package api.service;

import com.seltavo.dl_android.api.body.BodyFavourite;
import com.seltavo.dl_android.api.response.ResponseBonus;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PostFavoriteApi {

    /**
     * 赞藏贴文
     * @param auth 验签字符串
     * @param body 所需参数
     */
    @POST("api/Post/favorite")
    Call<ResponseBonus> favoritePost(@Header("DL-Sign") String auth, @Body BodyFavourite body);
}
