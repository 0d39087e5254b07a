/*
 * Hosts the page flip on a GLSurfaceView that acts as its own renderer. Touch calls feed the
 * PageFlip object, GL callbacks are passed to a LightSetDoublePagesRender, and a Handler relays
 * the renderer's messages back. Frames are drawn only on requestRender, so the animation advances
 * because the renderer posts message 1 after each frame and the handler asks for the next one. One
 * ReentrantLock guards every renderer call from the UI and GL threads, so page state and textures
 * do not change in the middle of a frame.
 */
package com.evderen.mediaartron.ui.widget.book;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.data.production.LightSetDataManager;
import com.eschao.android.widget.pageflip.PageFlip;
import com.eschao.android.widget.pageflip.PageFlipException;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 容器
 */
public class LightSetPageFlipView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static final String TAG = "LightSetPageFlipView";
    /** Page flip object */
    PageFlip mPageFlip;
    /** Flip duration, the default value is 1000ms */
    int mDuration = 1000;
    /** Current page */
    int mPageNo;
    /** animation lock */
    ReentrantLock mDrawLock;
    /** Flip renderer */
    PageRender mPageRender;
    /** UI handler */
    Handler mHandler;


    public LightSetPageFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LightSetPageFlipView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Initialize PageFlipView
     *
     * @param ctx
     *          the context of Activity
     */
    public void init(Context ctx) {
        // create UI handler
        newHandler();

        // create PageFlip
        mPageFlip = new PageFlip(ctx);
        mPageFlip
                // semi-perimeter ratio
                .setSemiPerimeterRatio(0.8f)
                // set drop shadow width for left and right edges
                .setShadowWidthOfFoldEdges(5.0f, 60.0f, 0.3f)
                // set drop shadow width for base edge
                .setShadowWidthOfFoldBase(5.0f, 80.0f, 0.4f)
                // Number of pixels of every edge of mesh rectangle
                .setPixelsOfMesh(10)
                // enable auto page feature
                .enableAutoPage(true);

        // create surface view and renderer
        setEGLContextClientVersion(2);
        // Uses 8-bit RGBA, a 16-bit depth buffer and no stencil; together with the translucent
        // format and top z-order, the transparent pages cleared in drawPage let what lies behind
        // show through.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        // Starts on page 1, the left page of the first spread.
        mPageNo = 1;
        mDrawLock = new ReentrantLock();

        // set flip renderer
        mPageRender = new LightSetDoublePagesRender(ctx, mPageFlip, mHandler,mPageNo);
        // Allows two pages per data item plus two more, so 3 items give 8.
        int maxSize = (LightSetDataManager.getInstance().size()+1)*2;
        mPageRender.setMaxSize(maxSize);

        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Get auto page enabled information
     *
     * @return true if it means auto page enabled, otherwise not
     */
    public boolean isAutoPageEnabled() {
        return mPageFlip.isAutoPageEnabled();
    }

    /**
     * Get animation duration
     *
     * @return animation duration
     */
    public int getAnimateDuration() {
        return mDuration;
    }

    /**
     * Set animation duration, default is 1000ms
     *
     * @param d
     *          animation duration
     */
    public void setAnimateDuration(int d) {
        mDuration = d;
    }

    /**
     * Get mesh pixel
     *
     * @return mesh pixel
     */
    public int getPixelsOfMesh() {
        return mPageFlip.getPixelsOfMesh();
    }

    /**
     * Handle finger down event
     */
    public void onFingerDown(float finger_x, float finger_y) {
        // Touches are ignored during an animation or while the library has no first page.
        if (mPageFlip.isAnimating() || mPageFlip.getFirstPage() == null) {
            return;
        }

        mPageFlip.onFingerDown(finger_x, finger_y);
    }

    /**
     * Handle finger move event
     */
    public void onFingerMove(float finger_x, float finger_y) {
        if (mPageFlip.isAnimating()) {
            return;
        }

        // if user start flipping page, do onFingerUp()
        if (mPageFlip.canAnimate(finger_x, finger_y)) {
            onFingerUp(finger_x, finger_y);
        } else if (mPageFlip.onFingerMove(finger_x, finger_y)) {
            try {
                mDrawLock.lock();
                if (mPageRender != null && mPageRender.onFingerMove(finger_x, finger_y)) {
                    requestRender();
                }
            } finally {
                mDrawLock.unlock();
            }
        }
    }

    /**
     * Starts the library's release animation with mDuration, then asks the renderer whether a
     * frame is needed.
     */
    public void onFingerUp(float finger_x, float finger_y) {
        if (mPageFlip.isAnimating()) {
            return;
        }

        mPageFlip.onFingerUp(finger_x, finger_y, mDuration);
        try {
            mDrawLock.lock();
            if (mPageRender != null && mPageRender.onFingerUp(finger_x, finger_y)) {
                requestRender();
            }
        } finally {
            mDrawLock.unlock();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            mDrawLock.lock();
            // Exceptions while drawing are reported through MobclickAgent instead of ending the GL
            // thread, and the lock is released either way.
            if (mPageRender != null) mPageRender.onDrawFrame();
        }catch (Exception e){
            MobclickAgent.reportError(UIUtils.getContext(),e);
        }
        finally {
            mDrawLock.unlock();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        try {
            mPageFlip.onSurfaceChanged(width, height);
            int pageNo = mPageRender.getPageNo();

            // The renderer is replaced only when the library has a second page, the surface is
            // landscape and the current renderer is not already double-page; the page number
            // carries over.
            if (mPageFlip.getSecondPage() != null && width > height &&
                    !(mPageRender instanceof LightSetDoublePagesRender)) {
                mPageRender.release();
                mPageRender = new LightSetDoublePagesRender(getContext(), mPageFlip, mHandler, pageNo);
                int maxSize = (LightSetDataManager.getInstance().size()+1)*2;
                mPageRender.setMaxSize(maxSize);
            }

            // Runs after the library has recomputed page sizes, so the page bitmap matches them.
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
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message 1 comes from each onDrawFrame, and onEndedDrawing decides whether
                // another frame follows. Message 3 comes from a finished download and redraws the
                // current spread.
                switch (msg.what) {
                    case 1:
                        try {
                            mDrawLock.lock();
                            if (mPageRender != null && mPageRender.onEndedDrawing(msg.arg1))
                                requestRender();
                        }catch (Exception e){
                            MobclickAgent.reportError(UIUtils.getContext(),e);
                        }
                        finally {
                            mDrawLock.unlock();
                        }
                        break;
                    case 3:
                        try {
                            mDrawLock.lock();
                            if (mPageRender != null){
                                int pageNo = mPageRender.getPageNo();
                                ((LightSetDoublePagesRender) mPageRender).drawDownLoadImage(pageNo);
                            }
                        } finally {
                            mDrawLock.unlock();
                        }
                }
                // Returning false also lets Handler.handleMessage run, which does nothing for a
                // plain Handler.
                return false;
            }
        }) ;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener){
        // The listener is stored on the renderer that exists at the time of the call, and only a
        // double-page renderer accepts it.
        if(mPageRender != null && mPageRender instanceof LightSetDoublePagesRender){
            ((LightSetDoublePagesRender)mPageRender).setOnPageChangeListener(onPageChangeListener);
        }
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        Log.d(TAG, "onSaveInstanceState: ");
        super.onSaveInstanceState();

        // Returning null stores no state for this view, so the page position is not kept across
        // recreation.
        return null;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Log.d(TAG, "onRestoreInstanceState: ");
        super.onRestoreInstanceState(state);
    }

    /**
     * position is the spread index (mPageNo - 1) / 2 computed by the renderer.
     */
    public interface OnPageChangeListener{
        void onPageChange(int position);
    }
}
