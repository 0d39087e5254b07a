/*
 * Detects taps on a text view's right compound drawable by installing itself as that view's touch
 * listener. A down inside the drawable's strip is consumed, which keeps it from the text view. An
 * up inside the strip fires the listener, unless a flag set by an earlier up outside the strip
 * blocks the call; a later down inside clears that flag.
 */
package com.evderen.mediaartron.ui.widget;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * TextView DrawableRight 点击监听器.
 */

public class DrawableTextViewWrapper implements View.OnTouchListener {
    private TextView mTextView;
    private DrawableRightClickListener mDrawableRightClickListener;
    private static final int DRAWABLE_RIGHT = 2;
    private boolean mHasPerformedLongPress = false;

    public DrawableTextViewWrapper(TextView textView) {
        mTextView = textView;
        mTextView.setOnTouchListener(this);
    }

    public void setDrawableRightClickListener(DrawableRightClickListener drawableRightClickListener) {
        this.mDrawableRightClickListener = drawableRightClickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Compound drawables come as left, top, right, bottom, so index 2 is the right one; it may
        // be null.
        Drawable drawable = mTextView.getCompoundDrawables()[DRAWABLE_RIGHT];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The strip is measured from the view's right edge by the drawable's width: with a
                // 300 px view and a 48 px drawable, any x of 252 or more counts.
                if (mDrawableRightClickListener != null && drawable != null && event.getX() >= (mTextView.getWidth() - drawable.getBounds().width())) {
                    mHasPerformedLongPress = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDrawableRightClickListener != null && drawable != null && event.getX() >= (mTextView.getWidth() - drawable.getBounds().width()) && mHasPerformedLongPress == false) {
                    mDrawableRightClickListener.onDrawableRightClickListener(mTextView);
                    return true;
                }
                mHasPerformedLongPress = true;
                break;
        }
        return false;
    }

    public interface DrawableRightClickListener {
        void onDrawableRightClickListener(View v);
    }
}
