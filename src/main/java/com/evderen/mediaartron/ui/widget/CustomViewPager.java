/*
 * Pager whose swiping is off by default: touches are intercepted and handled only after
 * setUnTouchIt(true); otherwise they pass through unhandled.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * U3控制不可滑动的ViewPage
 */
public class CustomViewPager extends ViewPager {

    private boolean isUnTouchIt = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setUnTouchIt(boolean unTouchIt) {
        this.isUnTouchIt = unTouchIt;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isUnTouchIt && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Runs on every call, asking ancestors not to intercept this gesture whether or not
        // swiping is enabled.
        requestDisallowInterceptTouchEvent(true);
        return isUnTouchIt && super.onTouchEvent(ev);
    }
}
