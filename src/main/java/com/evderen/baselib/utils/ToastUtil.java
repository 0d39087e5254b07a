package com.evderen.baselib.utils;

import android.widget.Toast;

/**
 * Short toasts over the application context, shown on the main thread whatever thread asks.
 */
public class ToastUtil {

    private ToastUtil() {
    }

    public static void show(final String text) {
        UIUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UIUtils.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
