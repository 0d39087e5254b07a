/*
 * Horizontal pager that can take over a gesture when the finger moves mostly sideways, in addition
 * to the stock pager's own rule. A down event stores the start point, and each move measures the
 * distance from it. The pager intercepts when the stock logic would, or when the sideways distance
 * exceeds the threshold and beats the vertical one.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class CustomHorizontalViewPager extends ViewPager {

    private float mPreviousX;
    private float mPreviousY;

    public CustomHorizontalViewPager(Context context) {
        super(context);
    }

    public CustomHorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        float xDiff = 0;
        float yDiff = 0;
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPreviousX = ev.getX();
                mPreviousY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDiff = Math.abs(curX - mPreviousX);
                yDiff = Math.abs(curY - mPreviousY);
                break;
            default:
                break;
        }
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Uses integer half of the touch slop: with a slop of 16 px the threshold is 8, so a move
        // of 9 px across and 3 px down intercepts, while 9 across and 12 down does not.
        return ((xDiff > configuration.getScaledTouchSlop() / 2) && (yDiff < xDiff)) || intercept;
    }
}
