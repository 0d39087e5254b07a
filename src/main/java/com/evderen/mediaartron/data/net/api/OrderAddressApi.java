/*
 * Declares Retrofit endpoints for a user's shipping addresses: create, update, delete, mark as
 * default, and list all or only the default one. Each returns an Observable that sends its request
 * on subscription, with the token header and channelCode and clientCode queries on every call. The
 * full list comes back as AddressBean and the default as DefaultAddressData, while writes return
 * an untyped Response.
 */
package com.evderen.mediaartron.data.net.api;

import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.data.entity.AddressBean;
import com.evderen.mediaartron.data.entity.DefaultAddressData;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface OrderAddressApi {

    /**
     * Region codes are ints, so they are sent on every call, for example provinceCode 0 becomes
     * provinceId=0, while a null String such as detail or isDefault is left out of the URL.
     */
    @POST("saveAddress")
    Observable<Response> saveAddress(@Header("token") String token, @Query("passportId") String pid, @Query("name") String name,
                                  @Query("mobileCode") String mobileCode, @Query("provinceId") int provinceCode,
                                  @Query("cityId") int cityCode, @Query("districtId") int areaCode,@Query("detail") String detail,
                                  @Query("isDefault") String isDefault, @Query("channelCode") String channelCode,
                                  @Query("clientCode") String clientCode);

    @GET("queryDefaultAddress/{passportId}")
    Observable<Response<DefaultAddressData>> queryDefaultAddress(@Header("token") String token, @Path("passportId") String pid,
                                                    @Query("channelCode") String channelCode,
                                                    @Query("clientCode") String clientCode);

    /**
     * codes is URL-encoded into the path as the address id; a null value makes Retrofit throw
     * rather than send.
     */
    @GET("deleteAddress/{id}")
    Observable<Response> deleteAddress(@Header("token") String token, @Path("id") String codes,
                                        @Query("channelCode") String channelCode,
                                        @Query("clientCode") String clientCode);


    /**
     * The id goes in the path and nothing is sent in a body; the codes are query parameters.
     */
    @GET("updateAddressDefault/{id}")
    Observable<Response> updateDefaultAddress(@Header("token") String token, @Path("id") String id,
                                        @Query("channelCode") String channelCode,
                                        @Query("clientCode") String clientCode);

    @GET("queryAddresses/{passportId}")
    Observable<Response<AddressBean>> queryAddress(@Header("token") String token, @Path("passportId") String passportCode,
                                                             @Query("channelCode") String channelCode,
                                                             @Query("clientCode") String clientCode);

    /**
     * Takes the same fields as saveAddress plus the address id, all in the query string, with the
     * same rule that null Strings are dropped and int region codes are sent.
     */
    @POST("updateAddress")
    Observable<Response> updateAddress(@Header("token") String token, @Query("id") String id, @Query("passportId") String pid, @Query("name") String name,
                                         @Query("mobileCode") String mobileCode, @Query("provinceId") int provinceCode,
                                         @Query("cityId") int cityCode, @Query("districtId") int areaCode, @Query("detail") String detail,
                                         @Query("isDefault") String isDefault, @Query("channelCode") String channelCode,
                                         @Query("clientCode") String clientCode);

}
