// Stand-in for RangeSeekBar's com.jaygoo.widget.VerticalRangeSeekBar (no registry serves the
// library): the same seek bar standing upright along the right edge, the maximum at the top and
// the minimum at the bottom, with the indicator text to the left of the thumb.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class VerticalRangeSeekBar extends RangeSeekBar {

    public VerticalRangeSeekBar(Context context) {
        this(context, null);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float trackX() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    private float top() {
        return getPaddingTop() + mThumbRadius;
    }

    private float length() {
        return getHeight() - getPaddingBottom() - mThumbRadius - top();
    }

    @Override
    protected float valueAt(float x, float y) {
        float length = length();
        return length <= 0 ? mMax : mMax - (y - top()) / length * (mMax - mMin);
    }

    @Override
    protected float[] thumbCentre() {
        float fraction = (mMax - getLeftSeekBar().value) / (mMax - mMin);
        return new float[]{trackX(), top() + fraction * length()};
    }

    @Override
    protected float[] trackEnd(boolean max) {
        return new float[]{trackX(), max ? top() : top() + length()};
    }

    @Override
    protected void drawIndicator(Canvas canvas, String text, float x, float y) {
        float width = getTextPaint().measureText(text);
        canvas.drawText(text, x - mThumbRadius * 1.5f - width,
                y - (getTextPaint().descent() + getTextPaint().ascent()) / 2, getTextPaint());
    }
}
