/*
 * Vertical pager that intercepts a gesture once the finger travels left or up past a fraction of
 * the touch slop. It keeps a copy of the last down event so a child can replay it. The public
 * no-argument onTouchEvent feeds that copy into this pager's own touch handling and then clears
 * it, so each copy is replayed at most once.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import me.kaelaela.verticalviewpager.VerticalViewPager;

/**
 * 自定义垂直viewpager.
 */

public class CustomVerticalViewPager extends VerticalViewPager {

    private float mMoveX;
    private float mMoveY;
    private MotionEvent mDownEvent;

    public CustomVerticalViewPager(final Context context) {
        this(context, null);
    }

    public CustomVerticalViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // The base pager still sees every event and keeps its own tracking, but its decision is
        // ignored.
        super.onInterceptTouchEvent(ev);

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mMoveX = ev.getX();
                mMoveY = ev.getY();
                mDownEvent = copyEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                // Zero for both coordinates is treated as no recorded start, so the first move
                // becomes the reference and is not intercepted.
                if(mMoveX == 0 && mMoveY == 0){
                    mMoveX = ev.getX();
                    mMoveY = ev.getY();
                    return false;
                }
                ViewConfiguration configuration = ViewConfiguration.get(getContext());
                int touchSlop = configuration.getScaledTouchSlop();
                // Differences are signed, so only leftward or upward movement counts: with a slop
                // of 16, moving more than 4 px left or more than 8 px up intercepts.
                if ((mMoveX - ev.getX() > touchSlop / 4) || (mMoveY - ev.getY() > touchSlop / 2)) {
                    return true;
                } else {
                    return false;
                }
        }
        return false;
    }

    private MotionEvent copyEvent(MotionEvent e) {
        return MotionEvent.obtain(e);
    }

    /**
     * 将记录的按下事件重新分发给自身.
     */
    public void onTouchEvent() {
        if(mDownEvent != null){
            onTouchEvent(mDownEvent);
            mDownEvent = null;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState((ViewPager.SavedState) onSaveInstanceState());
    }
}
