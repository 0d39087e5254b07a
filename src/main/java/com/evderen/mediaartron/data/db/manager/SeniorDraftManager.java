/*
 * Saves and restores "senior" drafts as a tree of rows: one draft row owns double-page rows, each
 * linking a left and a right page row with their image edits and text beans, plus bottom rows that
 * each link a frame. saveDraft flattens the in-memory pages into these tables, queryDraft rebuilds
 * them for the current user's pass id, and removeDraft deletes the tree from the leaves up.
 * updateDraft runs remove and then save inside one transaction. The DAOs are static and only
 * newInstance sets them, so it must be called before any instance method is used.
 */
package com.evderen.mediaartron.data.db.manager;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.db.draft.DraftSeniorDbData;
import com.evderen.mediaartron.data.db.draft.FrameDbData;
import com.evderen.mediaartron.data.db.draft.ImageEditDbData;
import com.evderen.mediaartron.data.db.draft.SeniorDoublePageDbData;
import com.evderen.mediaartron.data.db.draft.SeniorEditContentBottomDbData;
import com.evderen.mediaartron.data.db.draft.SeniorPageDbData;
import com.evderen.mediaartron.data.entity.DraftSeniorData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorEditContentBottomData;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.greendao.DraftSeniorDbDataDao;
import com.evderen.mediaartron.data.greendao.SeniorDoublePageDbDataDao;
import com.evderen.mediaartron.data.greendao.SeniorEditContentBottomDbDataDao;
import com.evderen.mediaartron.data.greendao.SeniorPageDbDataDao;
import com.evderen.mediaartron.data.greendao.TextEditBeanDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class SeniorDraftManager {

    private static SeniorDraftManager mInstance = new SeniorDraftManager();
    private static DraftSeniorDbDataDao sDraftVoyageDao;
    private static ImageEditManager sImageEditManager;
    private static SeniorPageDbDataDao sPageDao;
    private static SeniorDoublePageDbDataDao sDoublePageDao;
    private static SeniorEditContentBottomDbDataDao sBottomDao;
    private static TextEditBeanDao sTextEditDao;

    /**
     * Reassigns every shared DAO and the image-edit helper from AppProfile's current session on
     * each call, then returns the one shared instance, so a later call repoints every holder of
     * that instance.
     */
    public static SeniorDraftManager newInstance() {
        sDraftVoyageDao = AppProfile.getDaoSession().getDraftSeniorDbDataDao();
        sPageDao = AppProfile.getDaoSession().getSeniorPageDbDataDao();
        sDoublePageDao = AppProfile.getDaoSession().getSeniorDoublePageDbDataDao();
        sBottomDao = AppProfile.getDaoSession().getSeniorEditContentBottomDbDataDao();
        sTextEditDao = AppProfile.getDaoSession().getTextEditBeanDao();
        sImageEditManager = ImageEditManager.newInstance();
        return mInstance;
    }


    /**
     * Save Senior draft.
     */
    public boolean saveDraft(List<SeniorDoublePageData> doublePages, List<SeniorEditContentBottomData> bottoms, int type) {
        // Returns true only if every insert completes. Any exception, including one from the
        // converters, which write page, image edit, text and frame rows themselves, is reported to
        // MobclickAgent and turned into false.
        try {
            Date date = new Date(System.currentTimeMillis());
            DraftSeniorDbData draft = new DraftSeniorDbData(date, type);

            // The id is read from the unsaved draft so that each child can carry it as a foreign
            // key; the draft row itself is inserted last, after all of its children.
            String id = draft.getId();

            List<SeniorDoublePageDbData> dbDoublePages = new ArrayList<>();
            // Each convert call has already inserted both page rows with their image edits and
            // text beans, so only the double-page rows that link them are batched here. Example:
            // three spreads with both sides give six page inserts during the loop, then one batch
            // of three double-page rows.
            for (SeniorDoublePageData doublePage : doublePages) {
                SeniorDoublePageDbData dbDoublePage = convert(doublePage);
                dbDoublePage.setDraftVoyageId(id);

                dbDoublePages.add(dbDoublePage);
            }
            sDoublePageDao.insertInTx(dbDoublePages);


            List<SeniorEditContentBottomDbData> dbBottoms = new ArrayList<>();
            // Converting a bottom inserts its frame at once and keeps the returned frame id; the
            // bottom rows are then batched like the spreads.
            for (SeniorEditContentBottomData bottom : bottoms) {
                SeniorEditContentBottomDbData dbBottom = convert(bottom);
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
     * Query the Senior of user.
     */
    public List<DraftSeniorData> queryDraft() {
        // Only drafts whose PassId equals the logged-in user's are rebuilt. The returned list is
        // always newly created, so no matching rows gives an empty list rather than null.
        List<DraftSeniorDbData> dbDrafts = sDraftVoyageDao.queryBuilder()
                .where(DraftSeniorDbDataDao.Properties.PassId.eq(AppProfile.getUserInfo().getPassId())).build().list();
        List<DraftSeniorData> drafts = new ArrayList<>();
        for (DraftSeniorDbData dbDraft : dbDrafts) {
            DraftSeniorData draft = new DraftSeniorData(dbDraft.getId(), dbDraft.getDate(), dbDraft.getType());

            // pageList
            List<SeniorDoublePageData> pages = new ArrayList<>();
            // Each stored spread is rebuilt through getSinglePage, which converts the page's frame
            // data back into ImageEditData and hands over the stored text beans as loaded.
            for (SeniorDoublePageDbData dbPage : dbDraft.getPageList()) {
                pages.add(convert(dbPage));
            }
            draft.setPageList(pages);

            // bottomList
            List<SeniorEditContentBottomData> bottoms = new ArrayList<>();
            for (SeniorEditContentBottomDbData dbBottom : dbDraft.getBottomList()) {
                FrameData frame = sImageEditManager.convert(dbBottom.getFrame());
                bottoms.add(new SeniorEditContentBottomData(dbBottom.getCount(), frame));
            }
            draft.setBottomList(bottoms);

            drafts.add(draft);
        }

        return drafts;
    }

    /**
     * Delete the specified Senior from DB.
     * @param draftId Senior id.
     */
    public boolean removeDraft(String draftId) {
        // Deletes children before their parents: for each spread, the image edits, text beans and
        // row of both pages, then the spread rows; then each bottom's frame, then the bottom rows;
        // the draft row goes last. An id that matches no draft deletes nothing and still returns
        // true.
        try {
            List<DraftSeniorDbData> drafts = sDraftVoyageDao.queryBuilder()
                    .where(DraftSeniorDbDataDao.Properties.Id.eq(draftId)).build().list();

            for (DraftSeniorDbData draft : drafts) {
                // Page data
                List<SeniorDoublePageDbData> pageList = draft.getPageList();
                for (SeniorDoublePageDbData page : pageList) {
                    deletePage(page.getLeftPage());
                    deletePage(page.getRightPage());
                }
                sDoublePageDao.deleteInTx(pageList);
                // Bottom data
                List<SeniorEditContentBottomDbData> bottomList = draft.getBottomList();
                for (SeniorEditContentBottomDbData bottom : bottomList) {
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
     * Update Senior.
     */
    public boolean updateDraft(final DraftSeniorData draft) {
        // Replaces rather than edits. saveDraft creates a new draft with a fresh id and the
        // current date, so the old id no longer matches anything afterwards. Both steps run in
        // one transaction, so a failed save leaves the old draft in place.
        try {
            // removeDraft and saveDraft catch their own exceptions and only return false, so the
            // callable turns a false result into an exception. That exception is what makes
            // callInTx roll back instead of committing a half-finished replacement.
            return AppProfile.getDaoSession().callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    if (!removeDraft(draft.getId())
                            || !saveDraft(draft.getPageList(), draft.getBottomList(), draft.getType())) {
                        throw new Exception("Senior draft update failed");
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            MobclickAgent.reportError(UIUtils.getContext(), e);
            return false;
        }
    }

    private void deletePage(SeniorPageDbData page) {
        List<ImageEditDbData> frameData = page.getFrameData();
        sImageEditManager.deleteImageEdit(frameData);

        List<TextEditBean> textData = page.getTextData();
        sTextEditDao.deleteInTx(textData);
        sPageDao.delete(page);
    }

    /**
     * Changes rows that already exist, unlike the insert path. ImageEditManager matches the
     * in-memory edits against the page's stored frame data, each text bean is updated by its own
     * key, and the page type is copied onto the stored row.
     */
    private void updateSinglePage(SeniorDoublePageData.SeniorPage page, SeniorPageDbData dbPage) {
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

    private SeniorDoublePageData convert(SeniorDoublePageDbData dbDoublePage) {
        SeniorDoublePageData doublePage = new SeniorDoublePageData();

        // Either side of a spread may be missing; a null page row becomes a null page instead of
        // being converted.
        SeniorDoublePageData.SeniorPage leftPage = dbDoublePage.getLeftPage() != null ? getSinglePage(dbDoublePage.getLeftPage()) : null;
        SeniorDoublePageData.SeniorPage rightPage = dbDoublePage.getRightPage() != null ? getSinglePage(dbDoublePage.getRightPage()) : null;

        doublePage.setLeftPage(leftPage);
        doublePage.setRightPage(rightPage);

        return doublePage;
    }

    private SeniorDoublePageData.SeniorPage getSinglePage(SeniorPageDbData dbPage) {
        SeniorDoublePageData.SeniorPage page = new SeniorDoublePageData.SeniorPage(dbPage.getType());
        page.setTextData(dbPage.getTextData());
        List<ImageEditData> imageEdits = new ArrayList<>();
        for (ImageEditDbData dbImageEdit : dbPage.getFrameData()) {
            imageEdits.add(sImageEditManager.convert(dbImageEdit));
        }
        page.setImageEditData(imageEdits);

        return page;
    }

    private SeniorEditContentBottomDbData convert(SeniorEditContentBottomData bottom) {
        SeniorEditContentBottomDbData dbBottom = new SeniorEditContentBottomDbData();
        dbBottom.setCount(bottom.getCount());
        // insertFrameData writes the frame immediately and returns its id, so converting a bottom
        // writes to the database and has to run inside saveDraft's error handling.
        dbBottom.setFrameId(sImageEditManager.insertFrameData(bottom.getMemoryFrame()));

        return dbBottom;
    }

    private SeniorDoublePageDbData convert(SeniorDoublePageData doublePage) {
        SeniorDoublePageDbData dbDoublePage = new SeniorDoublePageDbData();
        // insertPage returns the new page row's id, which is stored as the spread's left or right
        // image id.
        dbDoublePage.setLeftImageId(insertPage(doublePage.getLeftPage()));
        dbDoublePage.setRightImageId(insertPage(doublePage.getRightPage()));

        return dbDoublePage;
    }

    /**
     * The page row is inserted first because its generated id is needed to link the image edits
     * and text beans. The caller's text beans are changed in place to carry that page id before
     * they are batch-inserted, so they keep the new link afterwards.
     */
    private String insertPage(SeniorDoublePageData.SeniorPage page) {
        SeniorPageDbData dbPage = new SeniorPageDbData(page.getType());
        sPageDao.insert(dbPage);
        sImageEditManager.saveImageEditList(page.getMemoryEditData(), dbPage.getId());
        for (TextEditBean bean : page.getTextData()) {
            bean.setPageId(dbPage.getId());
        }
        sTextEditDao.insertInTx(page.getTextData());

        return dbPage.getId();
    }
}
