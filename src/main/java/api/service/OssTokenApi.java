/*
 * Declares a Retrofit GET to api/Aliyun/OSSToken that sends the user id as the userId query,
 * unlike most user calls here, which put it in the path.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseOssToken;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface OssTokenApi {

    /**
     * 获取oss上传认证
     * @param auth 验签字符串
     * @param userId 用户id
     * @return oss上传认证
     */
    @GET("api/Aliyun/OSSToken")
    Call<ResponseOssToken> getOssToken(@Header("DL-Sign") String auth, @Query("userId") String userId);
}
