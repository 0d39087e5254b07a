/*
 * Shows a gift-card web page in a WebView when the fragment is created with the show flag set, and
 * otherwise stays an empty container. Page URLs carry a millisecond timestamp and, when the user
 * has one, a passport id. After the index page loads, the passport id is also pushed into it
 * through window.setPassportId. The page calls back into the app through the "giftCard" bridge to
 * open login or to start a WeChat payment. A RefreshEvent from EventBus, registered in onStart and
 * unregistered in onDestroy, reloads the order-list page. The WebView's pause, resume, back
 * navigation and destruction follow the fragment lifecycle.
 */
package com.evderen.mediaartron.ui.fragment.home;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.ByGiftCardData;
import com.evderen.mediaartron.data.entity.WeChatAppPayOrderData;
import com.evderen.mediaartron.data.event.RefreshEvent;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.ui.activity.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 礼品卡
 */
public class HomeGiftCardFragment extends BaseStaticFragment {

    /**
     * Log tag used by the page-finished callback.
     */
    private static final String TAG = "HomeGiftCardFragment";

    /**
     * Parent view that initView adds the WebView into; it must be non-null before initView runs
     * with the flag set.
     */
    protected FrameLayout mFlContainer;

    /**
     * Created only in initView when mIsShowWebView is true and set back to null in onDestroy,
     * which is why every other method checks it for null first.
     */
    private WebView mWebView;
    /**
     * Set through newInstance; when false, no WebView exists, so pause, resume, back handling,
     * refresh and passport updates all do nothing.
     */
    private boolean mIsShowWebView;

    /**
     * Index page URL built once in initVariable, so its timestamp and passport id are fixed at
     * that moment.
     */
    private String mUrl;

    /**
     * Stores the flag directly in a field rather than in fragment arguments.
     */
    public static HomeGiftCardFragment newInstance(boolean isShowWebView) {

        HomeGiftCardFragment fragment = new HomeGiftCardFragment();
        fragment.init(isShowWebView);
        return fragment;
    }

    private void init(boolean isShowWebView) {
        mIsShowWebView = isShowWebView;
    }

    @Override
    protected void initVariable() {
        // initView loads this URL later, so it must be set before initView runs.
        mUrl = getRequestUrl("https://builder.shop.example/test/giftcard-index-20171127.html?_t=%s%s");
    }

    /**
     * The format must hold exactly two %s: the first gets the current time in milliseconds and the
     * second gets either an empty string or "&passportId=<id>". For example, ts 1500 and passId
     * "abc" yield "..._t=1500&passportId=abc", while an empty passId yields "..._t=1500". Each
     * call therefore produces a distinct query value.
     */
    private String getRequestUrl(String requestUrl) {
        long ts = System.currentTimeMillis();
        String passId = AppProfile.getUserInfo().getPassId();
        if (TextUtils.isEmpty(passId)) {
            passId = "";
        } else {
            passId = String.format("&passportId=%s", passId);
        }
        String requestUrlFormat = String.format(requestUrl, ts + "", passId);
        return requestUrlFormat;
    }

    @Override
    protected void initView() {
        if (mIsShowWebView) {
            // The WebView is built in code and fills the container, so the layout holds no WebView
            // of its own.
            mWebView = new WebView(mContext);
            mFlContainer.addView(mWebView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            WebSettings s = mWebView.getSettings();
            s.setJavaScriptEnabled(true);
            // Keeps the default user agent and appends a fixed suffix that the loaded page can
            // read.
            String userAgentString = s.getUserAgentString();
            userAgentString += "/evderen-cgyc";
            s.setUserAgentString(userAgentString);
            // 开启 DOM storage API 功能
            s.setDomStorageEnabled(true);

            // Runs after every page load in this view, but only the index page with a non-empty
            // passport id gets setPassportId. This relies on JavaScript being enabled above.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.d(TAG, "onPageFinished: ");
                    String passId = AppProfile.getUserInfo().getPassId();
                    if (!TextUtils.isEmpty(passId) && url.contains("giftcard-index")) {
                        mWebView.loadUrl(String.format("javascript:window.setPassportId('%s')", passId));
                    }
                }
            });
            // The page reaches the JsToAndroid methods as window.giftCard.
            mWebView.addJavascriptInterface(new JsToAndroid(), "giftCard");

