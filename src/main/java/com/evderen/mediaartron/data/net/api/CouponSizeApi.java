/*
 * Retrofit interface with a single coupon strategy query, resolved under HOST + "coupon/" by
 * RetrofitHelper.getCouponSizeApi.
 */
package com.evderen.mediaartron.data.net.api;

import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.data.entity.CouponData;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface CouponSizeApi {
    /**
     * A GET with a token header, filtered by member, work type codes and model codes, unlike the
     * POST queryCouponStrategy in CouponApi.
     */
    @GET("queryCouponStrategy2")
    Observable<Response<CouponData>> queryCouponStrategy(@Header("token")String token,@Query("memberId")String memberId,@Query("worksTypeCodes")String worksTypeCodes,@Query("modelCodes")String modelCodes);
}
