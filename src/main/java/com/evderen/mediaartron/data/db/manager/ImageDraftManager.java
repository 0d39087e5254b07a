/*
 * Saves, loads, replaces and deletes image drafts: a draft row with its list of image edits, where
 * the rows and clip files of each edit are handled by ImageEditManager. Call newInstance first,
 * since it fills the static DAO fields every method uses. Loading clears the session cache and
 * returns only the current user's drafts. Removing deletes the edits before the draft, and
 * updating runs remove and then save inside one transaction.
 */
package com.evderen.mediaartron.data.db.manager;

import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.db.draft.DraftDbData;
import com.evderen.mediaartron.data.db.draft.ImageEditDbData;
import com.evderen.mediaartron.data.entity.DraftData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.greendao.DraftDbDataDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class ImageDraftManager {

    /**
     * Single shared instance, returned by every newInstance call.
     */
    private static ImageDraftManager mInstance = new ImageDraftManager();

    private static DraftDbDataDao sDraftDao;
    private static ImageEditManager sImageEditManager;

    /**
     * Reassigns the static DAO and ImageEditManager fields on every call, then returns the shared
     * instance.
     */
    public static ImageDraftManager newInstance() {
        sDraftDao = AppProfile.getDaoSession().getDraftDbDataDao();
        sImageEditManager = ImageEditManager.newInstance();
        return mInstance;
    }

    /**
     * count is passed to the DraftDbData constructor and comes back through getType, and
     * updateDraft passes getType back in as count. The edits are written under the draft's id
     * before the draft row is inserted. Any exception is swallowed without a report, and false is
     * returned.
     */
    public boolean saveDraft(List<ImageEditData> selectImageEditDataList, int count) {
        try {
            Date date = new Date(System.currentTimeMillis());
            DraftDbData draftDbData = new DraftDbData(date, count);
            sImageEditManager.saveImageEditList(selectImageEditDataList, draftDbData.getId());
            sDraftDao.insert(draftDbData);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Clearing the DaoSession drops its cached entities, so the following query builds objects
     * from current rows.
     */
    private void clearCache(){
        AppProfile.getDaoSession().clear();
    }

    public List<DraftData> queryDraft() {
        // Run before the query so drafts and relation lists changed through other paths are reread
        // instead of taken from cache.
        clearCache();
        List<DraftDbData> drafts = sDraftDao.queryBuilder().where(DraftDbDataDao.Properties.PassId.eq(AppProfile.getUserInfo().getPassId())).build().list();
        List<DraftData> draftDataList = new ArrayList<>();
        for (DraftDbData draftDbData : drafts) {
            DraftData draftData = new DraftData(draftDbData.getId(), draftDbData.getDate(), draftDbData.getType());
            List<ImageEditData> list = new ArrayList<>();
            for (ImageEditDbData imageEditDbData : draftDbData.getImageEdits()) {
                ImageEditData test = sImageEditManager.convert(imageEditDbData);
                list.add(test);
            }
            draftData.setEditDataList(list);
            draftDataList.add(draftData);
        }
        return draftDataList;
    }

    /**
     * Deletes every draft matching the id, with its edits first. If no draft matches, the result
     * is true; a thrown exception gives false.
     */
    public boolean removeDraft(String draftId) {
        try {
            List<DraftDbData> drafts = sDraftDao.queryBuilder().where(DraftDbDataDao.Properties.Id.eq(draftId)).build().list();
            for (DraftDbData drafe : drafts) {
                List<ImageEditDbData> imageEdits = drafe.getImageEdits();
                sImageEditManager.deleteImageEdit(imageEdits);
                sDraftDao.delete(drafe);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Deletes and saves again, so the copy gets a new date. Both run in one transaction: false
     * from either call rolls it back, so the old draft stays, and returns false.
     */
    public boolean updateDraft(final DraftData data) {
        try {
            return AppProfile.getDaoSession().callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // The || short-circuits, so saveDraft is not attempted when removal fails.
                    // Both methods return false instead of throwing, so this throw is what
                    // triggers callInTx's rollback.
                    if (!removeDraft(data.getId()) || !saveDraft(data.getEditDataList(), data.getType())) {
                        throw new Exception("Image draft update failed");
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            return false;
        }
    }
}
