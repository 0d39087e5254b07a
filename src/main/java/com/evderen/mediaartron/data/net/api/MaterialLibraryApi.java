/*
 * Declares Retrofit endpoints to list, upload and batch-remove a user's materials, each sent when
 * its returned Observable is subscribed. queryMaterial pages with currentPageIndex and pageSize
 * and returns MaterialData, and uploadMaterial returns UploadMaterialData.
 */
package com.evderen.mediaartron.data.net.api;

import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.data.entity.MaterialData;
import com.evderen.mediaartron.data.entity.UploadMaterialData;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface MaterialLibraryApi {

    /**
     * ids is sent as one form field in the body, so all ids share a single string; the codes stay
     * in the query string.
     */
    @FormUrlEncoded
    @POST("batchRecycleMaterial")
    Observable<Response> deleteMaterial(@Header("token") String token, @Field("ids") String ids, @Query("channelCode") String channelCode,
                                  @Query("clientCode") String clientCode);

    @GET("queryMaterials/{passportId}")
    Observable<Response<MaterialData>> queryMaterial(@Header("token") String token, @Path("passportId") String pid,
                                               @Query("currentPageIndex") int pageIndex, @Query("pageSize") int pageNum, @Query("channelCode") String channelCode,
                                               @Query("clientCode") String clientCode);

    /**
     * The file part must carry its own form-data name, because a MultipartBody.Part parameter
     * takes none from the annotation.
     */
    @POST("uploadMerial/{passportId}")
    @Multipart
    Observable<Response<UploadMaterialData>> uploadMaterial(@Header("token") String token, @Path("passportId") String pid, @Query("clientCode") String otherSource,
                                                         @Query("channelCode") String channelCode, @Part MultipartBody.Part file);
}
