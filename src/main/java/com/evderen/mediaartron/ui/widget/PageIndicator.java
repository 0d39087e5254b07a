package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evderen.mediaartron.R;

/**
 * A row of dots, one per banner page, of which the selected one is highlighted.
 */
public class PageIndicator extends LinearLayout {

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the dots with count new ones and selects the first.
     */
    public void setCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(20, 20);
            params.leftMargin = 10;
            params.rightMargin = 10;
            params.topMargin = 10;
            params.bottomMargin = 10;
            addView(dot, params);
        }
        setSelection(0);
    }

    public void setSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(i == position
                    ? R.drawable.shape_indicator_selected : R.drawable.shape_indicator_default);
        }
    }
}
