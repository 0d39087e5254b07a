/*
 * Shows a book as an OpenGL ES 2 surface whose pages turn under the finger. Touch calls go both to
 * the PageFlip engine, which computes the fold, and to a PageRender, which draws the page bitmaps;
 * this view is also the GL renderer and hands each frame to that PageRender. Frames are drawn only
 * on request, so the touch paths and Handler messages call requestRender when the PageRender
 * reports a change. The finger, draw and message paths all hold mDrawLock around mPageRender.
 * onSurfaceChanged may replace mPageRender, keeping its page number.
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
import com.evderen.mediaartron.data.production.VoyageDataManager;
import com.eschao.android.widget.pageflip.PageFlip;
import com.eschao.android.widget.pageflip.PageFlipException;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PageFlipView extends GLSurfaceView
        implements GLSurfaceView.Renderer
{

    private final static String TAG = "PageFlipView";

    /**
     * Receives a page index from a DoublePagesRender once it is passed in through
     * setOnPageChangeListener.
     */
    public interface OnPageChangeListener{
        void onPageChange(int index);
    }


    /**
     * animation duration
     */
    int mDuration = 1000;

    /**
     * page flip
     */
    PageFlip     mPageFlip;
    /**
     * Draws page bitmaps into the engine's textures; it may be swapped for a new instance in
     * onSurfaceChanged.
     */
    PageRender   mPageRender;

    /**
     * current page no
     */
    int mPageNo;

    /**
     * Handler allow rendering thread to communicate with UI thread
     */
    Handler mHandler;

    /**
     * Lock used to protect drawing when flipping page
     */
    ReentrantLock mDrawLock;

    public PageFlipView(Context context) {
        super(context);
        init(context);
    }

    public PageFlipView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    /***
     * initialize mPageFlip
     * @param context: PageFlip occupied under context
     */
    public void init(Context context)
    {
        // The handler must exist before the render is built, because the DoublePagesRender
        // constructor below takes it.
        newHandler();

        mPageFlip = new PageFlip(context);
        // Engine settings are fixed here; enableAutoPage(true) is what isAutoPageEnabled later
        // reports.
        mPageFlip.setSemiPerimeterRatio(0.8f)
               .setShadowWidthOfFoldEdges(5.0f, 60.0f, 0.3f)
               .setShadowWidthOfFoldBase(5.0f, 80.0f, 0.4f)
               .setPixelsOfMesh(10)
               .enableAutoPage(true);

        // GLES 2 context with an RGBA 8888 config, a 16-bit depth buffer and a translucent holder
        // on top of the window, so transparent parts of the page bitmaps let the content
        // underneath show through.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        // Starting page for the first render only; after that the render keeps its own count, read
        // back through getPageNo().
        mPageNo = 1;
        mDrawLock = new ReentrantLock();
        mPageRender = new DoublePagesRender(context, mPageFlip, mHandler, mPageNo);
        // Capacity is two pages per data item plus one extra spread: with 5 items this gives
        // (5+1)*2 = 12.
        mPageRender.setMaxSize((VoyageDataManager.getInstance().size()+1) * 2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public boolean isAutoPageEnabled() { return mPageFlip.isAutoPageEnabled(); }
    public int getAnimateDuration() { return mDuration; }
    /**
     * The duration is in milliseconds and is handed to PageFlip.onFingerUp, so a change applies
     * from the next release.
     */
    public void setAnimateDuration(int duration){ mDuration = duration; }
    public int getPixelsOfMesh() { return mPageFlip.getPixelsOfMesh(); }

    public void onFingerDown(float x, float y)
    {
        // A press is ignored while an animation runs or while the engine has no first page.
        if(!mPageFlip.isAnimating() && mPageFlip.getFirstPage() != null)
        {
            mPageFlip.onFingerDown(x, y);
        }
    }

    public void onFingerMove(float x, float y)
    {
        if(!mPageFlip.isAnimating())
        {
            // When the engine judges the move enough to start the flip animation, the move is
            // handled as a release so the page finishes turning by itself.
            if(mPageFlip.canAnimate(x, y))
            {
                onFingerUp(x, y);
            }
            else
            {
                // Otherwise the engine updates the fold, and a redraw is requested only when both
                // the engine and the render accept the move.
                if(mPageFlip.onFingerMove(x, y))
                {
                    try
                    {
                        mDrawLock.lock();
                        if(mPageRender != null && mPageRender.onFingerMove(x, y)) requestRender();
                    } finally {
                        mDrawLock.unlock();
                    }
                }
            }
        }

    }

    public void onFingerUp(float x, float y)
    {
        if(!mPageFlip.isAnimating())
        {
            // Starts the engine's finishing animation; the render then decides whether a frame is
            // needed.
            mPageFlip.onFingerUp(x, y, mDuration);
            try
            {
                mDrawLock.lock();
                if(mPageRender != null && mPageRender.onFingerUp(x,y)) requestRender();
            } finally {
                mDrawLock.unlock();
            }
        }
    }

    /**
     * Holding mDrawLock keeps the handler and touch paths from changing render state mid-frame;
     * any exception is reported through MobclickAgent so it does not propagate out of the GL
     * callback.
     */
    public void onDrawFrame(GL10 gl)
    {
        try
        {
            mDrawLock.lock();
            if (!(mPageRender == null)) mPageRender.onDrawFrame();
        } catch (Exception e){
            MobclickAgent.reportError(UIUtils.getContext(),e);
        } finally {
            mDrawLock.unlock();
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        try
        {
            // The engine is resized first because a render may size its bitmap from the engine's
            // pages, as SeniorDoublePagesRender does.
            mPageFlip.onSurfaceChanged(width, height);
            int pageNo = mPageRender.getPageNo();
            // A double-page render is swapped in only in landscape, with a second page present and
            // a render of another type; the new one continues at the old page number.
            if (mPageFlip.getSecondPage() != null && width > height && !(mPageRender instanceof DoublePagesRender))
            {
                mPageRender.release();
                mPageRender = new DoublePagesRender(getContext(), mPageFlip, mHandler, pageNo);
                mPageRender.setMaxSize((VoyageDataManager.getInstance().size()+1) * 2);
            }

            mPageRender.onSurfaceChanged(width, height);
        }
        catch (PageFlipException e)
        {
            Log.e("PageFlipView", "Failed to run PageFlipFlipRender:onSurfaceChanged");
        }
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        try
        {
            mPageFlip.onSurfaceCreated();
        }
        catch (PageFlipException e)
        {
            Log.e("PageFlipView", "Failed to run PageFlipFlipRender:onSurfaceCreated");
        }
    }

    private void newHandler()
    {
        // new Handler() binds to the looper of the thread calling init, so messages posted from
        // the GL thread are handled on that thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    // drawing of a frame has ended
                    case 1:
                        try
                        {
                            mDrawLock.lock();
                            // A true result means the render needs another frame, such as the next
                            // step of an animation.
                            if (!(mPageRender == null) && mPageRender.onEndedDrawing(msg.arg1))
                            {
                                requestRender();
                            }
                        }
                        catch (Exception e)
                        {
                            MobclickAgent.reportError(UIUtils.getContext(), e);
                        }
                        finally
                        {
                            mDrawLock.unlock();
                        }
                        break;
                    
                    // a page image has been downloaded
                    case 3:
                        try
                        {
                            mDrawLock.lock();
                            // The render is cast to DoublePagesRender to reach drawDownLoadImage,
                            // which redraws the current page textures so the downloaded image
                            // appears.
                            if (!(mPageRender == null))
                            {
                                ((DoublePagesRender) mPageRender).drawDownLoadImage(mPageRender.getPageNo());
                            }
                        }
                        finally
                        {
                            mDrawLock.unlock();
                        }
                        
                        break;
                }
            }
            
        };
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        // Only a DoublePagesRender takes the listener; a render of any other type ignores it.
        PageRender mPageRender = this.mPageRender;
        if (mPageRender != null && mPageRender instanceof DoublePagesRender) {
            ((DoublePagesRender) mPageRender).setOnPageChangeListener(onPageChangeListener);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Log.d(TAG, "onSaveInstanceState: ");
        super.onSaveInstanceState();
        // Returning null records no state of this view across recreation.
        return null;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Log.d(TAG, "onRestoreInstanceState: ");
        super.onRestoreInstanceState(state);
    }
}
