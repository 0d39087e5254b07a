/*
 * Holds key strings for the two product lines and maps a colour code to its colour resource.
 */
package com.evderen.mediaartron.util;

import com.evderen.mediaartron.R;

public class Constants {
    /**
     * 哟呦时光编号
     */
    public static final String BABY_TIME_SKU = "babyTimeSku";

    /**
     * 影像拾趣编号
     */
    public static final String LIGHT_SET_SKU = "lightSetSku";
    /**
     * 影像拾趣图片颜色
     */
    public static final String LIGHT_SET_COLOR = "lightSetColor";


    /**
     * 根据哟呦色值判断颜色资源
     */
    public static int getColorResource(String sku) {
        // Happy blue is the default, so null, unknown codes and "YC0001" all return it. equals is
        // called on the literal, so a null sku does not throw.
        int colorRes = R.color.baby_time_happy_blue;
        if ("YC0001".equals(sku)) {
            colorRes = R.color.baby_time_happy_blue;
        } else if ("YC0002".equals(sku)) {
            colorRes = R.color.baby_time_hope_green;
        } else if ("YC0003".equals(sku)) {
            colorRes = R.color.baby_time_brilliant_yellow;
        } else if ("YC0004".equals(sku)) {
            colorRes = R.color.baby_time_pure_powder;
        }
        return colorRes;
    }



}
