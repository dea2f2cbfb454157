/*
 * Declares a Retrofit GET that puts userId in the path of api/User/share/{userId} and the share
 * type in the share_type query. Because shareType is a String, a null value is left out of the
 * URL.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseShareMessage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserShareApi {

    /**
     * 获取分享信息
     * @param auth 验签字符串
     * @param userId 用户id
     * @param shareType 分享类型
     * @return 分享信息
     */
    @GET("api/User/share/{userId}")
    Call<ResponseShareMessage> getUserShareMessage(@Header("DL-Sign") String auth,
                                                  @Path("userId") String userId,
                                                  @Query("share_type") String shareType);
}
