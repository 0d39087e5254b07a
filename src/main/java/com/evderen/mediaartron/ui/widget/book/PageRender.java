package com.evderen.mediaartron.ui.widget.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;

import com.eschao.android.widget.pageflip.OnPageFlipListener;
import com.eschao.android.widget.pageflip.PageFlip;

/**
 * Draws the pages of a book into textures for the PageFlip engine. mPageNo is the left page of
 * the open spread; mDrawCommand says what the next frame shows: 0 a page following the finger,
 * 1 a page turning on its own, 2 the settled spread. The render is the engine's flip listener,
 * so canFlipForward and canFlipBackward decide which flips may start.
 */
public abstract class PageRender implements OnPageFlipListener {

    static final int DRAW_MOVING_FRAME = 0;
    static final int DRAW_ANIMATING_FRAME = 1;
    static final int DRAW_FULL_PAGE = 2;

    /** Number of pages of the book, set through setMaxSize. */
    protected int MAX_PAGES;
    protected int mPageNo;
    protected int mDrawCommand;
    protected Bitmap mBitmap;
    protected Bitmap mBackgroundBitmap;
    protected Canvas mCanvas;
    protected Context mContext;
    protected Handler mHandler;
    protected PageFlip mPageFlip;

    public PageRender(Context context, PageFlip pageFlip, Handler handler, int pageNo) {
        mContext = context;
        mPageFlip = pageFlip;
        mHandler = handler;
        mPageNo = pageNo;
        mDrawCommand = DRAW_FULL_PAGE;
        mCanvas = new Canvas();
        mPageFlip.setListener(this);
    }

    public int getPageNo() {
        return mPageNo;
    }

    public void setMaxSize(int maxSize) {
        MAX_PAGES = maxSize;
    }

    /**
     * Frees the bitmaps before the render is replaced.
     */
    public void release() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (mBackgroundBitmap != null) {
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }
        mPageFlip.setListener(null);
    }

    /**
     * @return true when a frame of the page following the finger should be drawn
     */
    public boolean onFingerMove(float x, float y) {
        mDrawCommand = DRAW_MOVING_FRAME;
        return true;
    }

    /**
     * @return true when the page goes on turning (or back) by itself and frames should be drawn
     */
    public boolean onFingerUp(float x, float y) {
        if (mPageFlip.animating()) {
            mDrawCommand = DRAW_ANIMATING_FRAME;
            return true;
        }
        return false;
    }

    public abstract void onDrawFrame();

    public abstract void onSurfaceChanged(int width, int height);

    /**
     * Called on the UI thread after a frame drawn with drawCommand.
     *
     * @return true when another frame is wanted
     */
    public abstract boolean onEndedDrawing(int drawCommand);
}
