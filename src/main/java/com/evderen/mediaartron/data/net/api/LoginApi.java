/*
 * Declares Retrofit endpoints for account actions: password and third-party sign-in, registration,
 * SMS captcha, password change and reset, phone binding, and profile read, update and avatar
 * upload. Each method returns an RxJava Observable that sends its request when subscribed, against
 * the base URL of the Retrofit instance that creates it. Most calls send the session token as a
 * header and channelCode and clientCode as query parameters. login, thirdLogin and getUserInfo
 * return LoginData and modifyUserPhoto returns UploadIcon, while the rest return a raw Response
 * with an untyped payload.
 */
package com.evderen.mediaartron.data.net.api;

import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.entity.UploadIcon;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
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

public interface LoginApi {

    /**
     * FormUrlEncoded puts the password field in the request body while the other values stay in
     * the URL query string; Retrofit rejects a form-encoded method that has no Field parameter.
     */
    @FormUrlEncoded
    @POST("bindMobileCode2")
    Observable<Response> bindMobile(@Header("token") String token, @Query("mobileCode") String mobileCode,
                                    @Query("captchaCode") String captchaCode, @Query("channelCode") String channelCode,
                                    @Query("clientCode") String otherSource, @Field("password") String pwd,
                                    @Query("pageCode") String pageCode);

    /**
     * The phone number is URL-encoded into the path, and a null phoneNum makes Retrofit throw
     * instead of sending; otherSource travels as clientCode and pageId as usedPage.
     */
    @GET("sendSmsCaptchaCode/{mobileCode}")
    Observable<Response> getCaptcha(@Path("mobileCode") String phoneNum, @Query("channelCode") String channelCode,
                                    @Query("clientCode") String otherSource, @Query("usedPage") String pageId);

    @GET("queryMember/{id}")
    Observable<Response<LoginData>> getUserInfo(@Header("token") String token, @Path("id") String id,
                                  @Query("channelCode") String channelCode, @Query("clientCode") String otherSource);

    /**
     * The RequestBody is sent unchanged with its own content type, so the caller chooses how the
     * sign-in payload is encoded.
     */
    @POST("sign")
    Observable<Response<LoginData>> login(@Body RequestBody info);

    @POST("changeMobileCode")
    Observable<Response> modifyPhone(@Header("token") String token, @Query("newMobileCode") String mobile,
                                     @Query("captchaCode") String captchaCode, @Query("channelCode") String channelCode,
                                     @Query("clientCode") String otherSource, @Query("pageCode") String pageCode);

    /**
     * Both the old and the new password go in the form body rather than the query string.
     */
    @FormUrlEncoded
    @POST("modifyPassword2")
    Observable<Response> modifyPwd(@Header("token") String token, @Field("oldPassword") String oldPwd,
                                   @Field("newPassword") String newPwd, @Query("channelCode") String channelCode,
                                   @Query("clientCode") String otherSource);

    /**
     * Every profile field is a query parameter, and Retrofit leaves out any that is null, so a
     * null argument drops that field from the request.
     */
    @POST("updateMember")
    Observable<Response> modifyUserInfo(@Header("token") String token,@Query("id") String pid, @Query("nickname") String nickname,
                                        @Query("sex") String sex, @Query("birthday") String birthday, @Query("provinceCode") String provinceId,
                                        @Query("cityCode") String cityId, @Query("countryCode") String countyId,
                                        @Query("signature") String signture, @Query("channelCode") String channelCode,
                                        @Query("clientCode") String otherSource);

    /**
     * The file part must carry its own form-data name, since a MultipartBody.Part parameter may
     * not be named in its Part annotation; id and the codes still travel in the query string.
     */
    @POST("updateMemberHeadPortrait")
    @Multipart
    Observable<Response<UploadIcon>> modifyUserPhoto(@Header("token") String token, @Query("id") String pid,
                                              @Part MultipartBody.Part file, @Query("channelCode") String channelCode,
                                              @Query("clientCode") String otherSource);

    @FormUrlEncoded
    @POST("signup")
    Observable<Response> register(@Query("mobileCode") String phoneNum, @Field("password") String pwd,
                                  @Query("captchaCode") String captchaCode, @Query("channelCode") String channelCode,
                                  @Query("clientCode") String otherSource, @Query("pageCode") String pageCode);

    @FormUrlEncoded
    @POST("resetPassword2")
    Observable<Response> resetPassword(@Query("mobileCode") String phoneNum, @Field("newPassword") String pwd,
                                       @Query("captchaCode") String captchaCode, @Query("channelCode") String channelCode,
                                       @Query("clientCode") String otherSource);

    /**
     * openid is sent as unionId and atype as platformCode; with no body, every value appears in
     * the URL.
     */
    @POST("thirdLogin")
    Observable<Response<LoginData>> thirdLogin(@Query("unionId") String openid, @Query("platformCode") String atype, @Query("channelCode") String channelCode,
                                 @Query("clientCode") String clientCode, @Query("headPortraitUrl") String headPortraitUrl);

    @POST("unbindMobileCode")
    Observable<Response> unbindMobile(@Header("utoken") String token, @Query("channelCode") String channelCode,
                                      @Query("clientCode") String otherSource);
}