            mWebView.loadUrl(mUrl);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return com.evderen.mediaartron.R.layout.fragment_gift_card;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * Pushes the current passport id into whatever page is loaded. It does nothing when there is
     * no WebView or the id is empty.
     */
    public void updatePassId() {
        if (mWebView != null) {
            String passId = AppProfile.getUserInfo().getPassId();
            if (!TextUtils.isEmpty(passId))
                mWebView.loadUrl(String.format("javascript:window.setPassportId('%s')", passId));
        }
    }

    /**
     * Back is consumed only when the WebView has history and its current URL contains
     * "giftcard-pay". Any other page, including pages with history, falls through to the base
     * handling.
     */
    @Override
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            if (mWebView.getUrl().contains("giftcard-pay")) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onBackPressed();
    }

    /**
     * The isRegistered check prevents registering twice, because onStart can run many times in one
     * fragment life.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Register the EventBus
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    /**
     * Unregisters before super so no RefreshEvent arrives during teardown, then destroys the
     * WebView and clears the field so later calls skip it.
     */
    @Override
    public void onDestroy() {
        // Unregister the EventBus
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Reloads the order-list page with a fresh timestamp and passport id. Null events, non-refresh
     * events and a missing WebView are ignored.
     */
    @Subscribe
    public void onRefresh(RefreshEvent event) {
        if (event == null)
            return;
        if (event.isRefresh()) {
            if (mWebView == null)
                return;
            String requestUrl = getRequestUrl("https://builder.shop.example/test/giftcard-orderList-20171127.html?_t=%s%s");
            mWebView.loadUrl(requestUrl);
        }
    }

    private class JsToAndroid {

        /**
         * 去登录页面
         */
        @JavascriptInterface
        public void appLogin() {
            // Opens the login screen only when the user is not already logged in.
            if (!AppProfile.getUserInfo().isLogin()) {
                LoginActivity.start(mContext, LoginActivity.TYPE_LOGIN);
            }
        }

        /**
         * The data argument is JSON parsed into ByGiftCardData, and its order code is sent with
         * the user token to create a WeChat app pay order.
         */
        @JavascriptInterface
        public void appPay(String data) {
            final String utoken = AppProfile.getUserInfo().getUser().getUtoken();
            Gson gson = new GsonBuilder().create();
            final ByGiftCardData byGiftCardData = gson.fromJson(data, ByGiftCardData.class);

            RetrofitHelper.getHostApi().createWeChatAppPayOrder(utoken, byGiftCardData.getOrderCode())
                    .flatMap(new Func1<Response<WeChatAppPayOrderData>, Observable<String>>() {
                        @Override
                        public Observable<String> call(Response<WeChatAppPayOrderData> response) {
                            // A null or unsuccessful response skips payment silently. On success,
                            // the SuitableSizeHelper order state is reset before the WeChat SDK is
                            // invoked.
                            if (response != null && response.isStatus()) {
                                // 调起微信支付前 清空订单号 和 单号
                                SuitableSizeHelper.getHelper().setOrderId("");
                                SuitableSizeHelper.getHelper().setOderCode("");
                                SuitableSizeHelper.getHelper().setNotStart(true);
                                SuitableSizeHelper.getHelper().setStartPayDetail(false);

                                WeChatAppPayOrderData weChatAppPayOrderData = response.getData();

                                // The app is registered with the app id from the response before
                                // the pay request is sent. Every PayReq field is copied from that
                                // same response.
                                String APP_ID = weChatAppPayOrderData.getAppid();
                                IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
                                // 将该app注册到微信
                                api.registerApp(APP_ID);
                                PayReq request = new PayReq();
                                request.appId = weChatAppPayOrderData.getAppid();
                                request.partnerId = weChatAppPayOrderData.getMch_id();
                                request.prepayId = weChatAppPayOrderData.getPrepay_id();
                                request.packageValue = weChatAppPayOrderData.getPackageX();
                                request.nonceStr = weChatAppPayOrderData.getNonce_str();
                                // PayReq stores its values as strings, so the numeric timestamp is
                                // converted.
                                request.timeStamp = weChatAppPayOrderData.getTimestamp() + "";
                                request.sign = weChatAppPayOrderData.getSecondSignature();
                                api.sendReq(request);
                            }
                            // Always emits an empty string so the chain completes; the value is
                            // never used.
                            return Observable.just("");
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {

                        }
                    }, new Action1<Throwable>() {
                        // Network or mapping failures show a toast and are reported to the
                        // analytics SDK.
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtil.show("网络异常");
                            MobclickAgent.reportError(UIUtils.getContext(), throwable);
                        }
                    });
        }
    }
}
