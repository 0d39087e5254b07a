// Stand-in for Zhuge analytics (com.zhuge.analysis.stat.ZhugeSDK), which no registry serves: an
// analytics service, so every call is accepted and nothing is recorded or sent.
package com.zhuge.analysis.stat;

import android.content.Context;

import java.util.Map;

public class ZhugeSDK {

    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void openLog() {
    }

    public void init(Context context) {
    }

    public void track(Context context, String event) {
    }

    public void track(Context context, String event, Map<String, ?> properties) {
    }

    public void identify(Context context, String userId, Map<String, ?> properties) {
    }

    public void startTrack(String event) {
    }

    public void endTrack(String event, Map<String, ?> properties) {
    }
}
