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
import com.evderen.mediaartron.data.production.BabyTimeDataManager;
import com.eschao.android.widget.pageflip.PageFlip;
import com.eschao.android.widget.pageflip.PageFlipException;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the baby-time book through PageFlip. Touch calls, handler messages and onDrawFrame (on the
 * GL thread) all take mDrawLock before using mPageRender.
 */
public class BabyTimePageFlipView extends GLSurfaceView
        implements GLSurfaceView.Renderer {

    private static final String TAG = "BabyTimePageFlipView";
    /**
     * Underlying PageFlip instance
     */
    PageFlip mPageFlip;

    /**
     * Animation duration
     */
    int mDuration = 1000;

    /**
     * Message handler for interaction with PageFlip Thread
     */
    Handler mHandler;

    /**
     * Be used for render PageFlip component.
     */
    PageRender mPageRender;

    /**
     * Current page number
     */
    int mPageNo;

    /**
     * Lock for draw thread
     */
    ReentrantLock mDrawLock;

    /**
     * Constructor
     * <p/>
     * <p>
     * Create PageFlipView instance with ActivityContext
     * </p>
     *
     * @param context the ActivityContext
     */
    public BabyTimePageFlipView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor
     * <p/>
     * <p>
     * You can override this constructors of super for using layout file
     * </p>
     *
     * @param context the ActivityContext
     * @param attrs   the AttributeSet
     */
    public BabyTimePageFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * init PageFlipView instance
     */
    public void init(Context context) {
        // create Handler for Thread messages
        newHandler();

        mPageFlip = new PageFlip(context);
        mPageFlip.setSemiPerimeterRatio(0.8f) // control the bending degree
                .setShadowWidthOfFoldEdges(5.0f, 60.0f, 0.3f)
                .setShadowWidthOfFoldBase(5.0f, 80.0f, 0.4f)
                .setPixelsOfMesh(30)
                .enableAutoPage(true);

        // config OpenGL Surface view
        setEGLContextClientVersion(2);      // using OpenGLES 2.0
        // RGBA 8888 with alpha, a translucent holder and on-top Z order let pages cleared to
        // transparent show what lies beneath the surface.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);

        // init flip render
        mPageNo = 1;
        mDrawLock = new ReentrantLock();
        // mHandler must already exist, because the render keeps it for its end-of-frame messages.
        mPageRender = new BabyTimeDoublePagesRender(context, mPageFlip, mHandler, mPageNo);
        // Each data item fills one two-page spread, plus one extra spread: 10 items give 22 pages.
        mPageRender.setMaxSize((BabyTimeDataManager.getInstance().size() + 1) * 2);

        // config render for PageFlipView
        setRenderer(this);
        // Frames are drawn only on requestRender, so animations advance through the handler's
        // end-of-frame loop.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Checking if auto-page mode is enabled
     *
     * @return true if auto-page mode is enabled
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
     * Set animation duration
     *
     * @param duration animation duration
     */
    public void setAnimateDuration(int duration) {
        mDuration = duration;
    }

    public int getPixelsOfMesh() {
        return mPageFlip.getPixelsOfMesh();
    }

    /**
     * Handle finger down event
     *
     * @param x x coordinate of finger down event
     * @param y y coordinate of finger down event
     */
    public void onFingerDown(float x, float y) {
        if (!mPageFlip.isAnimating() && mPageFlip.getFirstPage() != null) {
            mPageFlip.onFingerDown(x, y);
        }
    }

    /**
     * Handle finger move event
     *
     * @param x x coordinate of finger move event
     * @param y y coordinate of finger move event
     */
    public void onFingerMove(float x, float y) {
        if (mPageFlip.isAnimating()) {
            return;
        }

        // Once PageFlip says the drag can animate, it is finished as a finger up so the turn
        // completes on its own.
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

    /**
     * Handle finger up event
     *
     * @param x x coordinate of finger up event
     * @param y y coordinate of finger up event
     */
    public void onFingerUp(float x, float y) {
        if (mPageFlip.isAnimating()) {
            return;
        }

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
        try {
            mDrawLock.lock();

            if (mPageRender != null) {
                mPageRender.onDrawFrame();
            }
        } catch (Exception e) {
            // Render errors are reported to analytics instead of escaping the GL thread.
            MobclickAgent.reportError(UIUtils.getContext(), e);
        } finally {
            mDrawLock.unlock();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        try {
            mPageFlip.onSurfaceChanged(width, height);

            // The page number carries over if a new render replaces the old one.
            int pageNo = mPageRender.getPageNo();
            if (mPageFlip.getSecondPage() != null) {
                // A double-page render is set up only in landscape with a second page. init
                // already creates one, so this only acts when mPageRender has another type.
                if (width > height) {     // 横屏，双页
                    if (!(mPageRender instanceof BabyTimeDoublePagesRender)) {
                        mPageRender.release();
                        mPageRender = new BabyTimeDoublePagesRender(getContext(), mPageFlip, mHandler, pageNo);
                        mPageRender.setMaxSize((BabyTimeDataManager.getInstance().size() + 1) * 2);
                    }
                }
            }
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

    /**
     * Create Handler to deal with messages from PageFlip Thread
     */
    private void newHandler() {
        // Bound to the looper of the thread that builds the view. Message 1 is a finished frame
        // with the draw command in arg1; message 3 redraws textures after a download.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        try {
                            mDrawLock.lock();
                            if (mPageRender != null
                                    && mPageRender.onEndedDrawing(msg.arg1)) {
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
                            if (mPageRender != null) {
                                // Assumes a double-page render; any other render type fails this
                                // cast.
                                BabyTimeDoublePagesRender render = (BabyTimeDoublePagesRender) mPageRender;
                                render.drawDownLoadImage(mPageRender.getPageNo());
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

    /**
     * Only the render present at this call gets the listener; a render created later in
     * onSurfaceChanged would not.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        if (mPageRender != null && mPageRender instanceof BabyTimeDoublePagesRender) {
            ((BabyTimeDoublePagesRender) mPageRender).setOnPageChangeListener(listener);
        }
    }

    /**
     * 翻页监听
     */
    public interface OnPageChangeListener {

        /**
         * pageNo is the spread index, (page - 1) / 2, delivered on the UI thread.
         */
        void onPageChange(int pageNo);
    }


    /**
     * View requires the super call. Returning null saves nothing, so the open page is not
     * restored.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Log.d(TAG, "onSaveInstanceState: ");
        super.onSaveInstanceState();
        return null;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Log.d(TAG, "onRestoreInstanceState: ");
        super.onRestoreInstanceState(state);
    }
}
