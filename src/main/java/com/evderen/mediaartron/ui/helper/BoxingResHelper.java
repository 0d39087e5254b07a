/*
 * Reads drawable resource ids from the Boxing config. The checked and unchecked icons fall back to
 * app drawables when the configured id is 0 or less.
 */
package com.evderen.mediaartron.ui.helper;

import com.evderen.mediaartron.R;
import com.bilibili.boxing.model.BoxingManager;

public class BoxingResHelper {
    
    public static int getMediaCheckedRes() {
        int mediaCheckedRes = BoxingManager.getInstance().getBoxingConfig().getMediaCheckedRes();
        return mediaCheckedRes <= 0 ? R.drawable.ic_picture_checked : mediaCheckedRes;
    }
    
    public static int getMediaUncheckedRes() {
        int mediaUnCheckedRes = BoxingManager.getInstance().getBoxingConfig().getMediaUnCheckedRes();
        return mediaUnCheckedRes <= 0 ? R.drawable.ic_picture_unchecked : mediaUnCheckedRes;
    }

    public static int getCameraRes() {
        // Unlike the other two, this returns the configured camera id with no fallback.
        return BoxingManager.getInstance().getBoxingConfig().getCameraRes();
    }
}
