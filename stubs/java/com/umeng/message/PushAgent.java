// Stand-in for Umeng push (com.umeng.message.PushAgent), which no registry serves: a push service,
// so the app's start-up call is accepted and no message ever arrives.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }
}
