/*
 * Snaps a RecyclerView the way LinearSnapHelper does, returning the parent's fling target position
 * unchanged.
 */
package com.evderen.mediaartron.ui.helper;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ViewpagerLayoutHelper extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // The parent returns RecyclerView.NO_POSITION when it finds no target.
        int targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);

        if (targetSnapPosition > layoutManager.getItemCount()) {

        }
        return targetSnapPosition;
    }
}
