package com.evderen.mediaartron.data.event;

/**
 * Posted on the EventBus when a draft has been used up, so that it is removed from the drafts.
 */
public class RemoveDraftEvent {
    private boolean remove;

    public RemoveDraftEvent(boolean remove) {
        this.remove = remove;
    }

    public boolean isRemove() {
        return remove;
    }
}
