/*
 * Static URL and string constants for the app's network layer. Base hosts are joined with path
 * segments to form Retrofit base URLs, and fixed help-page addresses are built under one help
 * host. Gift card strings are String.format templates, together with a JavaScript call template
 * and related names.
 */
package com.evderen.mediaartron.data.net;

public class NetConstant {
    public static final String CHANNEL_CODE = "evderen";
    public static final String CLIENT_CODE = "android";

    /**
     * Every service path below ends with '/', as a Retrofit base URL must; relative endpoint paths
     * such as "checkCoupon" resolve beneath it.
     */
    public static final String HOST = "http://mobile.printshop.example/shop-weixin/";
    public static final String HOST_COUPON="http://coupon.printshop.example/";

    public static final String LOGIN = "member/";
    public static final String LOGIN_PATH = HOST + LOGIN;
    public static final String WX_APPID = "YOUR_WECHAT_APP_ID";


    public static final String MATERIAL = "material/";
    public static final String MATERIAL_PATH = HOST + MATERIAL;


    public static final String ORDER_ADDRESS = "address/";
    public static final String ORDER_ADDRESS_PATH = HOST + ORDER_ADDRESS;


    /**
     * Equals HOST, so the order endpoints carry their full path segments themselves.
     */
    public static final String ORDER_PATH = HOST;
    public static final String WORKS = "works/";
    public static final String WORKS_PATH = HOST + WORKS;

    public static final String NEW_COUPON="coupon/";
    /**
     * HOST + "coupon/"; RetrofitHelper uses this as the base for CouponSizeApi, while CouponApi
     * uses plain HOST.
     */
    public static final String TEXTCOUPON = HOST + NEW_COUPON;
    public static final String COUPON_PATH = HOST;


    /**
     * Private because callers use only the complete page URLs built from it.
     */
    private static final String HELP_HOST = "http://pms.printshop.example/pms/help/";
    public static final String HELP_ABOUT = HELP_HOST + "about_android.html";
    public static final String HELP_MAIN = HELP_HOST + "cloud-picture.html";
    public static final String HELP_1 = HELP_HOST + "deskCalendar.html";
    public static final String HELP_2 = HELP_HOST + "voyage.html";
    public static final String HELP_3 = HELP_HOST + "making-frames.html";
    public static final String HELP_4 = HELP_HOST + "making-poster.html";
    public static final String HELP_5 = HELP_HOST + "upload-video.html";
    public static final String HELP_6 = HELP_HOST + "protocol.html";
    public static final String HELP_7 = HELP_HOST + "sales-return.html";
    public static final String HELP_8 = HELP_HOST + "refund.html";
    //礼品卡地址
    public static final String GIFT_CARD = "http://builder.printshop.example/test/giftcard-index-20171127.html?_t=%s%s";

    /**
     * Like GIFT_CARD, it expects two arguments, which String.format places one after the other in
     * the _t query value.
     */
    public static final String GIFT_CARD_LIST = "http://builder.printshop.example/test/giftcard-orderList-20171127.html?_t=%s%s";


    /**
     * Begins with '&', so it is meant to be appended to a URL that already has a query string,
     * such as the formatted gift card URLs.
     */
    public static final String GIFT_CARD_PASSWORD = "&passportId=%s";
    public static final String GIFT_CARD_UA = "/evderen-cgyc";
    /**
     * The formatted value ends up inside single quotes within a javascript: URL.
     */
    public static final String JS_FUNCTION_SET_PASSWORD = "javascript:window.setPassportId('%s')";
    public static final String JS_ANDROID_OBJECT_NAME = "giftCard";

    public static final String PATH_EXHIBITION = "/webAppExhibition/";

}
