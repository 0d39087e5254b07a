// Stand-in for Umeng share and third-party sign-in (com.umeng.socialize.UMShareAPI), which no
// registry serves. No platform app is involved: a sign-in completes at once, on the main thread,
// with an identity made from the platform, so that the app's own third-party sign-in path runs.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** The stand-in has no setting that a config would change. */
    public void setShareConfig(UMShareConfig config) {
    }

    /**
     * Completes with the keys the app reads: uid and openid are the platform name and a suffix
     * fixed for this app, so the same platform always gives the same account; name and iconurl
     * go with them.
     */
    public void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform,
            final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> data = new HashMap<>();
        String uid = platform.name().toLowerCase() + "_"
                + Integer.toHexString(activity.getPackageName().hashCode());
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("name", platform.name().toLowerCase() + " user");
        data.put("iconurl", "");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            }
        });
    }

    /** Forgets the platform's authorisation; there is none to forget, so it completes. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform,
            final UMAuthListener listener) {
        listener.onStart(platform);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, null);
            }
        });
    }

    /** Results of platform screens; the stand-in opens none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
