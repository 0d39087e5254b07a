package com.evderen.mediaartron.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evderen.baselib.utils.UIUtils;

/**
 * 保存app一些变量
 */
public class SharePreferenceUtils {
    /**
     * Every value shares this one file. Renaming it loses access to values already stored.
     */
    private static final String SHARE_NAME = "Share_Constant";
    private SharedPreferences preferences;

    /**
     * 单例shareUtil
     */
    private static SharePreferenceUtils instance = new SharePreferenceUtils();


    /**
     * The instance is created eagerly when the class loads, so UIUtils.getContext() must already
     * return a context by the first getInstance call.
     */
    private SharePreferenceUtils() {
        preferences = UIUtils.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    }

    public static SharePreferenceUtils getInstance() {
        return instance;
    }


    /**
     * Save text type data
     *
     * @param key   键
     * @param value 值
     */
    public void putString(String key, String value) {
        // apply updates memory at once, so a following read sees the value, but it writes to disk
        // later.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException instead of
     * returning the default.
     */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * Save integer type data
     *
     * @param key   键
     * @param value 值
     */
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * Save boolean data
     *
     * @param key   键
     * @param value 值
     */
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Save floating point data
     *
     * @param key   键
     * @param value 值
     */
    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }
}
