package com.evderen.baselib.utils;

import android.view.View;
import android.view.ViewGroup;

public class BaseUtil {

    private BaseUtil() {
    }

    /**
     * Detaches the view from its parent, if it has one, so it can be added elsewhere.
     */
    public static void removeParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
