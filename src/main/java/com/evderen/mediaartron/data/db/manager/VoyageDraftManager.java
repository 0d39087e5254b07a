/*
 * Stores "voyage" drafts as linked rows and rebuilds them: a draft row owns double-page rows, each
 * pointing at two page rows that carry image edits and text beans, plus bottom rows that each
 * point at a frame. Saving inserts leaves first and the draft row last; removal walks the same
 * tree from leaves to root; an update is a removal followed by a fresh save inside one
 * transaction. All DAOs are static and are only assigned in newInstance, which has to be called
 * before any other method.
 */
package com.evderen.mediaartron.data.db.manager;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.db.draft.DraftVoyageDbData;
import com.evderen.mediaartron.data.db.draft.FrameDbData;
import com.evderen.mediaartron.data.db.draft.ImageEditDbData;
import com.evderen.mediaartron.data.db.draft.VoyageDoublePageDbData;
import com.evderen.mediaartron.data.db.draft.VoyageEditContentBottomDbData;
import com.evderen.mediaartron.data.db.draft.VoyagePageDbData;
import com.evderen.mediaartron.data.entity.DraftVoyageData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageEditContentBottomData;
import com.evderen.mediaartron.data.greendao.DraftVoyageDbDataDao;
import com.evderen.mediaartron.data.greendao.TextEditBeanDao;
import com.evderen.mediaartron.data.greendao.VoyageDoublePageDbDataDao;
import com.evderen.mediaartron.data.greendao.VoyageEditContentBottomDbDataDao;
import com.evderen.mediaartron.data.greendao.VoyagePageDbDataDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class VoyageDraftManager {

    private static VoyageDraftManager mInstance = new VoyageDraftManager();
    private static DraftVoyageDbDataDao sDraftVoyageDao;
    private static ImageEditManager sImageEditManager;
    private static VoyagePageDbDataDao sPageDao;
    private static VoyageDoublePageDbDataDao sDoublePageDao;
    private static VoyageEditContentBottomDbDataDao sBottomDao;
    private static TextEditBeanDao sTextEditDao;

    /**
     * Every call fetches the DAOs again from AppProfile's session and returns the same shared
     * object, so all holders see the latest binding.
     */
    public static VoyageDraftManager newInstance() {
        sDraftVoyageDao = AppProfile.getDaoSession().getDraftVoyageDbDataDao();
        sPageDao = AppProfile.getDaoSession().getVoyagePageDbDataDao();
        sDoublePageDao = AppProfile.getDaoSession().getVoyageDoublePageDbDataDao();
        sBottomDao = AppProfile.getDaoSession().getVoyageEditContentBottomDbDataDao();
        sTextEditDao = AppProfile.getDaoSession().getTextEditBeanDao();
        sImageEditManager = ImageEditManager.newInstance();
        return mInstance;
    }


    /**
     * Save the Voyage to database.
     */
    public boolean saveDraft(List<VoyageDoublePageData> doublePages, List<VoyageEditContentBottomData> bottoms, int type) {
        // Builds the whole row tree and reports success as a boolean. Exceptions from any insert,
        // including those made while converting pages and bottoms, are sent to MobclickAgent and
        // give false.
        try {
            Date date = new Date(System.currentTimeMillis());
            DraftVoyageDbData draft = new DraftVoyageDbData(date, type);

            // The draft's id exists before the draft is inserted, which lets each spread and
            // bottom be stamped with it first; the draft row is written only after its children.
            String id = draft.getId();

            List<VoyageDoublePageDbData> dbDoublePages = new ArrayList<>();
            // Converting a spread inserts its two page rows, their image edits and their text
            // beans immediately. For example, two spreads mean four page inserts here, then one
            // batched insert of two double-page rows.
            for (VoyageDoublePageData doublePage : doublePages) {
                VoyageDoublePageDbData dbDoublePage = convert(doublePage);
                dbDoublePage.setDraftVoyageId(id);

                dbDoublePages.add(dbDoublePage);
            }
            sDoublePageDao.insertInTx(dbDoublePages);


            List<VoyageEditContentBottomDbData> dbBottoms = new ArrayList<>();
            // Each bottom's frame is written during conversion and its id stored on the bottom row
            // before the batch insert.
            for (VoyageEditContentBottomData bottom : bottoms) {
                VoyageEditContentBottomDbData dbBottom = convert(bottom);
                dbBottom.setDraftVoyageId(id);

                dbBottoms.add(dbBottom);
            }
            sBottomDao.insertInTx(dbBottoms);

            sDraftVoyageDao.insert(draft);
            return true;
        } catch (Exception e) {
            MobclickAgent.reportError(UIUtils.getContext(), e);
            return false;
        }
    }


    /**
     * Query the Voyage from database which is privated to user.
     */
    public List<DraftVoyageData> queryDraft() {
        // Limited to drafts tagged with the current user's pass id. The result list is always
        // created here, so it is empty, not null, when nothing matches.
        List<DraftVoyageDbData> dbDrafts = sDraftVoyageDao.queryBuilder()
                .where(DraftVoyageDbDataDao.Properties.PassId.eq(AppProfile.getUserInfo().getPassId())).build().list();
        List<DraftVoyageData> drafts = new ArrayList<>();
        for (DraftVoyageDbData dbDraft : dbDrafts) {
            DraftVoyageData draft = new DraftVoyageData(dbDraft.getId(), dbDraft.getDate(), dbDraft.getType());

            // pageList
            List<VoyageDoublePageData> pages = new ArrayList<>();
            for (VoyageDoublePageDbData dbPage : dbDraft.getPageList()) {
                pages.add(convert(dbPage));
            }
            draft.setPageList(pages);

            // bottomList
            List<VoyageEditContentBottomData> bottoms = new ArrayList<>();
            // Bottom rows come back as count plus a frame that ImageEditManager converts from its
            // stored form.
            for (VoyageEditContentBottomDbData dbBottom : dbDraft.getBottomList()) {
                FrameData frame = sImageEditManager.convert(dbBottom.getFrame());
                bottoms.add(new VoyageEditContentBottomData(dbBottom.getCount(), frame));
            }
            draft.setBottomList(bottoms);

            drafts.add(draft);
        }

        return drafts;
    }

    /**
     * Delete the specified voyage from DB.
     *
     * @param draftId Voyage id.
     */
    public boolean removeDraft(String draftId) {
        // Works from the leaves up: both pages of every spread with their image edits and text
        // beans, then the spread rows, then every bottom's frame and the bottom rows, and the
        // draft row last. An unknown id finds no rows and still returns true.
        try {
            List<DraftVoyageDbData> drafts = sDraftVoyageDao.queryBuilder()
                    .where(DraftVoyageDbDataDao.Properties.Id.eq(draftId)).build().list();

            for (DraftVoyageDbData draft : drafts) {
                // Page data
                List<VoyageDoublePageDbData> pageList = draft.getPageList();
                for (VoyageDoublePageDbData page : pageList) {
                    deletePage(page.getLeftPage());
                    deletePage(page.getRightPage());
                }
                sDoublePageDao.deleteInTx(pageList);
                // Bottom data
                List<VoyageEditContentBottomDbData> bottomList = draft.getBottomList();
                for (VoyageEditContentBottomDbData bottom : bottomList) {
                    FrameDbData frame = bottom.getFrame();
                    sImageEditManager.deleteFrame(frame);
                }
                sBottomDao.deleteInTx(bottomList);

                // Draft Data
                sDraftVoyageDao.delete(draft);
            }

            return true;
        } catch (Exception e) {
            MobclickAgent.reportError(UIUtils.getContext(), e);
            return false;
        }
    }

    /**
     * Voyage updated
     */
    public boolean updateDraft(DraftVoyageData draft) {
        // The parameter is copied into a final local so the anonymous Callable can capture it.
        final DraftVoyageData target = draft;
        try {
            // Because removeDraft and saveDraft swallow their own exceptions, a false from either
            // is rethrown so that callInTx rolls back both steps. The saved copy gets a fresh id
            // and the current date, and an id matching no stored draft still produces a new one.
            return AppProfile.getDaoSession().callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    if (!removeDraft(target.getId())
                            || !saveDraft(target.getPageList(), target.getBottomList(), target.getType())) {
                        throw new Exception("Voyage draft update failed");
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            MobclickAgent.reportError(UIUtils.getContext(), e);
            return false;
        }
    }

    private void deletePage(VoyagePageDbData dbPage) {
        List<ImageEditDbData> frameData = dbPage.getFrameData();
        sImageEditManager.deleteImageEdit(frameData);

        List<TextEditBean> textData = dbPage.getTextData();
        sTextEditDao.deleteInTx(textData);
        sPageDao.delete(dbPage);
    }

    /**
     * Updates rows in place instead of inserting: image edits are reconciled against the stored
     * frame data, each text bean is updated by its own key, and the new type is written to the
     * existing page row.
     */
    private void updateSinglePage(VoyageDoublePageData.VoyagePage page, VoyagePageDbData dbPage) {
        // Update image edit
        sImageEditManager.updateImageEdit(page.getMemoryEditData(), dbPage.getFrameData());
        // Update edit text
        List<TextEditBean> textData = page.getTextData();
        for (int i = 0; i < textData.size(); i++) {
            TextEditBean bean = textData.get(i);
            sTextEditDao.update(bean);
        }
        // Update page
        dbPage.setType(page.getType());
        sPageDao.update(dbPage);
    }

    private VoyageDoublePageData convert(VoyageDoublePageDbData dbDoublePage) {
        VoyageDoublePageData doublePage = new VoyageDoublePageData();

        // Both sides are converted through getSinglePage, which maps frame data to ImageEditData
        // and passes the text beans through unchanged.
        VoyageDoublePageData.VoyagePage leftPage = getSinglePage(dbDoublePage.getLeftPage());
        VoyageDoublePageData.VoyagePage rightPage = getSinglePage(dbDoublePage.getRightPage());

        doublePage.setLeftPage(leftPage);
        doublePage.setRightPage(rightPage);

        return doublePage;
    }

    private VoyageDoublePageData.VoyagePage getSinglePage(VoyagePageDbData dbPage) {
        VoyageDoublePageData.VoyagePage page = new VoyageDoublePageData.VoyagePage(dbPage.getType());
        page.setTextData(dbPage.getTextData());
        List<ImageEditData> imageEdits = new ArrayList<>();
        for (ImageEditDbData dbImageEdit : dbPage.getFrameData()) {
            imageEdits.add(sImageEditManager.convert(dbImageEdit));
        }
        page.setImageEditData(imageEdits);

        return page;
    }

    private VoyageEditContentBottomDbData convert(VoyageEditContentBottomData bottom) {
        VoyageEditContentBottomDbData dbBottom = new VoyageEditContentBottomDbData();
        dbBottom.setCount(bottom.getCount());
        // insertFrameData writes the frame at once and returns the id that links the bottom row to
        // it.
        dbBottom.setFrameId(sImageEditManager.insertFrameData(bottom.getMemoryFrame()));

        return dbBottom;
    }

    private VoyageDoublePageDbData convert(VoyageDoublePageData doublePage) {
        VoyageDoublePageDbData dbDoublePage = new VoyageDoublePageDbData();
        // Each side's page is inserted now; the returned page ids become the spread's left and
        // right image ids.
        dbDoublePage.setLeftImageId(insertPage(doublePage.getLeftPage()));
        dbDoublePage.setRightImageId(insertPage(doublePage.getRightPage()));

        return dbDoublePage;
    }

    /**
     * The page row has to be inserted before its children because their links use its generated
     * id. The caller's text bean objects receive that page id in place, then go in as one batch.
     */
    private String insertPage(VoyageDoublePageData.VoyagePage page) {
        VoyagePageDbData dbPage = new VoyagePageDbData(page.getType());
        sPageDao.insert(dbPage);
        sImageEditManager.saveImageEditList(page.getMemoryEditData(), dbPage.getId());
        for (TextEditBean bean : page.getTextData()) {
            bean.setPageId(dbPage.getId());
        }
        sTextEditDao.insertInTx(page.getTextData());

        return dbPage.getId();
    }
}
