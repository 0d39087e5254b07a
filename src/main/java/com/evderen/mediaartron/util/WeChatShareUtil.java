package com.evderen.mediaartron.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.evderen.mediaartron.data.net.NetConstant;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares web pages to WeChat through the open SDK, registered under the app's WeChat id.
 */
public class WeChatShareUtil {

    /** WeChat's limit for a thumbnail is 32 KB; a 120 x 120 picture keeps below it. */
    private static final int THUMB_SIZE = 120;

    private static WeChatShareUtil sInstance;
    private final IWXAPI mApi;

    private WeChatShareUtil(Context context) {
        mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), NetConstant.WX_APPID, true);
        mApi.registerApp(NetConstant.WX_APPID);
    }

    public static synchronized WeChatShareUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WeChatShareUtil(context);
        }
        return sInstance;
    }

    /**
     * scene 0 sends the page to a chat, 1 posts it to the moments. Returns whether WeChat took
     * the request; false also when WeChat is not installed.
     */
    public boolean shareUrl(String url, String title, Bitmap thumb, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return mApi.sendReq(req);
    }
}
