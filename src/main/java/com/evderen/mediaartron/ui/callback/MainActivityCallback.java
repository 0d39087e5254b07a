package com.evderen.mediaartron.ui.callback;

/**
 * Implemented by pages that the host activity refreshes when it comes back to the front.
 */
public interface MainActivityCallback {

    void refreshData();

    void initShoppingItemNum();
}
