/*
 * Reports a page width that stays 0 until setPageWidth supplies one, replacing the parent's value,
 * while the refresh flag passes through unchanged.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Preview variant whose page width is set from outside.
 */
public class PaperbackAlbumModulePreviewView extends PaperbackAlbumModuleView {

    private int mPageWidth;

    public PaperbackAlbumModulePreviewView(Context context) {
        this(context, null);
    }

    public PaperbackAlbumModulePreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaperbackAlbumModulePreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the value and triggers no relayout, so it should be set before the parent reads
     * getPageWidth.
     */
    public void setPageWidth(int pageWidth) {
        mPageWidth = pageWidth;
    }

    @Override
    public int getPageWidth() {
        return mPageWidth;
    }

    @Override
    protected boolean getRefreshFlag() {
        return super.getRefreshFlag();
    }
}
