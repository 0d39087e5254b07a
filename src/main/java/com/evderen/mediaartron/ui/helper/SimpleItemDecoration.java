/*
 * getItemOffsets reserves mSize pixels to the right of and below each item, and onDraw fills those
 * strips before the items themselves are drawn.
 */
package com.evderen.mediaartron.ui.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of the given size right of and below every item, painted in the given colour (0
 * leaves it transparent).
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSize;
    private final Paint mPaint;

    public SimpleItemDecoration(Context context, int color, int size) {
        mSize = size;
        mPaint = new Paint();
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, mSize, mSize);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mPaint.getColor() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs mSize past the child's bottom to fill the corner. For example,
            // with mSize 4 and a child whose right is 100 and bottom is 200, it spans x 100 to 104
            // and y top to 204; the bottom strip spans x left to 100 and y 200 to 204.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom() + mSize, mPaint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
        }
    }
}
