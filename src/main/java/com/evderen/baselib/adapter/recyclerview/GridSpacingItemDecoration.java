package com.evderen.baselib.adapter.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for items laid out spanCount to a row (a single horizontal row takes a spanCount larger
 * than the item count): the horizontal spacing goes between the items of a row, the vertical
 * spacing between rows, and none at the outer edges.
 * <p>
 * The five-argument form instead gives every item the same left, top, right and bottom insets.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;
    private final Rect mInsets;

    /**
     * Spacings in pixels.
     */
    public GridSpacingItemDecoration(int spanCount, float horizontalSpacing, float verticalSpacing) {
        mSpanCount = spanCount;
        mHorizontalSpacing = (int) horizontalSpacing;
        mVerticalSpacing = (int) verticalSpacing;
        mInsets = null;
    }

    public GridSpacingItemDecoration(int spanCount, int left, int top, int right, int bottom) {
        mSpanCount = spanCount;
        mHorizontalSpacing = 0;
        mVerticalSpacing = 0;
        mInsets = new Rect(left, top, right, bottom);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (mInsets != null) {
            outRect.set(mInsets);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount;
        // Shares the spacing so that every gap between two columns is the full spacing.
        outRect.left = column * mHorizontalSpacing / mSpanCount;
        outRect.right = mHorizontalSpacing - (column + 1) * mHorizontalSpacing / mSpanCount;
        outRect.top = position >= mSpanCount ? mVerticalSpacing : 0;
    }
}
