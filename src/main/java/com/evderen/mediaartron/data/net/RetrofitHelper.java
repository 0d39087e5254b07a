/*
 * Builds Retrofit service proxies for each backend area and runs RxJava requests. Each getter
 * creates a fresh RetrofitHelper and passes a base URL from NetConstant together with the service
 * interface. The JSON parser that NetManager obtains through buildJsonParser is a Gson with
 * SpecialTypeAdapterFactory registered. The subscribe helpers run the work on the IO scheduler and
 * deliver results on the Android main thread.
 */
package com.evderen.mediaartron.data.net;

import com.evderen.baselib.net.NetManager;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.data.net.api.CouponApi;
import com.evderen.mediaartron.data.net.api.CouponSizeApi;
import com.evderen.mediaartron.data.net.api.HomeApi;
import com.evderen.mediaartron.data.net.api.HostApi;
import com.evderen.mediaartron.data.net.api.LoginApi;
import com.evderen.mediaartron.data.net.api.MaterialLibraryApi;
import com.evderen.mediaartron.data.net.api.MultipleGraphsApi;
import com.evderen.mediaartron.data.net.api.OrderAddressApi;
import com.evderen.mediaartron.data.net.api.OrderApi;
import com.evderen.mediaartron.data.net.api.WorksApi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RetrofitHelper extends NetManager {

    /**
     * Lazily fills the mJsonParser field inherited from NetManager, so one instance reuses its
     * Gson after the first call.
     */
    @Override
    protected Gson buildJsonParser() {
        if (mJsonParser == null) {
            mJsonParser = new GsonBuilder()
                    .registerTypeAdapterFactory(new SpecialTypeAdapterFactory())
                    .create();
        }
        return mJsonParser;
    }

    /**
     * A new helper is created per call, so each service proxy gets its own parser instance rather
     * than a shared one.
     */
    private static <T> T getRetrofitApi(String host, Class<T> clz) {
        return new RetrofitHelper().getRetrofit(host, clz);
    }

    public static LoginApi getLoginApi() {
        return getRetrofitApi(NetConstant.LOGIN_PATH, LoginApi.class);
    }

    public static MaterialLibraryApi getMaterialApi() {
        return getRetrofitApi(NetConstant.MATERIAL_PATH, MaterialLibraryApi.class);
    }

    public static OrderAddressApi getOrderAddressApi() {
        return getRetrofitApi(NetConstant.ORDER_ADDRESS_PATH, OrderAddressApi.class);
    }

    public static OrderApi getOrderApi() {
        // ORDER_PATH equals HOST, so this resolves against the same base as getHostApi.
        return getRetrofitApi(NetConstant.ORDER_PATH, OrderApi.class);
    }

    public static HostApi getHostApi() {
        return getRetrofitApi(NetConstant.HOST, HostApi.class);
    }

    public static WorksApi getWorksApi() {
        return getRetrofitApi(NetConstant.WORKS_PATH, WorksApi.class);
    }


    public static MultipleGraphsApi getMultipleGraphsApi() {
        return getRetrofitApi(NetConstant.HOST, MultipleGraphsApi.class);
    }

    public static HomeApi getHomeApi() {
        return getRetrofitApi(NetConstant.HOST, HomeApi.class);
    }


    /**
     * Errors not handled by the caller are sent to Umeng error reporting instead of reaching
     * RxJava's default error path.
     */
    public static <T> void subscribe(Observable<T> observable, Action1<T> onNext) {
        subscribe(observable, onNext, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                MobclickAgent.reportError(UIUtils.getContext(), throwable);
            }
        });
    }

    /**
     * The resulting Subscription is not returned, so callers cannot unsubscribe through this
     * method.
     */
    public static <T> void subscribe(Observable<T> observable, Action1<T> onNext, Action1<Throwable> onError) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);

    }

    public static CouponApi getCouponApi(){
        return getRetrofitApi(NetConstant.HOST,CouponApi.class);
    }

    public static CouponSizeApi getCouponSizeApi(){
        // Base is HOST + "coupon/", so "queryCouponStrategy2" resolves under the coupon/ segment.
        return getRetrofitApi(NetConstant.TEXTCOUPON,CouponSizeApi.class);
    }


}
