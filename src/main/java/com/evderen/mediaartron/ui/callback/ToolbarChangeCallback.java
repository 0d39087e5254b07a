package com.evderen.mediaartron.ui.callback;

/**
 * Implemented by the host activity whose toolbar a page shows, hides or turns into a settings
 * button.
 */
public interface ToolbarChangeCallback {

    void setToolbarShow(boolean isShow);

    void setNavigationIsSetting(boolean isSetting);
}
