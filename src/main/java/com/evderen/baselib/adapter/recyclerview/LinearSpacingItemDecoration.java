package com.evderen.baselib.adapter.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a linear list, in pixels. Along the list's direction the items are the horizontal
 * (or, for a vertical list, the vertical) spacing apart, with the edge spacing before the first
 * item and after the last; across it each item gets the other spacing on both sides.
 */
public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;
    private final int mEdgeSpacing;

    public LinearSpacingItemDecoration(float horizontalSpacing, float verticalSpacing, float edgeSpacing) {
        mHorizontalSpacing = (int) horizontalSpacing;
        mVerticalSpacing = (int) verticalSpacing;
        mEdgeSpacing = (int) edgeSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean first = position == 0;
        boolean last = position == state.getItemCount() - 1;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        boolean horizontal = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.set(first ? mEdgeSpacing : mHorizontalSpacing, mVerticalSpacing,
                    last ? mEdgeSpacing : 0, mVerticalSpacing);
        } else {
            outRect.set(mHorizontalSpacing, first ? mEdgeSpacing : mVerticalSpacing,
                    mHorizontalSpacing, last ? mEdgeSpacing : 0);
        }
    }
}
