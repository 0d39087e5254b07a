/*
 * Retrofit interface for home-screen data: advertisements, carousels, comments, products, SKUs,
 * marketing schemes, new-user status and image dictionaries. RetrofitHelper.getHomeApi resolves it
 * against HOST. Most calls pass the channel and client codes as query parameters, and only some
 * send the token header. Every call returns an RxJava Observable that is meant to be run through
 * RetrofitHelper.subscribe.
 */
package com.evderen.mediaartron.data.net.api;

import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.data.entity.Advertising;
import com.evderen.mediaartron.data.entity.AllSkuData;
import com.evderen.mediaartron.data.entity.CarouselData;
import com.evderen.mediaartron.data.entity.CommentData;
import com.evderen.mediaartron.data.entity.DictionariesData;
import com.evderen.mediaartron.data.entity.MarketScheme;
import com.evderen.mediaartron.data.entity.ProductData;
import com.evderen.mediaartron.data.entity.WorksCarouselsData;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * In getProduct, the int argument fills the "status" query and the following string fills
 * "channelCode". The parameter names do not match the query keys, so callers must follow argument
 * order.
 */
public interface HomeApi {


    /**
     * Returns Advertising unwrapped, while HostApi.getAdvertisement hits the same path but expects
     * it inside a Response envelope; the two parse the same body differently.
     */
    @GET("image/getAdvertisement")
    Observable<Advertising> pageAdver();


    /**
     *查询图片轮播
     */
    @GET("carousel/queryCarousels")
    Observable<Response<List<CarouselData>>> queryCarousels(@Query("clientCode")String clientCode);
    /**
     *查询用户对应作品评论
     */
    @GET("discuss/query")
    Observable<Response<CommentData>> getComment(@Header("token")String token , @Query("worksTypeCode")String code ,
                                                 @Query("currentPageNum")int pageNo , @Query("pageSize")int pageSize);

    /**
     * 首页产品分类查询接口
     */
    @POST("product/queryProducts")
    Observable<Response<ProductData>> getProduct(@Header("token")String token, @Query("code")String clientCode,
                                                   @Query("status")int channelCode, @Query("channelCode")String channelCode2);
    /**
     * 照片墙轮播图接口
     */
    @POST("worksCarousel/queryWorksCarousels")
    Observable<Response<List<WorksCarouselsData>>> queryWorksCarousels(@Query("worksTypeCode")String worksTypeCode,
                                                                          @Query("channelCode")String channelCode, @Query("clientCode")String clientCode);

    /**
     * 查询推荐sku
     */
    @POST("sku/queryRecommendSkuList")
    Observable<Response<List<AllSkuData>>> queryRecommendSkuList(@Query("worksTypeCode")String worksTypeCode
            , @Query("channelCode")String channelCode, @Query("clientCode")String clientCode);


    /**
     * 查询所有sku
     */
    @POST("sku/querySkuList")
    Observable<Response<List<AllSkuData>>> queryAllSku(@Query("worksTypeCode") String worksTypeCode,
                                                       @Query("channelCode") String channelCode, @Query("clientCode") String clientCode);

    /**
     * Takes the same arguments as queryAllSku but targets the querySkuList2 path.
     */
    @POST("sku/querySkuList2")
    Observable<Response<List<AllSkuData>>> queryAllSku2(@Query("worksTypeCode") String worksTypeCode,
                                                       @Query("channelCode") String channelCode, @Query("clientCode") String clientCode);

    /**
     * Omits worksTypeCode, so it is filtered only by channel and client.
     */
    @POST("sku/querySkuList3")
    Observable<Response<List<AllSkuData>>> queryAllSku3(@Query("channelCode") String channelCode,
                                                       @Query("clientCode") String clientCode);

    /**
     *营销方案
     */
    @GET("marketingScheme/queryAll")
    Observable<Response<MarketScheme>> marketScheme(@Query("channelCode") String channelCode,
                                                    @Query("clientCode") String clientCode);

   /**
    * The raw Response gives no typed payload; only the envelope fields are available to the
    * caller.
    */
   @GET("f/newUser")
    Observable<Response> queryNewUser(@Header("token") String token , @Query("memberId") String memberId
     ,  @Query("channelCode") String channelCode , @Query("clientCode") String clientCode);

   /**
    * The status argument is sent here as a String, whereas getProduct sends it as an int.
    */
   @GET("imageDictionary/queryImageDictionaries")
   Observable<Response<DictionariesData>> getDictionaries(@Header("token")String token, @Query("productId") String productId,
                                                          @Query("typeCode") String typeCode, @Query("status") String status);
}
