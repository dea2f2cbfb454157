/*
 * Declares a Retrofit GET to api/Open/check that sends a mobile number as the mobile query,
 * together with the DL-Sign header.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseCheck;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * checkMobile only builds a Call. Nothing is sent until execute or enqueue is invoked, and each
 * Call can run only once.
 */
public interface AccountCheckApi {

    /**
     * 检测用户手机号
     * @param auth 验签值
     * @param mobile 用户手机号
     */
    @GET("api/Open/check")
    Call<ResponseCheck> checkMobile(@Header("DL-Sign") String auth,@Query("mobile") String mobile);
}
