/*
 * Image view that works with a vertical parent pager and reports the size of each newly set image.
 * A touch-down replays the pager's saved down event into the pager, and move events are refused so
 * the gesture can pass on. Setting a non-null drawable or bitmap sends its size to an optional
 * callback, which is dropped when the view leaves the window.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

/**
 * 自定义显示控件.
 */

public class CustomImageView extends AppCompatImageView {

    private OnUpdateDrawableCallback mOnUpdateDrawableCallback;

    private ViewPager mParentPager;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            // Hands the stored down event back to the parent pager, giving it a starting point if
            // it later takes over the gesture.
            case MotionEvent.ACTION_DOWN: {
                touchEvent();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                result = false;
                break;
            }
        }
        // Only moves bypass the base image view; down, up and other actions still reach it and
        // return its result.
        return result ? super.onTouchEvent(event) : false;
    }

    /**
     * 设置父级容器.
     */
    public void setParentPager(ViewPager viewPager) {
        this.mParentPager = viewPager;
    }

    private void touchEvent() {
        // Only a CustomVerticalViewPager parent gets the replay; any other pager, or none, makes
        // this a no-op.
        if (mParentPager != null && mParentPager instanceof CustomVerticalViewPager) {
            ((CustomVerticalViewPager) mParentPager).onTouchEvent();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null && mOnUpdateDrawableCallback != null) {
            mOnUpdateDrawableCallback.updateDrawable(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null && mOnUpdateDrawableCallback != null) {
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Bitmap sizes are scaled from the bitmap's density to the display's density before
            // being reported.
            mOnUpdateDrawableCallback.updateDrawable(bm.getScaledWidth(metrics), bm.getScaledHeight(metrics));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After detaching, no size updates are sent until a callback is set again.
        mOnUpdateDrawableCallback = null;
        super.onDetachedFromWindow();
    }

    public void setOnUpdateDrawableCallback(OnUpdateDrawableCallback updateDrawableCallback) {
        this.mOnUpdateDrawableCallback = updateDrawableCallback;
    }

    public interface OnUpdateDrawableCallback {
        void updateDrawable(int offsetWidth, int offsetHeight);
    }
}
