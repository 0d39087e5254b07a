/*
 * Declares Retrofit endpoints to delete a user's works in a batch and to page through works, each
 * issued when the returned Observable is subscribed.
 */
package com.evderen.mediaartron.data.net.api;

import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.data.entity.WorksData;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface WorksApi {

    @POST("batchDeleteWorks/{passportId}")
    Observable<Response> deleteWorks(@Header("token") String token,@Path("passportId") String pid, @Query("ids") String ids);

    /**
     * Two parameters share the status name, so Retrofit appends status once for each non-null
     * value, status first and then buyWorks; paging values are strings here, not ints.
     */
    @POST("queryWorkses")
    Observable<Response<WorksData>> queryWorkses(@Header("token") String token, @Query("passportId") String pid,
                                           @Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize,
                                           @Query("status") String status, @Query("typeCode") String skuCode,
                                            @Query("channelCode") String channelCode, @Query("clientCode") String otherSource,
                                            @Query("status") String buyWorks);
}
