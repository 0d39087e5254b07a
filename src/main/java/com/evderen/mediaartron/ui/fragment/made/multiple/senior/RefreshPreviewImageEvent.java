/*
 * Empty marker event that tells its listeners to refresh the preview images; it carries no data.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

/**
 * 刷新预览图片
 */
public class RefreshPreviewImageEvent {

    public RefreshPreviewImageEvent() {
    }
}
