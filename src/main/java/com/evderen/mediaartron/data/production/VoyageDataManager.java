/*
 * Holds one process-wide pair of lists that editing screens read and edit by position: the
 * double-page data and an optional bottom-bar list. The two getInstance overloads that take lists
 * replace both lists on the single shared instance, so every holder of that instance sees the
 * newest lists. The overload with only page data also sets the bottom list to null. After release,
 * getItem returns null, size returns 0 and addEditDataVoyagePic does nothing until the lists are
 * set again.
 */
package com.evderen.mediaartron.data.production;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageEditContentBottomData;

import java.util.List;

public class VoyageDataManager {
    private List<VoyageEditContentBottomData> mVoyageBottomData;
    private List<VoyageDoublePageData> mVoyageDoublePageData;

    private static VoyageDataManager ourInstance;

    public static VoyageDataManager getInstance(List<VoyageDoublePageData> pageData) {
        VoyageDataManager instance = getInstance();
        instance.init(pageData);
        return instance;
    }

    public static VoyageDataManager getInstance(List<VoyageDoublePageData> pageData, List<VoyageEditContentBottomData> bottomData) {
        VoyageDataManager instance = getInstance();
        instance.init(pageData, bottomData);
        return instance;
    }

    private VoyageDataManager() {
    }

    public static VoyageDataManager getInstance() {
        if (ourInstance == null) {
            synchronized (VoyageDataManager.class) {
                if (ourInstance == null) {
                    ourInstance = new VoyageDataManager();
                }
            }
        }

        return ourInstance;
    }

    private void init(List<VoyageDoublePageData> pageData) {
        init(pageData, null);
    }

    /**
     * Both lists are kept by reference, not copied, so later changes the caller makes to them show
     * through here, and getPageData and getBottomData hand out the same objects.
     */
    private void init(List<VoyageDoublePageData> pageData, List<VoyageEditContentBottomData> bottomData) {
        mVoyageBottomData = bottomData;
        mVoyageDoublePageData = pageData;
    }

    public void release() {
        mVoyageDoublePageData = null;
        mVoyageBottomData = null;
    }

    /**
     * Returns null only when no page list is set; any other index goes straight to List.get on the
     * stored list.
     */
    public VoyageDoublePageData getItem(int position) {
        if (mVoyageDoublePageData == null) return null;
        return mVoyageDoublePageData.get(position);
    }

    public int size() {
        if (mVoyageDoublePageData == null) return 0;
        return mVoyageDoublePageData.size();
    }

    /**
     * Replaces one picture slot. The pair at position is looked up, release(isLeft, address) runs
     * on it first, and then the chosen left or right page is given the new matrix, bitmap, view
     * width and layout flag at the same address. An empty or missing list makes the call a no-op.
     */
    public void addEditDataVoyagePic(int position, boolean isLeft, int address, Matrix matrix, Bitmap bitmap, float viewWidth, boolean isNewLayout) {
        if (mVoyageDoublePageData == null || mVoyageDoublePageData.size() <= 0) return;

        VoyageDoublePageData data = mVoyageDoublePageData.get(position);
        data.release(isLeft, address);
        if (isLeft) {
            data.getLeftPage().set(address, matrix, bitmap, viewWidth, isNewLayout);
        } else {
            data.getRightPage().set(address, matrix, bitmap, viewWidth, isNewLayout);
        }
    }

    public List<VoyageDoublePageData> getPageData() {
        return mVoyageDoublePageData;
    }

    public List<VoyageEditContentBottomData> getBottomData() {
        return mVoyageBottomData;
    }
}
