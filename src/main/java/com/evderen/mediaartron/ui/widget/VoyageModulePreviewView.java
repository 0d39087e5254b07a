/*
 * A VoyageModuleView whose getPageWidth returns a width the owner sets, and the three constructors
 * only pass their arguments to the parent.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Page width is whatever setPageWidth last stored, and 0 before any call.
 */
public class VoyageModulePreviewView extends VoyageModuleView {

    private int mPageWidth;

    public VoyageModulePreviewView(Context context) {
        super(context);
    }

    public VoyageModulePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoyageModulePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the value; nothing here requests a new layout or a redraw.
     */
    public void setPageWidth(int pageWidth) {
        this.mPageWidth = pageWidth;
    }

    @Override
    public int getPageWidth() {
        return mPageWidth;
    }
}
