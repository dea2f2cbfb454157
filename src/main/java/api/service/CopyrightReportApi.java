package api.service;

import com.seltavo.dl_android.api.body.BodyId;
import com.seltavo.dl_android.api.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit generates the implementation, and no request is sent until the returned Call is
 * executed or enqueued.
 */
public interface CopyrightReportApi {

    /**
     * 举报版权
     * @param auth 验签字符串
     * @param body 所需参数
     */
    @POST("api/Post/copyrightReport")
    Call<ResponseNone> reportCopyright(@Header("DL-Sign") String auth, @Body BodyId body);
}
