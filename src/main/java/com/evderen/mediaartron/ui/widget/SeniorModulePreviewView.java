/*
 * Module view whose page width comes from setPageWidth instead of the base class and is 0 until
 * set. Its refresh flag is the base behaviour, unchanged.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SeniorModulePreviewView extends SeniorModuleView {

    private int mPageWidth;

    public SeniorModulePreviewView(Context context) {
        super(context);
    }

    public SeniorModulePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeniorModulePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean getRefreshFlag() {
        return super.getRefreshFlag();
    }

    public void setPageWidth(int pageWidth) {
        // This only stores the value; nothing here starts a new layout or redraw.
        this.mPageWidth = pageWidth;
    }

    @Override
    public int getPageWidth() {
        return mPageWidth;
    }
}
