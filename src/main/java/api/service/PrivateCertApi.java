/*
 * A Retrofit GET to api/Pay/privateCert that takes only the DL-Sign header and returns the result
 * as ResponseString.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseString;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface PrivateCertApi {

    /**
     * 获取证书
     * @param auth 验签字符串
     */
    @GET("api/Pay/privateCert")
    Call<ResponseString> getPrivateCert(@Header("DL-Sign") String auth);
}
