/*
 * Holds a single shared set of light-set double-page data and an optional list of bottom data. The
 * list-taking getInstance overloads fetch or lazily create the one instance and replace both
 * lists, while the no-argument form returns it unchanged. Reads go through getItem, size and the
 * getters; the two addEditDataLightSetPic overloads write a picture into one page slot, the longer
 * one also passing transparency, a clip rectangle and a shadow value. After release both lists are
 * null, so size returns 0 and getItem returns null until new lists are set.
 */
package com.evderen.mediaartron.data.production;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.LightSetEditContentBottomData;

import java.util.List;

public class LightSetDataManager {
    private static LightSetDataManager ourInstance = null;
    private List<LightSetDoublePageData> mLightSetDoublePageData;
    private List<LightSetEditContentBottomData> mLightSetBottomData;

    private LightSetDataManager() {
    }

    /**
     * Routes through the one-list init, which passes null as bottom data, so earlier bottom data
     * is dropped.
     */
    public static LightSetDataManager getInstance(List<LightSetDoublePageData> mLightSetDoublePageData) {
        LightSetDataManager instance = getInstance();
        instance.init(mLightSetDoublePageData);
        return instance;
    }

    public static LightSetDataManager getInstance(List<LightSetDoublePageData> mLightSetDoublePageData, List<LightSetEditContentBottomData> bottomData) {
        LightSetDataManager instance = getInstance();
        instance.init(mLightSetDoublePageData, bottomData);
        return instance;
    }

    public static LightSetDataManager getInstance() {
        // The null check is repeated inside the class lock so a thread that waited reuses an
        // instance another thread just created.
        if (ourInstance == null) {
            synchronized (LightSetDataManager.class) {
                if (ourInstance == null) {
                    ourInstance = new LightSetDataManager();
                }
            }
        }
        return ourInstance;
    }

    private void init(List<LightSetDoublePageData> mLightSetDoublePageData) {
        init(mLightSetDoublePageData, null);
    }

    private void init(List<LightSetDoublePageData> mLightSetDoublePageData, List<LightSetEditContentBottomData> bottomData) {
        // Both lists are stored by reference without copying.
        mLightSetBottomData = bottomData;
        this.mLightSetDoublePageData = mLightSetDoublePageData;
    }

    public void release() {
        mLightSetDoublePageData = null;
        mLightSetBottomData = null;
    }

    public LightSetDoublePageData getItem(int position) {
        if (mLightSetDoublePageData == null) {
            return null;
        }
        // When a list is present, a position outside 0 to size()-1 throws from List.get.
        return mLightSetDoublePageData.get(position);
    }

    public int size() {
        return mLightSetDoublePageData == null ? 0 : mLightSetDoublePageData.size();
    }

    /**
     * Does nothing for a null or empty list; otherwise doublePagePosition must be a valid index or
     * List.get throws. release(left, pagePosition) runs on the double page first, then the
     * eight-argument set on the chosen side receives the transparency flag, clipRectF and shadow
     * along with matrix, bitmap, width and mirror flag.
     */
    public void addEditDataLightSetPic(int doublePagePosition, boolean left, int pagePosition, Matrix matrix, Bitmap bitmap, float outWidth, boolean verticalMirror, boolean isTransparency, RectF clipRectF, float shadow) {
        if (mLightSetDoublePageData != null && mLightSetDoublePageData.size() > 0) {
            LightSetDoublePageData doublePageData = mLightSetDoublePageData.get(doublePagePosition);
            doublePageData.release(left, pagePosition);
            (left ? doublePageData.getLeftPage() : doublePageData.getRightPage())
                    .set(pagePosition, matrix, bitmap, outWidth, verticalMirror, isTransparency, clipRectF, shadow);
        }
    }

    /**
     * Same steps as the longer overload, but calls the five-argument set, so no transparency, clip
     * rectangle or shadow is passed.
     */
    public void addEditDataLightSetPic(int doublePagePosition, boolean left, int pagePosition, Matrix matrix, Bitmap bitmap, float outWidth, boolean verticalMirror) {
        if (mLightSetDoublePageData != null && mLightSetDoublePageData.size() > 0) {
            LightSetDoublePageData doublePageData = mLightSetDoublePageData.get(doublePagePosition);
            doublePageData.release(left, pagePosition);
            (left ? doublePageData.getLeftPage() : doublePageData.getRightPage())
                    .set(pagePosition, matrix, bitmap, outWidth, verticalMirror);
        }
    }

    //region get,set方法

    public List<LightSetDoublePageData> getPageData() {
        return mLightSetDoublePageData;
    }

    public List<LightSetEditContentBottomData> getBottomData() {
        return mLightSetBottomData;
    }

    //endregion
}
