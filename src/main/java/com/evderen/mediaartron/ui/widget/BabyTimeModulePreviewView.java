/*
 * Variant of the module view whose page width is supplied from outside: getPageWidth returns
 * whatever setPageWidth last stored, and 0 until it is called.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class BabyTimeModulePreviewView extends BabyTimeModuleView {

    private int mPageWidth;

    public BabyTimeModulePreviewView(Context context) {
        super(context);
    }

    public BabyTimeModulePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BabyTimeModulePreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean getRefreshFlag() {
        return super.getRefreshFlag();
    }

    public void setPageWidth(final int pageWidth) {
        this.mPageWidth = pageWidth;
    }

    @Override
    public int getPageWidth() {
        return mPageWidth;
    }
}
