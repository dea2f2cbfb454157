/*
 * Declares a Retrofit GET to api/Pay/alipay that asks for order parameters for one product,
 * sending the int productId as the product_id query.
 */
package api.service;

import com.seltavo.dl_android.api.response.ResponseString;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface AlipayOrderApi {

    /**
     * 获取支付宝订单参数
     * @param auth 验签字符串
     * @param productId 产品id
     * @return 支付宝订单参数
     */
    @GET("api/Pay/alipay")
    Call<ResponseString> getAlipayOrder(@Header("DL-Sign") String auth, @Query("product_id") int productId);
}
