/*
 * Holds a single shared set of baby-time double-page data and an optional matching list of bottom
 * data. The getInstance overloads that take lists fetch or lazily create the one instance, then
 * replace both stored lists; the no-argument form returns the instance with whatever lists it last
 * received. Reads go through getItem, size and the getters, and addEditDataBabyTimePic writes one
 * picture into a page slot. After release both lists are null, so size returns 0 and getItem
 * returns null until a list-taking getInstance runs again.
 */
package com.evderen.mediaartron.data.production;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.BabyTimeEditContentBottomData;

import java.util.List;

public class BabyTimeDataManager {

    private static BabyTimeDataManager ourInstance = null;
    private List<BabyTimeDoublePageData> mBabyTimeDoublePageData;
    private List<BabyTimeEditContentBottomData> mBabyTimeBottomData;

    private BabyTimeDataManager() {
    }

    /**
     * Because the one-list init passes null on, this overload also clears any bottom data stored
     * earlier.
     */
    public static BabyTimeDataManager getInstance(List<BabyTimeDoublePageData> mBabyTimeDoublePageData) {
        BabyTimeDataManager instance = getInstance();
        instance.init(mBabyTimeDoublePageData);
        return instance;
    }

    public static BabyTimeDataManager getInstance(List<BabyTimeDoublePageData> mBabyTimeDoublePageData, List<BabyTimeEditContentBottomData> bottomData) {
        BabyTimeDataManager instance = getInstance();
        instance.init(mBabyTimeDoublePageData, bottomData);
        return instance;
    }

    /**
     * The check is repeated inside the class lock, so a thread that waited on the lock reuses the
     * instance another thread just made.
     */
    public static BabyTimeDataManager getInstance() {
        if (ourInstance == null) {
            synchronized (BabyTimeDataManager.class) {
                if (ourInstance == null) {
                    ourInstance = new BabyTimeDataManager();
                }
            }
        }
        return ourInstance;
    }

    private void init(List<BabyTimeDoublePageData> mBabyTimeDoublePageData) {
        init(mBabyTimeDoublePageData, null);
    }

    private void init(List<BabyTimeDoublePageData> mBabyTimeDoublePageData, List<BabyTimeEditContentBottomData> bottomData) {
        // Both lists are kept by reference, not copied, so later changes the caller makes to them
        // show up here.
        mBabyTimeBottomData = bottomData;
        this.mBabyTimeDoublePageData = mBabyTimeDoublePageData;
    }

    public void release() {
        mBabyTimeDoublePageData = null;
        mBabyTimeBottomData = null;
    }

    public BabyTimeDoublePageData getItem(int position) {
        if (mBabyTimeDoublePageData == null) {
            return null;
        }
        // With a list present, a position outside 0 to size()-1 throws from List.get.
        return mBabyTimeDoublePageData.get(position);
    }

    public int size() {
        return mBabyTimeDoublePageData == null ? 0 : mBabyTimeDoublePageData.size();
    }

    /**
     * Does nothing when the list is null or empty; otherwise doublePagePosition must be a valid
     * index. release(left, pagePosition) runs on the double page before set, and left picks
     * getLeftPage or getRightPage as the side whose slot gets the matrix, bitmap, output width and
     * mirror flag.
     */
    public void addEditDataBabyTimePic(int doublePagePosition, boolean left, int pagePosition, Matrix matrix, Bitmap bitmap, float outWidth, boolean verticalMirror) {
        if (mBabyTimeDoublePageData != null && mBabyTimeDoublePageData.size() > 0) {
            BabyTimeDoublePageData doublePageData = mBabyTimeDoublePageData.get(doublePagePosition);
            doublePageData.release(left, pagePosition);
            (left ? doublePageData.getLeftPage() : doublePageData.getRightPage())
                    .set(pagePosition, matrix, bitmap, outWidth, verticalMirror);
        }
    }

    //region get,set方法

    public List<BabyTimeDoublePageData> getPageData() {
        return mBabyTimeDoublePageData;
    }

    public List<BabyTimeEditContentBottomData> getBottomData() {
        return mBabyTimeBottomData;
    }

    //endregion

}
