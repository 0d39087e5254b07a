/*
 * Retrofit interface for coupon and gift card endpoints, resolved against HOST by
 * RetrofitHelper.getCouponApi. Every call is a POST with its arguments sent as URL query
 * parameters. Calls that declare a token parameter send it as the "token" header.
 */
package com.evderen.mediaartron.data.net.api;

import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.data.entity.Coupon;
import com.evderen.mediaartron.data.entity.CouponData;
import com.evderen.mediaartron.data.entity.GiftCardData;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CouponApi {
    /**
     * No token header here, unlike assignCoupon; the user is identified only by the passId query
     * parameter.
     */
    @POST("checkCoupon")
    Observable<Response<Coupon>> checkCoupon(@Query("couponCode") String couponCode , @Query("passId") String passId);

    /**
     * The raw Response type leaves the payload untyped; callers can read only the outer envelope.
     */
    @POST("f/assignCoupon")
    Observable<Response> assignCoupon(@Header("token")String token,@Query("couponCode")String couponCode,@Query("passId") String passId);

    @POST("f/myCoupon/giveCouponFroActivity")
    Observable<Response<Coupon>> giveCouponFroActivity(@Query("passId") String passId);

    /**
     * Paged by pageSize and pageNo, which are sent as plain integers in the query string.
     */
    @POST("f/myCoupon")
    Observable<Response<CouponData>> myCoupon(@Header("token")String token, @Query("passId") String passId, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    @POST("queryCouponStrategy")
    Observable<Response<CouponData>> queryCouponStrategy(@Query("passId") String passId, @Query("productTypes") String productTypes);

    /**
     * Marks the gift card given by giftcardCode as used for the account in passId, authenticated
     * by the token header.
     */
    @POST("f/giftcard/usedGiftcard")
    Observable<Response> usedGiftcard(@Header("token")String token, @Query("passId")String passId,@Query("giftcardCode")String giftcardCode);

    @POST("f/giftcard/queryGiftcardLog")
    Observable<Response<GiftCardData>> queryGiftcardLog(@Header("token")String token,@Query("passId")String passId,@Query("pageSize")int pageSize,@Query("pageNo")int pageNo);
}
