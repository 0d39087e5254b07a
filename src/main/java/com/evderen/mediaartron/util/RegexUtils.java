package com.evderen.mediaartron.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegexUtils {

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    private static final Pattern TEL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Any blank: space, tab or line break. */
    private static final Pattern BLANK = Pattern.compile("\\s");

    public static boolean isTelPhoneNum(String phone) {
        return !TextUtils.isEmpty(phone) && TEL_PHONE.matcher(phone).matches();
    }

    public static boolean isContainsBlank(String text) {
        return !TextUtils.isEmpty(text) && BLANK.matcher(text).find();
    }

    public static String deleteBlank(String text) {
        return TextUtils.isEmpty(text) ? text : BLANK.matcher(text).replaceAll("");
    }

    /**
     * Hides the middle four digits of a mobile number, e.g. 13812345678 gives 138****5678. Other
     * text is returned as it is, and null as "".
     */
    public static String phoneNumber(String phone) {
        if (phone == null) {
            return "";
        }
        return isTelPhoneNum(phone) ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }
}
