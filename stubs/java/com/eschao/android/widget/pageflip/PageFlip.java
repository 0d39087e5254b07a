// Stand-in for com.eschao.android.widget.pageflip.PageFlip of the PageFlip library
// (eschao/android-PageFlip), written from the app's calls. The library renders page curls with
// OpenGL; this stand-in draws nothing and keeps only the flip's state: the pages of the surface
// (two side by side on a landscape surface with auto page on, else one), which page the finger
// turns, and the flip's progress from finger down through the timed animation to its end.
package com.eschao.android.widget.pageflip;

import android.content.Context;
import android.os.SystemClock;

public class PageFlip {
    /** Dragged this far (of a page's width) the flip may finish on its own. */
    private static final float ANIMATE_DISTANCE_RATIO = 0.5f;
    /** Released after dragging less than this (of a page's width) the page goes back. */
    private static final float FLIP_DISTANCE_RATIO = 0.2f;

    private int mPixelsOfMesh = 10;
    private boolean mIsAutoPage;
    private OnPageFlipListener mListener;
    /** The page being turned. */
    private Page mFirstPage;
    /** The other page of a two-page surface, else null. */
    private Page mSecondPage;
    private int mFlipState = PageFlipState.END_WITH_RESTORE;
    private float mDownX;
    private boolean mIsAnimating;
    private long mAnimationStart;
    private int mAnimationDuration;

    public PageFlip(Context context) {
    }

    /** Bending is not drawn here. */
    public PageFlip setSemiPerimeterRatio(float ratio) {
        return this;
    }

    /** Shadows are not drawn here. */
    public PageFlip setShadowWidthOfFoldEdges(float min, float max, float ratio) {
        return this;
    }

    /** Shadows are not drawn here. */
    public PageFlip setShadowWidthOfFoldBase(float min, float max, float ratio) {
        return this;
    }

    public PageFlip setPixelsOfMesh(int pixelsOfMesh) {
        mPixelsOfMesh = pixelsOfMesh;
        return this;
    }

    public int getPixelsOfMesh() {
        return mPixelsOfMesh;
    }

    /**
     * With auto page on, a landscape surface holds two pages side by side.
     */
    public PageFlip enableAutoPage(boolean isAuto) {
        mIsAutoPage = isAuto;
        return this;
    }

    public boolean isAutoPageEnabled() {
        return mIsAutoPage;
    }

    public void setListener(OnPageFlipListener listener) {
        mListener = listener;
    }

    /** There is no OpenGL program to build. */
    public void onSurfaceCreated() throws PageFlipException {
    }

    /**
     * Lays the pages out on a surface of the given size, without textures.
     */
    public void onSurfaceChanged(int width, int height) throws PageFlipException {
        if (width <= 0 || height <= 0) {
            throw new PageFlipException("invalid surface size " + width + "x" + height);
        }
        if (mIsAutoPage && width > height) {
            float middle = width / 2f;
            mFirstPage = new Page(middle, width, 0, height, false);
            mSecondPage = new Page(0, middle, 0, height, true);
        } else {
            mFirstPage = new Page(0, width, 0, height, false);
            mSecondPage = null;
        }
        mIsAnimating = false;
        mFlipState = PageFlipState.END_WITH_RESTORE;
    }

    public Page getFirstPage() {
        return mFirstPage;
    }

    public Page getSecondPage() {
        return mSecondPage;
    }

    /** @return one of the {@link PageFlipState} values. */
    public int getFlipState() {
        return mFlipState;
    }

    /**
     * Picks the page under the finger as the one to turn.
     */
    public void onFingerDown(float x, float y) {
        if (mSecondPage != null && mSecondPage.contains(x)) {
            Page page = mFirstPage;
            mFirstPage = mSecondPage;
            mSecondPage = page;
        }
        mDownX = x;
        mFlipState = PageFlipState.BEGIN_FLIP;
    }

    /**
     * @return true when the page follows the finger and a frame should be drawn.
     */
    public boolean onFingerMove(float x, float y) {
        if (mFlipState == PageFlipState.FORWARD_FLIP || mFlipState == PageFlipState.BACKWARD_FLIP) {
            return true;
        }
        if (mFlipState != PageFlipState.BEGIN_FLIP || x == mDownX) {
            return false;
        }
        // A left page turns forward to the right, a right or single page to the left.
        boolean forward = mFirstPage.isLeftPage() ? x > mDownX : x < mDownX;
        if (forward && (mListener == null || mListener.canFlipForward())) {
            mFlipState = PageFlipState.FORWARD_FLIP;
            return true;
        }
        if (!forward && (mListener == null || mListener.canFlipBackward())) {
            mFlipState = PageFlipState.BACKWARD_FLIP;
            return true;
        }
        return false;
    }

    /**
     * @return true when the page has been dragged far enough to finish the flip by itself.
     */
    public boolean canAnimate(float x, float y) {
        return (mFlipState == PageFlipState.FORWARD_FLIP || mFlipState == PageFlipState.BACKWARD_FLIP)
                && Math.abs(x - mDownX) >= mFirstPage.width() * ANIMATE_DISTANCE_RATIO;
    }

    /**
     * Starts the animation that finishes the flip, or takes the page back when it was dragged
     * too little.
     */
    public void onFingerUp(float x, float y, int duration) {
        if (mFlipState != PageFlipState.FORWARD_FLIP && mFlipState != PageFlipState.BACKWARD_FLIP) {
            mFlipState = PageFlipState.END_WITH_RESTORE;
            return;
        }
        if (Math.abs(x - mDownX) < mFirstPage.width() * FLIP_DISTANCE_RATIO) {
            mFlipState = PageFlipState.RESTORE_FLIP;
        }
        mIsAnimating = true;
        mAnimationStart = SystemClock.uptimeMillis();
        mAnimationDuration = duration;
    }

    public boolean isAnimating() {
        return mIsAnimating;
    }

    /**
     * Moves the animation on to the current time.
     *
     * @return true while it is still running; at its end the flip state becomes one of the
     * END_WITH states.
     */
    public boolean animating() {
        if (!mIsAnimating) {
            return false;
        }
        if (SystemClock.uptimeMillis() - mAnimationStart < mAnimationDuration) {
            return true;
        }
        mIsAnimating = false;
        if (mFlipState == PageFlipState.FORWARD_FLIP) {
            mFlipState = PageFlipState.END_WITH_FORWARD;
        } else if (mFlipState == PageFlipState.BACKWARD_FLIP) {
            mFlipState = PageFlipState.END_WITH_BACKWARD;
        } else {
            mFlipState = PageFlipState.END_WITH_RESTORE;
        }
        return false;
    }

    /** Nothing is drawn. */
    public void drawFlipFrame() {
    }

    /** Nothing is drawn. */
    public void drawPageFrame() {
    }

    /** No textures are uploaded, so none are left to delete. */
    public void deleteUnusedTextures() {
    }
}
