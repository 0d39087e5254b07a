package com.evderen.mediaartron.ui.callback;

/**
 * Implemented by the host activity whose title a page sets.
 */
public interface TitleChangeCallback {

    void setTitle(String title);
}
