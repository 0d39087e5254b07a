/*
 * Holds one shared pair of lists for the whole process, double-page data and bottom edit-content
 * data, behind a lazily created singleton. The list-taking getInstance overloads reuse that same
 * instance and overwrite both fields on every call. Callers read pages through getItem and size,
 * and store image edit state per page side and slot through addEditDataSeniorPic. release drops
 * both list references, but the instance itself survives.
 */
package com.evderen.mediaartron.data.production;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorEditContentBottomData;

import java.util.List;

public class SeniorDataManager {
    /**
     * Created once by getInstance() and never reset here, so every overload hands back the same
     * object.
     */
    private static SeniorDataManager ourInstance;
    private List<SeniorDoublePageData> mVoyageDoublePageData;
    private List<SeniorEditContentBottomData> mVoyageBottomData;

    private SeniorDataManager() {
    }

    /**
     * Replaces the page list on the shared instance and sets the bottom list to null, even if one
     * was set before.
     */
    public static SeniorDataManager getInstance(List<SeniorDoublePageData> voyageDoublePageDatas) {
        SeniorDataManager ourInstance = getInstance();
        ourInstance.init(voyageDoublePageDatas);
        return ourInstance;
    }

    public static SeniorDataManager getInstance(List<SeniorDoublePageData> voyageDoublePageDatas
            , List<SeniorEditContentBottomData> voyageEditContentBottomDatas) {
        SeniorDataManager ourInstance = getInstance();
        ourInstance.init(voyageDoublePageDatas, voyageEditContentBottomDatas);
        return ourInstance;
    }

    /**
     * Double-checked locking: the outer null check skips the lock after the first creation, and
     * the inner one stops two threads that both saw null from each building an instance.
     */
    public static SeniorDataManager getInstance() {
        if (ourInstance == null) {
            synchronized (SeniorDataManager.class) {
                if (ourInstance == null) {
                    ourInstance = new SeniorDataManager();
                }
            }
        }
        return ourInstance;
    }

    private void init(List<SeniorDoublePageData> voyageDoublePageDatas) {
        init(voyageDoublePageDatas, null);
    }

    private void init(List<SeniorDoublePageData> voyageDoublePageDatas, List<SeniorEditContentBottomData> voyageEditContentBottomDatas) {
        this.mVoyageBottomData = voyageEditContentBottomDatas;
        this.mVoyageDoublePageData = voyageDoublePageDatas;
    }

    public void release() {
        mVoyageDoublePageData = null;
        mVoyageBottomData = null;
    }

    /**
     * Returns null before init or after release; otherwise List.get, which throws for a position
     * outside 0..size()-1.
     */
    public SeniorDoublePageData getItem(int position) {
        if (mVoyageDoublePageData == null) return null;
        return mVoyageDoublePageData.get(position);
    }

    public int size() {
        return mVoyageDoublePageData == null ? 0 : mVoyageDoublePageData.size();
    }

    /**
     * Does nothing when no pages are loaded; otherwise currentPageIndex must be a valid index. The
     * page's release for that side and slot runs before the new matrix, bitmap, scale and
     * orientation are written. This overload stores no overlay: it passes false, null and 0
     * degrees.
     */
    public void addEditDataSeniorPic(int currentPageIndex, boolean isLeft, int position, Matrix matrix, Bitmap bitmap, float scaleFactor, boolean isLandscape) {
        if (mVoyageDoublePageData == null || mVoyageDoublePageData.size() <= 0)
            return;
        SeniorDoublePageData doublePageData = mVoyageDoublePageData.get(currentPageIndex);
        doublePageData.release(isLeft, position);
        //保存图片内容编辑的数据
        (isLeft ? doublePageData.getLeftPage() : doublePageData.getRightPage())
                .set(position, matrix, bitmap, scaleFactor, isLandscape, false, null, 0);
    }

    /**
     * Same order of steps as the shorter overload, but it also stores the caller's overlay flag,
     * rectangle and rotation degree.
     */
    public void addEditDataSeniorPic(int currentPageIndex, boolean isLeft, int position, Matrix matrix, Bitmap bitmap, float scaleFactor,
                                     boolean isLandscape, boolean isHasOverlay, RectF overlayRect, float degree) {
        if (mVoyageDoublePageData == null || mVoyageDoublePageData.size() <= 0)
            return;
        SeniorDoublePageData doublePageData = mVoyageDoublePageData.get(currentPageIndex);
        doublePageData.release(isLeft, position);
        //保存图片内容编辑的数据
        (isLeft ? doublePageData.getLeftPage() : doublePageData.getRightPage())
                .set(position, matrix, bitmap, scaleFactor, isLandscape, isHasOverlay, overlayRect, degree);
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in getItem and size.
     */
    public List<SeniorDoublePageData> getPageData() {
        return mVoyageDoublePageData;
    }

    public List<SeniorEditContentBottomData> getBottomData() {
        return mVoyageBottomData;
    }

}
