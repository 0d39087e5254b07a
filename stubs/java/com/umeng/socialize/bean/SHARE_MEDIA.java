// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (no registry serves the SDK):
// the platforms the app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    SINA,
    WEIXIN
}
