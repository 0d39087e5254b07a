package com.evderen.mediaartron.base;

import android.app.Application;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.data.config.AppProfile;

/**
 * The application: gives baselib its context, then opens the database and the login holder.
 */
public class AppBaseApplication extends Application {

    /**
     * The server's answer to whether the user's first collection order is still to come ("true"
     * or "false"), refreshed each time the home screen resumes.
     */
    private static String sIsFirstBuy;

    @Override
    public void onCreate() {
        super.onCreate();
        UIUtils.init(this);
        AppProfile.init(this);
    }

    public static void setIsFirstBuy(String isFirstBuy) {
        sIsFirstBuy = isFirstBuy;
    }
}
