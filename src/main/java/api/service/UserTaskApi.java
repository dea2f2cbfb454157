/*
 * Declares a Retrofit GET to api/User/task/{userId} that takes only the header and a path user id,
 * parsing the reply as ResponseTask.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseTask;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface UserTaskApi {

    /**
     * 获取用户任务
     * @param auth 验签字符串
     * @param userId 用户id
     * @return 用户任务
     */
    @GET("api/User/task/{userId}")
    Call<ResponseTask> getUserTasks(@Header("DL-Sign") String auth,@Path("userId") String userId);
}
