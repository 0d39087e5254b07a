/*
 * Mirrors another view by drawing it onto this view's own canvas, so the copy shows the source's
 * current rendering. The source is given through the two-argument constructor; without one, the
 * view falls back to ordinary View drawing.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 复制view.
 */

public class CopyView extends View {

    private View mSourceView;

    public CopyView(final Context context) {
        this(context, (AttributeSet) null);
    }

    public CopyView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public CopyView(final Context context, final View sourceView){
        this(context);
        mSourceView = sourceView;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if(mSourceView != null){
            mSourceView.draw(canvas);
        }else{
            super.onDraw(canvas);
        }
    }
}
