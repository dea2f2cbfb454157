/*
 * A Retrofit GET to api/Open/option that sends the device code as the deviceCode query. Retrofit
 * drops a null query value from the URL.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseOption;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface OptionApi {

    /**
     * 获取APP选项参数列表
     * @param auth 验签字符串
     * @param deviceCode 设备唯一码
     * @return APP选项参数
     */
    @GET("api/Open/option")
    Call<ResponseOption> getOption(@Header("DL-Sign") String auth, @Query("deviceCode") String deviceCode);
}
