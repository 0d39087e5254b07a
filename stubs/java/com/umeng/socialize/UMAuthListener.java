// Stand-in for Umeng share's com.umeng.socialize.UMAuthListener (no registry serves the SDK): the
// outcome of a third-party sign-in request.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    /** Action of deleteOauth. */
    int ACTION_DELETE = 1;
    /** Action of getPlatformInfo. */
    int ACTION_GET_PROFILE = 2;

    void onStart(SHARE_MEDIA platform);

    /** data holds the platform identity for ACTION_GET_PROFILE, and is null for ACTION_DELETE. */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
