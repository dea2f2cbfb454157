/*
 * A Retrofit GET to api/Tag/{id} where the id string fills the path. @NonNull marks that null is
 * not allowed, which Retrofit also rejects for path values.
 */
package api.service;

import android.support.annotation.NonNull;

import com.seltavo.dl_android.api.response.ResponseTag;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface TagApi {

    /**
     * 获取标签
     * @param auth 验证字符
     * @param id 标签id
     */
    @GET("api/Tag/{id}")
    Call<ResponseTag> getTag(@Header("DL-Sign") String auth, @Path("id") @NonNull String id);
}
