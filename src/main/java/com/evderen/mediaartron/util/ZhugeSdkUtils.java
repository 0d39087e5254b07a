package com.evderen.mediaartron.util;

import android.content.Context;

import com.evderen.baselib.utils.UIUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.Map;

/**
 * Event tracking through Zhuge analytics. Events are counted by name only: the content maps and
 * the user properties given here are not handed to the SDK.
 */
public class ZhugeSdkUtils {

    public static void tracksOnlyCount(Context context, String event) {
        ZhugeSDK.getInstance().track(context, event);
    }

    public static void tracksWithContent(Context context, String event, Map<String, ?> content) {
        ZhugeSDK.getInstance().track(context, event);
    }

    /**
     * Marks the start of a timed event. Durations are not measured, so the event is only counted
     * when tracksEnd reports it.
     */
    public static void tracksStart(String event) {
    }

    public static void tracksEnd(String event, Map<String, ?> content) {
        ZhugeSDK.getInstance().track(UIUtils.getContext(), event);
    }

    /**
     * The signed-in user is not passed on: the SDK is only asked to count events.
     */
    public static void identify(Context context, String userId, Map<String, ?> properties) {
    }
}
