/*
 * A Retrofit GET whose userId string is substituted into the {userId} segment of
 * api/User/incomeList/{userId}. Retrofit URL-encodes the value and rejects null.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseIncomeList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface IncomeListApi {

    /**
     * 获取用户收益列表
     * @param auth 验签字符串
     * @param userId 用户id
     * @return 用户收益列表
     */
    @GET("api/User/incomeList/{userId}")
    Call<ResponseIncomeList> getIncomeList(@Header("DL-Sign") String auth,@Path("userId") String userId);
}
