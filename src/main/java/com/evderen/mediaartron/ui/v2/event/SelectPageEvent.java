/*
 * Event object carrying the index of a page to select.
 */
package com.evderen.mediaartron.ui.v2.event;

public class SelectPageEvent {
    public int position;

    public SelectPageEvent(int position) {
        this.position = position;
    }
}
