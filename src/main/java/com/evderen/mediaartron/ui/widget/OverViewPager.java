/*
 * A ViewPager whose paging can be switched off and which stops turning pages during a pinch. Each
 * touch is first fed to an optional ScaleGestureDetector. That detector's callbacks, relayed
 * through ScaleListener to the caller's listener, set and clear the isScaling flag that
 * onTouchEvent checks. Paging starts disabled until setScrollable(true) is called.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class OverViewPager extends ViewPager {
    private ScaleGestureDetector mScaleDetector;
    private boolean isScaling;
    /**
     * Defaults to false, so a new pager neither intercepts nor handles swipes.
     */
    private boolean mScrollable;

    public OverViewPager(@NonNull Context context) {
        super(context);
    }

    public OverViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mScaleDetector != null) {
            mScaleDetector.onTouchEvent(ev);
        }
        // While disabled, every event is consumed here. While scaling, ViewPager's drag handling
        // is skipped so a pinch does not also turn the page.
        if (!mScrollable) {
            return true;
        } else {
            if (isScaling) {
                return true;
            }
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while disabled lets child views receive every touch.
        if (!mScrollable) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    public void setOnScaleGestureListener(OnScaleGestureListener l) {
        // A detector is created even for a null listener; the wrapper then still tracks isScaling
        // and returns true from onScaleBegin so the gesture continues.
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(l));
    }

    private class ScaleListener implements OnScaleGestureListener {
        private OnScaleGestureListener onScaleGestureListener;

        public ScaleListener(OnScaleGestureListener l) {
            onScaleGestureListener = l;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // return true to continue receiving events
            if (onScaleGestureListener != null) {
                return onScaleGestureListener.onScaleBegin(detector);
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            isScaling = true;
            if (onScaleGestureListener != null) {
                return onScaleGestureListener.onScale(detector);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (onScaleGestureListener != null) {
                onScaleGestureListener.onScaleEnd(detector);
            }
            isScaling = false;
        }
    }
}
