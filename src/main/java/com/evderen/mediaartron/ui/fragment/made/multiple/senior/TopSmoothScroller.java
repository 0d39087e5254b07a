/*
 * A LinearSmoothScroller whose scroll offset places the target view's center on the center of the
 * box.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopSmoothScroller extends LinearSmoothScroller {


    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart,
                                int boxEnd, int snapPreference) {
        // Box center minus view center, with snapPreference not used: a box from 0 to 1000 and a
        // view from 100 to 300 give 500 - 200 = 300.
        return (boxStart + (boxEnd - boxStart) / 2) - ((viewEnd - viewStart) / 2 + viewStart);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
