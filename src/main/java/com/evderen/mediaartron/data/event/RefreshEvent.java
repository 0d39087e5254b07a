package com.evderen.mediaartron.data.event;

/**
 * Posted on the EventBus when the order lists have to be loaded again, such as after a payment.
 */
public class RefreshEvent {
    private boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
