/*
 * Holds a single shared set of paperback album double-page data and an optional list of bottom
 * data, kept in the fields named mLightSetDoublePageData and mLightSetBottomData. The list-taking
 * getInstance overloads fetch or lazily create the one instance and replace both lists; the
 * no-argument form returns it as is. getItem, size and the getters read the data, and the two
 * addEditDataLightSetPic overloads write a picture into one page slot, the longer one adding
 * transparency, clip rectangle and shadow. release nulls both lists, so size returns 0 and getItem
 * returns null afterwards.
 */
package com.evderen.mediaartron.data.production;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.evderen.mediaartron.data.entity.PaperbackAlbumDoublePageData;
import com.evderen.mediaartron.data.entity.PaperbackAlbumEditContentBottomData;

import java.util.List;

public class PaperbackAlbumDataManager {
    private static PaperbackAlbumDataManager ourInstance = null;
    private List<PaperbackAlbumDoublePageData> mLightSetDoublePageData;
    private List<PaperbackAlbumEditContentBottomData> mLightSetBottomData;

    private PaperbackAlbumDataManager() {
    }

    /**
     * Uses the one-list init, which stores null as bottom data and so discards any set before.
     */
    public static PaperbackAlbumDataManager getInstance(List<PaperbackAlbumDoublePageData> mLightSetDoublePageData) {
        PaperbackAlbumDataManager instance = getInstance();
        instance.init(mLightSetDoublePageData);
        return instance;
    }

    public static PaperbackAlbumDataManager getInstance(List<PaperbackAlbumDoublePageData> mLightSetDoublePageData, List<PaperbackAlbumEditContentBottomData> bottomData) {
        PaperbackAlbumDataManager instance = getInstance();
        instance.init(mLightSetDoublePageData, bottomData);
        return instance;
    }

    public static PaperbackAlbumDataManager getInstance() {
        // The second null check under the class lock lets a thread that waited reuse the instance
        // another thread just made.
        if (ourInstance == null) {
            synchronized (PaperbackAlbumDataManager.class) {
                if (ourInstance == null) {
                    ourInstance = new PaperbackAlbumDataManager();
                }
            }
        }
        return ourInstance;
    }

    private void init(List<PaperbackAlbumDoublePageData> mLightSetDoublePageData) {
        init(mLightSetDoublePageData, null);
    }

    private void init(List<PaperbackAlbumDoublePageData> mLightSetDoublePageData, List<PaperbackAlbumEditContentBottomData> bottomData) {
        // Both lists are kept by reference, not copied, so the caller's later edits to them are
        // seen here.
        mLightSetBottomData = bottomData;
        this.mLightSetDoublePageData = mLightSetDoublePageData;
    }

    public void release() {
        mLightSetDoublePageData = null;
        mLightSetBottomData = null;
    }

    public PaperbackAlbumDoublePageData getItem(int position) {
        if (mLightSetDoublePageData == null) {
            return null;
        }
        // With a list set, a position outside 0 to size()-1 throws from List.get.
        return mLightSetDoublePageData.get(position);
    }

    public int size() {
        return mLightSetDoublePageData == null ? 0 : mLightSetDoublePageData.size();
    }

    /**
     * A null or empty list makes this a no-op; otherwise doublePagePosition must be a valid index.
     * release(left, pagePosition) runs first, then the chosen side's eight-argument set stores the
     * picture with its transparency flag, clipRectF and shadow.
     */
    public void addEditDataLightSetPic(int doublePagePosition, boolean left, int pagePosition, Matrix matrix, Bitmap bitmap, float outWidth, boolean verticalMirror, boolean isTransparency, RectF clipRectF, float shadow) {
        if (mLightSetDoublePageData != null && mLightSetDoublePageData.size() > 0) {
            PaperbackAlbumDoublePageData doublePageData = mLightSetDoublePageData.get(doublePagePosition);
            doublePageData.release(left, pagePosition);
            (left ? doublePageData.getLeftPage() : doublePageData.getRightPage())
                    .set(pagePosition, matrix, bitmap, outWidth, verticalMirror, isTransparency, clipRectF, shadow);
        }
    }

    /**
     * Same flow as the longer overload but calls the five-argument set, passing only matrix,
     * bitmap, output width and the mirror flag.
     */
    public void addEditDataLightSetPic(int doublePagePosition, boolean left, int pagePosition, Matrix matrix, Bitmap bitmap, float outWidth, boolean verticalMirror) {
        if (mLightSetDoublePageData != null && mLightSetDoublePageData.size() > 0) {
            PaperbackAlbumDoublePageData doublePageData = mLightSetDoublePageData.get(doublePagePosition);
            doublePageData.release(left, pagePosition);
            (left ? doublePageData.getLeftPage() : doublePageData.getRightPage())
                    .set(pagePosition, matrix, bitmap, outWidth, verticalMirror);
        }
    }

    //region get,set方法

    public List<PaperbackAlbumDoublePageData> getPageData() {
        return mLightSetDoublePageData;
    }

    public List<PaperbackAlbumEditContentBottomData> getBottomData() {
        return mLightSetBottomData;
    }

    //endregion
}
