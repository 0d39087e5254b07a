// Stand-in for RangeSeekBar (com.jaygoo.widget.RangeSeekBar), which no registry serves: a seek
// bar over the values 0 to 100 with one thumb, the left one. Dragging moves the thumb, reports the
// value to the OnRangeChangedListener and shows the thumb's indicator text beside it.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    protected final float mMin = 0;
    protected final float mMax = 100;
    private final SeekBar mLeftSeekBar = new SeekBar(this, 0);
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mThumbRadius;
    private OnRangeChangedListener mListener;
    private boolean mTracking;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbRadius = dp(8);
        mTrackPaint.setColor(0xffd7d7d7);
        mTrackPaint.setStrokeWidth(dp(2));
        mThumbPaint.setColor(0xff4e9dff);
        mTextPaint.setColor(0xff333333);
        mTextPaint.setTextSize(dp(12));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public SeekBar getLeftSeekBar() {
        return mLeftSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    /** Moves the thumb to value, kept within 0 to 100. */
    public void setProgress(float value) {
        setValue(value, false);
    }

    private void setValue(float value, boolean fromUser) {
        mLeftSeekBar.value = Math.max(mMin, Math.min(mMax, value));
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeftSeekBar.value, mMax, fromUser);
        }
    }

    /** The value under a touch at (x, y): left is the minimum, right the maximum. */
    protected float valueAt(float x, float y) {
        float start = getPaddingLeft() + mThumbRadius;
        float length = getWidth() - getPaddingRight() - mThumbRadius - start;
        return length <= 0 ? mMin : mMin + (x - start) / length * (mMax - mMin);
    }

    /** Centre of the thumb for the current value, as {x, y}. */
    protected float[] thumbCentre() {
        float start = getPaddingLeft() + mThumbRadius;
        float length = getWidth() - getPaddingRight() - mThumbRadius - start;
        float fraction = (mLeftSeekBar.value - mMin) / (mMax - mMin);
        return new float[]{start + fraction * length, getHeight() / 2f};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTracking = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this, true);
                }
                setValue(valueAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setValue(valueAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                invalidate();
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] centre = thumbCentre();
        float[] start = trackEnd(false);
        float[] end = trackEnd(true);
        canvas.drawLine(start[0], start[1], end[0], end[1], mTrackPaint);
        canvas.drawCircle(centre[0], centre[1], mThumbRadius, mThumbPaint);
        String text = mLeftSeekBar.indicatorText;
        if (mTracking && text != null) {
            drawIndicator(canvas, text, centre[0], centre[1]);
        }
    }

    /** One end of the track: the minimum end, or the maximum end when max is true. */
    protected float[] trackEnd(boolean max) {
        float x = max ? getWidth() - getPaddingRight() - mThumbRadius
                : getPaddingLeft() + mThumbRadius;
        return new float[]{x, getHeight() / 2f};
    }

    /** Draws text above the thumb. */
    protected void drawIndicator(Canvas canvas, String text, float x, float y) {
        float width = mTextPaint.measureText(text);
        canvas.drawText(text, x - width / 2, y - mThumbRadius * 1.5f, mTextPaint);
    }

    protected Paint getTextPaint() {
        return mTextPaint;
    }
}
