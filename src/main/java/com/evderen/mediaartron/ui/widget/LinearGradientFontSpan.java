/*
 * Draws its text range filled with a linear gradient between two colours. It keeps the paint's own
 * measured width and font metrics, so line layout matches plain text.
 */
package com.evderen.mediaartron.ui.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

public class LinearGradientFontSpan extends ReplacementSpan {

    /**
     * mSize caches the width from the last getSize call.
     */
    private int startColor,endColor,mSize;
    public LinearGradientFontSpan(int startColor,int endColor){
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // 用当前画笔测量文字宽度
        mSize = (int) paint.measureText(text,start,end);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // A null fm means only the width is wanted; copying the metrics keeps the line height the
        // same as for unspanned text.
        if (fm != null){
            fm.top = fontMetricsInt.top;
            fm.ascent = fontMetricsInt.ascent;
            fm.descent = fontMetricsInt.descent;
            fm.bottom = fontMetricsInt.bottom;
        }
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The gradient runs diagonally across a square one text-height wide, anchored at the
        // canvas origin rather than at x, and it repeats beyond that square.
        paint.setShader(new LinearGradient(0,0,paint.descent()-paint.ascent(),paint.descent()-paint.ascent(),
                startColor,endColor, Shader.TileMode.REPEAT));
        canvas.drawText(text,start,end,x,y,paint);
    }
}
