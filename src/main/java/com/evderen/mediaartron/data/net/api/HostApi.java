/*
 * Retrofit interface for general host endpoints: feedback, shopping cart, first-order check,
 * advertisement, Alipay and WeChat payment data, app update, express tracking and cart quantity.
 * RetrofitHelper.getHostApi resolves it against HOST. Most calls authenticate with the "token"
 * header. Arguments go into query parameters, path placeholders or, for saveTrolleyDetail alone, a
 * form-encoded body.
 */
package com.evderen.mediaartron.data.net.api;

import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.data.entity.Advertising;
import com.evderen.mediaartron.data.entity.AppUpdateData;
import com.evderen.mediaartron.data.entity.GoodsData;
import com.evderen.mediaartron.data.entity.WeChatAppPayOrderData;
import com.evderen.mediaartron.data.entity.WeChatData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface HostApi {
    //保存反馈
    @POST("feedback/saveFeedback")
    Observable<Response> saveFeedback(@Header("token")String token, @Query("passId")String passId, @Query("comment")String comment, @Query("contact")String contact,
                                      @Query("appVersion")String appVersion, @Query("clientDevice")String clientDevice, @Query("clientOs")String clientOs);

    //删除购物车单项
    @POST("trolleyDetail/batchUpdateTrolleyDetailStatus/{passportId}")
    Observable<Response> deleteShoppingCartItem(@Header("token") String token, @Path("passportId") String passportId,
                                          @Query("ids") String ids
    );

    //保存商品进购物车
    @FormUrlEncoded
    @POST("trolleyDetail/saveTrolleyDetail")
    Observable<Response> saveTrolleyDetail(@Header("token") String token,@Field("passportId") String passportId,
                                           @Field("worksId") String worksId,@Field("quantity") int quantity,
                                           @Field("skuCode") String skuCode,@Field("channelCode") String channelCode,
                                           @Field("clientCode") String clientCode,@Field("beginYearMonth") String beginYearMonth);
    //查询用户是否为首次购买
    @GET("order/queryIsFirstOrder")
    Observable<Response<String>> isFristHeJi(@Header("token") String token);

    //查询广告页
    @GET("image/getAdvertisement")
    Observable<Response<Advertising>> getAdvertisement();

    //查询支付宝支付数据
    @GET("alipay/createAlipayOrder")
    Observable<Response<String>> getAlipayData(@Header("token")String token,@Query("orderCode")String orderCode,@Query("totalFee")String totalFee ,@Query("worksName")String worksName);


    //查询微信支付数据
    @GET("wechat/createWeChatMobilePayOrder")
    Observable<Response<WeChatData>> getWeChatData(@Header("token")String token,@Query("orderCode")String orderCode,@Query("totalFee")String totalFee);


    //创建微信App支付订单
    @GET("wechat/createWeChatAppPayOrder/{orderCode}")
    Observable<Response<WeChatAppPayOrderData>> createWeChatAppPayOrder(@Header("token")String token,@Path("orderCode")String orderCode);



    //APP自动更新
    @GET("application/queryLatestApplication/1")
    Observable<AppUpdateData> checkAppUpdate();



    //订单跟踪
    @GET("express/queryExpress/{orderCode}")
    Observable<Response<GoodsData>> queryExpress(@Header("token")String token,@Path("orderCode")String orderCode);



    /**
     * The cart item id goes into the path and the new quantity into the query string, sent as a
     * GET.
     */
    @GET("trolleyDetail/updateTrolleyDetailQuantity/{id}")
    Observable<Response> updateTrolleyDetailQuantity(@Header("token")String token,@Path("id")String id,@Query("quantity")int quantity);

}
