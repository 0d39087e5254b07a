/*
 * Holds product-type labels and two UI helpers. setAlpha dims or restores an activity window.
 * numberToCH writes an integer of up to five digits in Chinese numerals by recursing on the
 * remainder and using the digit lookup GetCH.
 */
package com.evderen.mediaartron.util;

import android.app.Activity;
import android.view.WindowManager;

public class CommonUtils {

    public static final String POSTER = "照片"; //照片类型

    public static final String KUANG_HUA = "框画";

    /**
     * HEJI and COLLECTION hold the same text, so a check against either matches the same value.
     */
    public static final String HEJI="小合集";
    public static final String CALENDAR = "挂历"; //挂历类型

    public static final String COLLECTION = "小合集"; //精品专辑

    public static final String SENIOR = "毕业季"; //毕业纪

    public static final String DESK_CALENDAR = "台历"; //台历


    public static final String VOYAGE = "旅行记"; //旅行纪

    /**
     * 影像拾趣，拾光集类型
     */
    public static final String PICKUP_LIGHTSET="拾光集";

    /**
     * 设置透明度
     */
    public static void setAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Only exactly 1f clears the dim-behind flag; any other value turns it on. Both changes
        // take effect through setAttributes afterwards.
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 将阿拉伯数字换成中文数字
     */
    public static String numberToCH(int tt) {
        String ch = "";
        String s = String.valueOf(tt);
        // Each branch writes the leading digit with its unit and recurses on the remainder.
        // Numbers of six or more digits match no branch and return an empty string.
        if (s.length() == 1) {
            ch = ch + GetCH(tt);
        } else if (s.length() == 2) {
            String ss = s.substring(0, 1);
            // Tens starting with 1 drop the leading "一": 15 becomes "十五", while 23 becomes "二十三".
            if (ss.equals("1")) {
                ch = "十";
            } else {
                ch = GetCH(tt / 10) + "十";
            }
            ch = ch + numberToCH(tt % 10);
        } else if (s.length() == 3) {
            ch = GetCH(tt / 100) + "百";
            int t = tt % 100;
            s = String.valueOf(t);
            // A nonzero remainder with fewer digits than the place needs gets one "零", so 105
            // gives "一百" + "零" + "五". A zero remainder, as in 200, recurses on 0, which GetCH
            // turns into "", leaving "二百".
            if(t != 0 && s.length()<2){
                ch=ch+"零";
            }
            ch = ch + numberToCH(tt % 100);
        } else if (s.length() == 4) {
            ch = GetCH(tt / 1000) + "千";
            int t = tt % 1000;
            s = String.valueOf(t);
            if(t != 0 && s.length()<3){
                ch=ch+"零";
            }
            ch = ch + numberToCH(tt % 1000);
        } else if (s.length() == 5) {
            ch = GetCH(tt / 10000) + "萬";
            int t = tt % 10000;
            s = String.valueOf(t);
            if(t != 0 && s.length()<4){
                ch=ch+"零";
            }
            ch = ch + numberToCH(tt % 10000);
        }
        return ch;
    }

    /**
     * Maps 1 to 9 to their Chinese digit. 0 and any other value give "", which is how trailing
     * zeros disappear from numberToCH output.
     */
    private static String GetCH(int tt) {
        String ss = "";
        switch (tt) {
            case 1:
                ss = "一";
                break;
            case 2:
                ss = "二";
                break;
            case 3:
                ss = "三";
                break;
            case 4:
                ss = "四";
                break;
            case 5:
                ss = "五";
                break;
            case 6:
                ss = "六";
                break;
            case 7:
                ss = "七";
                break;
            case 8:
                ss = "八";
                break;
            case 9:
                ss = "九";
                break;
            default:
                break;
        }
        return ss;
    }
}
