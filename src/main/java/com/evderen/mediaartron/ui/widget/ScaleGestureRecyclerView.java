/*
 * RecyclerView that passes touch events to an optional pinch detector and keeps them from normal
 * scrolling while a pinch is under way. setOnScaleGestureListener wraps the caller's listener in
 * ScaleListener, which forwards each callback and keeps the isScaling flag that onTouchEvent
 * checks.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.recyclerview.widget.RecyclerView;

public class ScaleGestureRecyclerView extends RecyclerView {

    private ScaleGestureDetector mScaleDetector;
    /**
     * Set at the first onScale, not at onScaleBegin, and cleared after onScaleEnd, so events
     * before the first scale step still scroll.
     */
    private boolean isScaling;

    public ScaleGestureRecyclerView(Context context) {
        super(context);
    }

    public ScaleGestureRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleGestureRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The detector sees every event first. While isScaling is true, the || short-circuits, so
     * RecyclerView's own handling is skipped and the event is reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // 交给缩放手势检测器处理
        if (mScaleDetector != null) mScaleDetector.onTouchEvent(e);
        // 如果没在缩放中则执行父类本身的触摸事件处理
        return isScaling || super.onTouchEvent(e);
    }

    public void setOnScaleGestureListener(ScaleGestureDetector.OnScaleGestureListener listener){
        // Each call makes a new detector that replaces the old one. A null listener still gets a
        // detector, whose callbacks just return true.
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(listener));
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener{

        private ScaleGestureDetector.OnScaleGestureListener onScaleGestureListener;

        public ScaleListener(ScaleGestureDetector.OnScaleGestureListener onScaleGestureListener){
            this.onScaleGestureListener = onScaleGestureListener;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (onScaleGestureListener != null)
                return onScaleGestureListener.onScaleBegin(detector);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            isScaling = true; // Scale 被触发时将此标识设置为真
            if (onScaleGestureListener != null)
                return onScaleGestureListener.onScale(detector);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (onScaleGestureListener != null)
                onScaleGestureListener.onScaleEnd(detector);
            isScaling = false;
        }
    }
}
