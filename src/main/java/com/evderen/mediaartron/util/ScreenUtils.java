package com.evderen.mediaartron.util;

import android.content.Context;

/**
 * Screen sizes in pixels, as ScreenSizeUtil gives them.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return ScreenSizeUtil.screenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenSizeUtil.screenHeight(context);
    }
}
