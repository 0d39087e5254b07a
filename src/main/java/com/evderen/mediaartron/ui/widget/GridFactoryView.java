package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid that is not scrolled: it makes one view for each item of an adapter and lays them out in
 * three equal columns, row by row, for as many rows as it is told. Used inside list rows, where a
 * nested RecyclerView would scroll on its own.
 */
public class GridFactoryView extends ViewGroup {

    private static final int COLUMN_COUNT = 3;

    private int mRowCount;

    public GridFactoryView(Context context) {
        this(context, null);
    }

    public GridFactoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rows to show; items beyond rowCount * 3 are not shown. With requestLayout the grid is laid
     * out again at once.
     */
    public void setRowCount(int rowCount, boolean requestLayout) {
        mRowCount = rowCount;
        if (requestLayout) {
            requestLayout();
        }
    }

    /**
     * Replaces the cells with a view made and bound by the adapter for each item.
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        removeAllViews();
        int count = Math.min(adapter.getItemCount(), mRowCount * COLUMN_COUNT);
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
        int cellSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int childHeightSpec = lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(cellSpec, childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (i % COLUMN_COUNT == COLUMN_COUNT - 1 || i == getChildCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int column = i % COLUMN_COUNT;
            int x = left + column * child.getMeasuredWidth();
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (column == COLUMN_COUNT - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
    }
}
