// Stand-in for ViewPagerLayoutManager's com.leochuan.CenterSnapHelper, which no registry serves:
// when a RecyclerView stops scrolling, it scrolls the child nearest the middle into the middle.
package com.leochuan;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps using androidx SnapHelper and the children's decorated bounds, so it works with any layout
 * manager, whereas the library's CenterSnapHelper reads ViewPagerLayoutManager's own offsets.
 */
public class CenterSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager,
            View targetView) {
        int[] distance = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            distance[0] = horizontalCentre(layoutManager, targetView)
                    - layoutManager.getWidth() / 2;
        }
        if (layoutManager.canScrollVertically()) {
            distance[1] = verticalCentre(layoutManager, targetView)
                    - layoutManager.getHeight() / 2;
        }
        return distance;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        boolean horizontal = layoutManager.canScrollHorizontally();
        int middle = horizontal ? layoutManager.getWidth() / 2 : layoutManager.getHeight() / 2;
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int centre = horizontal ? horizontalCentre(layoutManager, child)
                    : verticalCentre(layoutManager, child);
            int distance = Math.abs(centre - middle);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    /**
     * A fling runs its course as the layout manager scrolls it; the snap follows once it stops.
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX,
            int velocityY) {
        return RecyclerView.NO_POSITION;
    }

    private static int horizontalCentre(RecyclerView.LayoutManager layoutManager, View child) {
        return (layoutManager.getDecoratedLeft(child) + layoutManager.getDecoratedRight(child)) / 2;
    }

    private static int verticalCentre(RecyclerView.LayoutManager layoutManager, View child) {
        return (layoutManager.getDecoratedTop(child) + layoutManager.getDecoratedBottom(child)) / 2;
    }
}
