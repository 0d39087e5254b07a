// Stand-in for com.eschao.android.widget.pageflip.Page of the PageFlip library
// (eschao/android-PageFlip), written from the app's calls: one page of the surface, its place
// and which of its textures are set. Textures are only marked, never uploaded: nothing is drawn.
package com.eschao.android.widget.pageflip;

import android.graphics.Bitmap;

public class Page {
    private final float mLeft;
    private final float mRight;
    private final float mTop;
    private final float mBottom;
    private final boolean mIsLeftPage;
    /** Front face. */
    private boolean mFirstTextureSet;
    /** Back face, seen while the page turns. */
    private boolean mBackTextureSet;
    /** The page under this one, seen while it turns. */
    private boolean mSecondTextureSet;

    Page(float left, float right, float top, float bottom, boolean isLeftPage) {
        mLeft = left;
        mRight = right;
        mTop = top;
        mBottom = bottom;
        mIsLeftPage = isLeftPage;
    }

    public float width() {
        return mRight - mLeft;
    }

    public float height() {
        return mBottom - mTop;
    }

    public boolean isLeftPage() {
        return mIsLeftPage;
    }

    boolean contains(float x) {
        return x >= mLeft && x < mRight;
    }

    public boolean isFirstTextureSet() {
        return mFirstTextureSet;
    }

    public boolean isBackTextureSet() {
        return mBackTextureSet;
    }

    public boolean isSecondTextureSet() {
        return mSecondTextureSet;
    }

    public void setFirstTexture(Bitmap bitmap) {
        mFirstTextureSet = true;
    }

    public void setBackTexture(Bitmap bitmap) {
        mBackTextureSet = true;
    }

    public void setSecondTexture(Bitmap bitmap) {
        mSecondTextureSet = true;
    }

    /**
     * After the given page turned over: this page shows its back face and the given page shows
     * the page that lay under it. Neither keeps back or under textures.
     */
    public void swapTexturesWithPage(Page page) {
        mFirstTextureSet = page.mBackTextureSet;
        page.mFirstTextureSet = page.mSecondTextureSet;
        mBackTextureSet = false;
        mSecondTextureSet = false;
        page.mBackTextureSet = false;
        page.mSecondTextureSet = false;
    }
}
