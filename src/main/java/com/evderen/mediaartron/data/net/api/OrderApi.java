/*
 * Declares Retrofit endpoints for orders and the shopping cart: creating normal and rapid orders,
 * reading one order or a page of orders, the cart count and list, cancelling, recycling, and
 * adding or updating cart items. Each method returns an Observable that performs the request when
 * subscribed. Most calls pass the token header plus channelCode and clientCode queries, while
 * createRapidOrder and addShoppingCart take a caller-built RequestBody for their content.
 */
package com.evderen.mediaartron.data.net.api;

import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.data.entity.OrderContentData;
import com.evderen.mediaartron.data.entity.OrderData;
import com.evderen.mediaartron.data.entity.OrderDetailData;
import com.evderen.mediaartron.data.entity.ShoppingCartData;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface OrderApi {
    /**
     * Every order field goes in the query string as a String except isUseCard, an int that is sent
     * on every call; null Strings such as couponCode or invoiceTitle are left out.
     */
    @POST("order/createOrder")
    Observable<Response<OrderData>> createOrder(@Header("token") String token, @Query("passportId") String pid,
                                      @Query("totalPrice") String totalPrice, @Query("totalQuantity") String quantity,
                                      @Query("worksIds") String ids, @Query("worksQuantities") String itemNumber,
                                      @Query("trolleyDetailIds") String cartIds, @Query("expressFee") String freight,
                                      @Query("clientCode") String clientCode, @Query("channelCode") String channelCode,
                                      @Query("addressId") String addressId, @Query("invoiceTitle") String title,
                                      @Query("invoiceContent") String content, @Query("couponCode") String couponCode,
                                      @Query("isUseCard") int isUseCrad,
                                      @Query("applicationMarketCode") String applicationMarketCode,
                                      @Query("couponid") String couponId);

    /**
     * The order content comes from the RequestBody, sent unchanged, while the channel and client
     * codes are added to the query string.
     */
    @POST("order/createRapidOrder")
    Observable<Response<OrderData>> createRapidOrder(@Header("token") String token, @Body RequestBody info,
                                                     @Query("channelCode") String channelCode,
                                                     @Query("clientCode") String clientCode);

    @GET("order/queryOrder/{code}")
    Observable<Response<OrderDetailData>> queryOrder(@Header("token") String token, @Path("code") String code,
                                           @Query("channelCode") String channelCode,
                                           @Query("clientCode") String clientCode);

    /**
     * status is a byte written as its decimal text, for example 3 becomes status=3; queryAllOrders
     * posts to the same path with the same paging but no status parameter.
     */
    @POST("order/queryOrders/{passportId}")
    Observable<Response<OrderContentData>> queryOrders(@Header("token") String token, @Path("passportId") String pid,
                                             @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize,
                                             @Query("status") byte status, @Query("channelCode") String channelCode,
                                             @Query("clientCode") String clientCode);

    @GET("trolley/queryTrolleyQuantity")
    Observable<Response<Integer>> queryTrolleyWorksCount(@Header("token") String token,
                                               @Query("channelCode") String channelCode,
                                               @Query("clientCode") String clientCode);

    /**
     * Pages are requested with the pageNumber query name, not the pageIndex name used by
     * queryOrders.
     */
    @GET("trolley/queryTrolleies")
    Observable<Response<ShoppingCartData>> queryShoppingList(@Header("token") String token,
                                                        @Query("pageNumber") int pageIndex,
                                                        @Query("pageSize") int pageSize,
                                                        @Query("channelCode") String channelCode,
                                                        @Query("clientCode") String clientCode);

    @GET("order/recycleOrder/{code}")
    Observable<Response> recycleOrder(@Header("token") String token, @Path("code") String code,
                                @Query("channelCode") String channelCode,
                                @Query("clientCode") String clientCode);

    /**
     * A null couponCode is left out of the query string, unlike code, which must be non-null to
     * fill the path.
     */
    @GET("order/cancelOrder/{code}")
    Observable<Response> cancelOrder(@Header("token") String token, @Path("code") String code,
                               @Query("couponCode") String couponCode,
                               @Query("channelCode") String channelCode,
                               @Query("clientCode") String clientCode);

    /**
     * The cart entry is whatever the caller encodes in the RequestBody; no channel or client codes
     * are added here.
     */
    @POST("order/saveTrolley")
    Observable<Response> addShoppingCart(@Header("token") String token, @Body RequestBody info);

    /**
     * cartId travels as edtId and the new quantity as num, both plain strings in the query.
     */
    @POST("updateTrolleyNum/{passportId}")
    Observable<Response> updateCartItemNum(@Path("passportId") String pid, @Query("edtId") String cartId,
                                        @Query("num") String number);

    //所有订单查询
    @POST("order/queryOrders/{passportId}")
    Observable<Response<OrderContentData>> queryAllOrders(@Header("token") String token, @Path("passportId") String pid,
                                                          @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize,
                                                          @Query("channelCode") String channelCode, @Query("clientCode") String clientCode);
}
