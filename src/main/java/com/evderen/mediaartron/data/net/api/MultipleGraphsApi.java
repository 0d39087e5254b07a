/*
 * Declares two GET endpoints that fetch wall-calendar and desk-calendar preview data, each
 * returned as an Observable that issues the request when subscribed. Both take the same arguments,
 * sent as query parameters alongside the token header.
 */
package com.evderen.mediaartron.data.net.api;

import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.data.entity.CalendarPreviewData;
import com.evderen.mediaartron.data.entity.DeskCalendarPreviewData;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface MultipleGraphsApi {

    @GET("wallCalendar/queryWallCalendars")
    Observable<Response<CalendarPreviewData>> queryCalendar(@Header("token") String token, @Query("beginYearMonth") String beginYearMouth,
                                                      @Query("skuCode") String designCode, @Query("isThumbnail") String isThumbnail,
                                                      @Query("year") String year, @Query("isUpgradeCache") String isUpgradeCache);

    /**
     * The isThumbnail argument is sent under the purpose query name here, not isThumbnail as in
     * queryCalendar; beginYearMouth and designCode map to beginYearMonth and skuCode in both
     * methods.
     */
    @GET("deskCalendar/queryDeskCalendars2")
    Observable<Response<DeskCalendarPreviewData>> queryDeskCalendar(@Header("token") String token, @Query("beginYearMonth") String beginYearMouth,
                                                      @Query("skuCode") String designCode, @Query("purpose") String isThumbnail,
                                                      @Query("year") String year, @Query("isUpgradeCache") String isUpgradeCache);

}
