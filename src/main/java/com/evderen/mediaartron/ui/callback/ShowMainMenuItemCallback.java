package com.evderen.mediaartron.ui.callback;

/**
 * Implemented by the host activity whose toolbar menu a page shows or hides.
 */
public interface ShowMainMenuItemCallback {

    void showMainMenuItem(boolean isDeleteVisible);
}
