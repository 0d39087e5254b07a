/*
 * Renders a book with page-turn animation on a GL surface that draws only when asked. The owner
 * feeds touches into onFingerDown, onFingerMove and onFingerUp. Each touch goes to PageFlip first
 * and then to the render, which sets its draw command and may ask for a frame. onDrawFrame runs on
 * the GL thread. The render's end-of-frame message comes back through the handler, where
 * onEndedDrawing decides whether to request the next frame, so an animation advances one frame per
 * round trip.
 */
package com.evderen.mediaartron.ui.widget.book;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.data.production.SeniorDataManager;
import com.eschao.android.widget.pageflip.PageFlip;
import com.eschao.android.widget.pageflip.PageFlipException;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Reads the senior-year album as a book through PageFlip. Touch calls, handler messages and
 * onDrawFrame (on the GL thread) all take mDrawLock before using mPageRender.
 */
public class SeniorPageFlipView extends GLSurfaceView implements GLSurfaceView.Renderer {

    private static final String TAG = "SeniorPageFlipView";

    public interface OnPageChangeListener {
        /**
         * index is the spread, (page - 1) / 2, delivered on the UI thread.
         */
        void onPageChange(int index);
    }

    /**
     * The duration PageFlip gets for the turn that starts when a finger is released.
     */
    int mDuration = 1000;
    PageFlip mPageFlip;
    PageRender mPageRender;
    /**
     * Only handed to the render when it is built; it is not updated in this class afterwards, so
     * the render's getPageNo is the current page.
     */
    int mPageNo;
    Handler mHandler;
    ReentrantLock mDrawLock;

    public SeniorPageFlipView(Context context) {
        super(context);
        init(context);
    }

    public SeniorPageFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        // The render keeps the handler for its end-of-frame messages, so it is made first.
        newHandler();

        mPageFlip = new PageFlip(context);
        mPageFlip.setSemiPerimeterRatio(0.8f)
                .setShadowWidthOfFoldEdges(5.0f, 60.0f, 0.3f)
                .setShadowWidthOfFoldBase(5.0f, 80.0f, 0.4f)
                .setPixelsOfMesh(10)
                .enableAutoPage(true);

        // A GLES 2 context with 8-bit RGBA, 16-bit depth and no stencil. The translucent format
        // and setZOrderOnTop put the surface above the window, so areas the render leaves
        // transparent show the views beneath.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);

        mPageNo = 1;
        mDrawLock = new ReentrantLock();
        // With 5 data items the book gets (5 + 1) * 2 = 12 pages.
        mPageRender = new SeniorDoublePagesRender(context, mPageFlip, mHandler, mPageNo);
        // One spread for each data item plus the closing spread.
        mPageRender.setMaxSize((SeniorDataManager.getInstance().size() + 1) * 2);
        // GLSurfaceView needs the EGL settings before setRenderer, and setRenderMode only after
        // it. Dirty mode means a frame is drawn only on requestRender.
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void onFingerDown(float x, float y) {
        // A press is ignored while a turn animates or while PageFlip has no first page.
        if (!mPageFlip.isAnimating() && mPageFlip.getFirstPage() != null) {
            mPageFlip.onFingerDown(x, y);
        }
    }

    public void onFingerMove(float x, float y) {
        if (mPageFlip.isAnimating()) {
            return;
        }
        // When PageFlip says the page can turn from here, the move is handled as a release, so the
        // page finishes turning by itself before the finger lifts.
        if (mPageFlip.canAnimate(x, y)) {
            onFingerUp(x, y);
        } else if (mPageFlip.onFingerMove(x, y)) {
            try {
                mDrawLock.lock();
                if (mPageRender != null && mPageRender.onFingerMove(x, y)) {
                    requestRender();
                }
            } finally {
                mDrawLock.unlock();
            }
        }
    }

    public void onFingerUp(float x, float y) {
        if (mPageFlip.isAnimating()) {
            return;
        }
        // PageFlip must start its animation first, because the render's onFingerUp checks
        // PageFlip's animating state to choose the animating frame. In the other order it would
        // return false and no frame would be requested.
        mPageFlip.onFingerUp(x, y, mDuration);
        try {
            mDrawLock.lock();
            if (mPageRender != null && mPageRender.onFingerUp(x, y)) {
                requestRender();
            }
        } finally {
            mDrawLock.unlock();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // An exception from the render's drawing is reported to analytics instead of escaping on
        // the GL thread, and finally still releases the lock.
        try {
            mDrawLock.lock();
            if (mPageRender != null) {
                mPageRender.onDrawFrame();
            }
        } catch (Exception e) {
            MobclickAgent.reportError(UIUtils.getContext(), e);
        } finally {
            mDrawLock.unlock();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // PageFlip is sized before the render. Only PageFlip's call can raise the
        // PageFlipException caught here, and it is only logged.
        try {
            mPageFlip.onSurfaceChanged(width, height);
            mPageRender.onSurfaceChanged(width, height);
        } catch (PageFlipException e) {
            Log.e(TAG, "Failed to run PageFlipFlipRender:onSurfaceChanged");
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        try {
            mPageFlip.onSurfaceCreated();
        } catch (PageFlipException e) {
            Log.e(TAG, "Failed to run PageFlipFlipRender:onSurfaceCreated");
        }
    }

    private void newHandler() {
        // Message 1: a frame ended, its draw command in arg1. Message 3: a page image was
        // downloaded and the open spread's textures are set again.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        try {
                            mDrawLock.lock();
                            // A true answer asks for one more frame, which keeps an animation
                            // going one frame per message.
                            if (mPageRender != null && mPageRender.onEndedDrawing(msg.arg1)) {
                                requestRender();
                            }
                        } catch (Exception e) {
                            MobclickAgent.reportError(UIUtils.getContext(), e);
                        } finally {
                            mDrawLock.unlock();
                        }
                        break;
                    case 3:
                        try {
                            mDrawLock.lock();
                            // The cast holds because init builds a SeniorDoublePagesRender. The
                            // page is taken from the render, not from mPageNo.
                            if (mPageRender != null) {
                                ((SeniorDoublePagesRender) mPageRender).drawDownLoadImage(mPageRender.getPageNo());
                            }
                        } finally {
                            mDrawLock.unlock();
                        }
                        break;
                }
                return false;
            }
        });
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // init always creates a SeniorDoublePagesRender, so the listener is attached whenever this
        // is called after construction.
        if (mPageRender instanceof SeniorDoublePagesRender) {
            ((SeniorDoublePagesRender) mPageRender).setOnPageChangeListener(listener);
        }
    }
}
