package com.evderen.baselib.utils;

/**
 * Converts between dp, sp and pixels with the screen density of the application context.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(float dp) {
        return (int) (dip2pxF(dp) + 0.5f);
    }

    public static float dip2pxF(float dp) {
        return dp * UIUtils.getResources().getDisplayMetrics().density;
    }

    public static int px2dip(float px) {
        return (int) (px / UIUtils.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * UIUtils.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
