/*
 * Keeps one shared list of ImageEditData for calendar editing. getInstance(list) fetches or lazily
 * creates the single instance and replaces the stored list, while the no-argument form only
 * returns the instance. getItem, size and getPageData read the list; release sets it to null,
 * after which size returns 0 and getItem returns null.
 */
package com.evderen.mediaartron.data.production;

import com.evderen.mediaartron.data.entity.ImageEditData;

import java.util.List;

public class CalendarDataManager {
    private static CalendarDataManager ourInstance = null;
    private List<ImageEditData> mVoyageDoublePageData;

    private CalendarDataManager() {
    }

    public static CalendarDataManager getInstance(List<ImageEditData> mLightSetDoublePageData) {
        CalendarDataManager instance = getInstance();
        // Replaces any list set earlier; it is stored by reference, not copied.
        instance.init(mLightSetDoublePageData);
        return instance;
    }

    public static CalendarDataManager getInstance() {
        // The second null check runs under the class lock so a waiting thread reuses an instance
        // another thread just created.
        if (ourInstance == null) {
            synchronized (CalendarDataManager.class) {
                if (ourInstance == null) {
                    ourInstance = new CalendarDataManager();
                }
            }
        }
        return ourInstance;
    }

    private void init(List<ImageEditData> mLightSetDoublePageData) {
        this.mVoyageDoublePageData = mLightSetDoublePageData;
    }

    public void release() {
        mVoyageDoublePageData = null;
    }

    public ImageEditData getItem(int position) {
        if (mVoyageDoublePageData == null) {
            return null;
        }
        // An index outside 0 to size()-1 throws from List.get.
        return mVoyageDoublePageData.get(position);
    }

    public int size() {
        return mVoyageDoublePageData == null ? 0 : mVoyageDoublePageData.size();
    }

    //region get,set方法

    public List<ImageEditData> getPageData() {
        return mVoyageDoublePageData;
    }


    //endregion
}
