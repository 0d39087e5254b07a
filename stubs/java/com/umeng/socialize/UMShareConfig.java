// Stand-in for Umeng share's com.umeng.socialize.UMShareConfig (no registry serves the SDK).
package com.umeng.socialize;

public class UMShareConfig {

    /**
     * Whether getPlatformInfo authorises first. The stand-in's sign-in has no separate
     * authorisation step, so the choice changes nothing.
     */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
