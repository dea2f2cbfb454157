/*
 * A Retrofit GET to api/Open/alert whose only input is the DL-Sign header value.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseAlert;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface AlertApi {

    /**
     * 获取弹窗
     * @param auth 验签字符串
     */
    @GET("api/Open/alert")
    Call<ResponseAlert> getAlert(@Header("DL-Sign") String auth);
}
