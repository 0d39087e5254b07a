/*
 * Saves, loads, replaces and deletes baby-time drafts with greenDAO, where a draft is a list of
 * double pages plus a list of bottom items. Call newInstance before any other method, because it
 * fills the static DAO fields and the ImageEditManager that every method here uses. Saving writes
 * child rows before the rows that refer to them: each single page with its image edits and text,
 * then the double-page rows, then the bottom frames and bottom rows, and the draft row last.
 * Removing deletes in the same child-first order, and updating runs remove and then save in one
 * transaction.
 */
package com.evderen.mediaartron.data.db.manager;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.db.draft.BabyTimeDoublePageDbData;
import com.evderen.mediaartron.data.db.draft.BabyTimeEditContentBottomDbData;
import com.evderen.mediaartron.data.db.draft.BabyTimePageDbData;
import com.evderen.mediaartron.data.db.draft.DraftBabyTimeDbData;
import com.evderen.mediaartron.data.db.draft.FrameDbData;
import com.evderen.mediaartron.data.db.draft.ImageEditDbData;
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.BabyTimeEditContentBottomData;
import com.evderen.mediaartron.data.entity.DraftBabyTimeData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.greendao.BabyTimeDoublePageDbDataDao;
import com.evderen.mediaartron.data.greendao.BabyTimeEditContentBottomDbDataDao;
import com.evderen.mediaartron.data.greendao.BabyTimePageDbDataDao;
import com.evderen.mediaartron.data.greendao.DraftBabyTimeDbDataDao;
import com.evderen.mediaartron.data.greendao.TextEditBeanDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class BabyTimeDraftManager {

    private static final String TAG = BabyTimeDraftManager.class.getSimpleName();
    /**
     * Built once when the class loads. Every caller of newInstance gets this same object, and all
     * of them share the static DAO fields below.
     */
    private static BabyTimeDraftManager mInstance = new BabyTimeDraftManager();

    private static DraftBabyTimeDbDataDao sDraftVoyageDao;
    private static BabyTimePageDbDataDao sPageDao;
    private static BabyTimeDoublePageDbDataDao sDoublePageDao;
    private static ImageEditManager sImageEditManager;
    private static BabyTimeEditContentBottomDbDataDao sBottomDao;
    private static TextEditBeanDao sTextEditDao;


    /**
     * Returns the shared instance rather than a new one. Each call reassigns every static DAO from
     * AppProfile's current DaoSession, so it must run before any other method, or those methods
     * read null fields.
     */
    public static BabyTimeDraftManager newInstance() {
        sDraftVoyageDao = AppProfile.getDaoSession().getDraftBabyTimeDbDataDao();
        sPageDao = AppProfile.getDaoSession().getBabyTimePageDbDataDao();
        sDoublePageDao = AppProfile.getDaoSession().getBabyTimeDoublePageDbDataDao();
        sBottomDao = AppProfile.getDaoSession().getBabyTimeEditContentBottomDbDataDao();
        sTextEditDao = AppProfile.getDaoSession().getTextEditBeanDao();
        sImageEditManager = ImageEditManager.newInstance();
        return mInstance;
    }

    /**
     * Returns true once every insert is done. If any step throws, the exception is reported
     * through MobclickAgent and false is returned. This method opens no transaction across its
     * steps, which is why updateDraft wraps it in callInTx.
     */
    public boolean saveDraft(List<BabyTimeDoublePageData> pages,
                             List<BabyTimeEditContentBottomData> bottoms,
                             int type) {

        try {
            Date date = new Date(System.currentTimeMillis());
            // The id is read before the draft row is inserted, so the constructor must already set
            // it; every child row stores it as its draftVoyageId.
            DraftBabyTimeDbData draft = new DraftBabyTimeDbData(date, type);
            String id = draft.getId();

            List<BabyTimeDoublePageDbData> pageList = new ArrayList<>();
            for (BabyTimeDoublePageData page : pages) {
                // convert inserts the left and right single pages, with their image edits and
                // text, and returns an unsaved double-page row holding their ids. Page numbers are
                // copied here because that convert does not set them.
                BabyTimeDoublePageDbData convert = convert(page);
                convert.setDraftVoyageId(id);
                convert.setLeftPageNum(page.getLeftPageNum());
                convert.setRightPageNum(page.getRightPageNum());
                pageList.add(convert);
            }
            sDoublePageDao.insertInTx(pageList);

            List<BabyTimeEditContentBottomDbData> bottomPageList = new ArrayList<>();
            for (BabyTimeEditContentBottomData bottom : bottoms) {
                BabyTimeEditContentBottomDbData convert = convert(bottom);
                convert.setDraftVoyageId(id);
                bottomPageList.add(convert);
            }
            sBottomDao.insertInTx(bottomPageList);

            // The draft row goes in after all its children.
            sDraftVoyageDao.insert(draft);

        } catch (Exception e) {
            MobclickAgent.reportError(UIUtils.getContext(), e);
            return false;
        }
        return true;
    }


    /**
     * Only drafts whose PassId matches the current user are returned. For each draft, its double
     * pages are rebuilt through convert and getSinglePage, and each bottom item is rebuilt from
     * its stored count and converted frame. For example, a draft with 2 double pages and 3 bottom
     * rows yields one DraftBabyTimeData with lists of size 2 and 3. Unlike save and remove,
     * exceptions here are not caught.
     */
    public List<DraftBabyTimeData> queryDraft() {
        List<DraftBabyTimeDbData> list = sDraftVoyageDao.queryBuilder().where(DraftBabyTimeDbDataDao.Properties.PassId.eq(AppProfile.getUserInfo().getPassId())).build().list();
        List<DraftBabyTimeData> voyageList = new ArrayList<>();
        for (DraftBabyTimeDbData draft : list) {
            DraftBabyTimeData data = new DraftBabyTimeData(draft.getId(),
                    draft.getDate(), draft.getType());
            List<BabyTimeDoublePageData> pageList = new ArrayList<>();
            for (BabyTimeDoublePageDbData draftPage : draft.getPageList()) {
                BabyTimeDoublePageData convert = convert(draftPage);
                pageList.add(convert);
            }
            data.setPageList(pageList);
            List<BabyTimeEditContentBottomData> bottomImageList = new ArrayList<>();
            for (BabyTimeEditContentBottomDbData draftPage : draft.getBottomList()) {
                FrameData data1 = sImageEditManager.convert(draftPage.getFrame());
                BabyTimeEditContentBottomData bottom = new BabyTimeEditContentBottomData(draftPage.getCount(), data1);
                bottomImageList.add(bottom);
            }
            data.setBottomList(bottomImageList);
            voyageList.add(data);
        }
        return voyageList;
    }

    /**
     * The id query returns a list, so every row matching the id is removed. If no row matches,
     * nothing is deleted and the result is still true. A thrown exception is reported and gives
     * false.
     */
    public boolean removeDraft(String id) {
        try {
            List<DraftBabyTimeDbData> list = sDraftVoyageDao.queryBuilder().where(DraftBabyTimeDbDataDao.Properties.Id.eq(id)).build().list();
            for (DraftBabyTimeDbData draft : list) {
                List<BabyTimeDoublePageDbData> pageList = draft.getPageList();
                for (BabyTimeDoublePageDbData draftPage : pageList) {
                    // Each double page refers to two single pages, and deletePage clears each
                    // one's image edits, text rows and page row.
                    deletePage(draftPage.getLeftPage());
                    deletePage(draftPage.getRightPage());
                }
                sDoublePageDao.deleteInTx(pageList);

                List<BabyTimeEditContentBottomDbData> bottomList = draft.getBottomList();
                for (BabyTimeEditContentBottomDbData bottom : bottomList) {
                    FrameDbData frame = bottom.getFrame();
                    // deleteFrame removes the frame's image row, then the frame, and skips a null
                    // frame.
                    sImageEditManager.deleteFrame(frame);
                }
                sBottomDao.deleteInTx(bottomList);

                sDraftVoyageDao.delete(draft);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(UIUtils.getContext(), e);
            return false;
        }
        return true;
    }

    /**
     * Replaces the draft by deleting it and saving a fresh copy. The copy takes its id from a new
     * draft object rather than from data, and gets a new date. Both run in one transaction: if
     * removeDraft or saveDraft fails, it is rolled back, the old draft stays and false is returned.
     */
    public boolean updateDraft(final DraftBabyTimeData data) {
        try {
            return AppProfile.getDaoSession().callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // removeDraft and saveDraft catch their own exceptions and return false, so
                    // the false is turned into a thrown exception; that throw is what makes
                    // callInTx roll back.
                    if (!removeDraft(data.getId())) {
                        throw new Exception("Baby time draft update failed");
                    }
                    if (!saveDraft(data.getPageList(), data.getBottomList(), data.getType())) {
                        throw new Exception("Baby time draft update failed");
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            MobclickAgent.reportError(UIUtils.getContext(), e);
            return false;
        }
    }

    /**
     * Deletes the page's image edits through ImageEditManager (frames, matrices, materials and
     * clip files), then its text rows, then the page row itself.
     */
    private void deletePage(BabyTimePageDbData data) {
        List<ImageEditDbData> imageEdits = data.getFrameData();
        sImageEditManager.deleteImageEdit(imageEdits);
        List<TextEditBean> textDataList = data.getTextData();
        sTextEditDao.deleteInTx(textDataList);
        sPageDao.delete(data);
    }

    /**
     * Pairs the page's in-memory image edits with the stored ones by index and updates them in
     * place. It then updates each text bean row, copies the page type and updates the page row.
     * The memory edit list must be at least as long as the stored list, because updateImageEdit
     * indexes it by the stored list's size.
     */
    private void updateSinglePage(BabyTimeDoublePageData.BabyTimePage page, BabyTimePageDbData data) {
        sImageEditManager.updateImageEdit(page.getMemoryEditData(), data.getFrameData());
        List<TextEditBean> textDataList = page.getTextData();
        for (int i = 0; i < textDataList.size(); i++) {
            TextEditBean textEditBean = textDataList.get(i);
            sTextEditDao.update(textEditBean);
        }
        data.setType(page.getType());
        sPageDao.update(data);
    }

    /**
     * Rebuilds both single pages through getSinglePage and copies the two page numbers.
     */
    private BabyTimeDoublePageData convert(BabyTimeDoublePageDbData data) {
        BabyTimeDoublePageData pages = new BabyTimeDoublePageData();
        BabyTimeDoublePageData.BabyTimePage leftPage = getSinglePage(data.getLeftPage());
        BabyTimeDoublePageData.BabyTimePage rightPage = getSinglePage(data.getRightPage());
        pages.setLeftPage(leftPage);
        pages.setRightPage(rightPage);
        pages.setLeftPageNum(data.getLeftPageNum());
        pages.setRightPageNum(data.getRightPageNum());
        return pages;
    }

    /**
     * The text beans are set as the relation returns them, without copying. Each image edit goes
     * through ImageEditManager.convert, which also decodes its clip bitmap file.
     */
    private BabyTimeDoublePageData.BabyTimePage getSinglePage(BabyTimePageDbData data) {
        BabyTimeDoublePageData.BabyTimePage leftPage = new BabyTimeDoublePageData.BabyTimePage(data.getType());
        List<TextEditBean> textData = data.getTextData();
        leftPage.setTextData(textData);
        List<ImageEditDbData> frameData = data.getFrameData();
        List<ImageEditData> imageEditData = new ArrayList<>();
        for (ImageEditDbData editDbData : frameData) {
            ImageEditData convert = sImageEditManager.convert(editDbData);
            imageEditData.add(convert);
        }
        leftPage.setImageEditData(imageEditData);
        return leftPage;
    }

    /**
     * Not a pure conversion: insertFrameData writes the frame row, and its image if any, right
     * away, and the returned id is stored on the unsaved bottom row.
     */
    private BabyTimeEditContentBottomDbData convert(BabyTimeEditContentBottomData data) {
        BabyTimeEditContentBottomDbData bottom = new BabyTimeEditContentBottomDbData();
        bottom.setCount(data.getCount());
        bottom.setFrameId(sImageEditManager.insertFrameData(data.getMemoryFrame()));

        return bottom;
    }

    /**
     * Inserts the left page and then the right page; the stored values are the page row ids. The
     * returned double-page row itself is not inserted here.
     */
    private BabyTimeDoublePageDbData convert(BabyTimeDoublePageData data) {
        BabyTimeDoublePageDbData pages = new BabyTimeDoublePageDbData();
        pages.setLeftImageId(insertPage(data.getLeftPage()));
        pages.setRightImageId(insertPage(data.getRightPage()));
        return pages;
    }

    /**
     * The page row is inserted first so its id can tag the children. Image edits are saved with
     * this page id in their draftId field. The caller's TextEditBean objects are modified to carry
     * the page id before they are batch-inserted.
     */
    private String insertPage(BabyTimeDoublePageData.BabyTimePage page) {
        BabyTimePageDbData pageDbData = new BabyTimePageDbData(page.getType());
        sPageDao.insert(pageDbData);
        sImageEditManager.saveImageEditList(page.getMemoryEditData(), pageDbData.getId());
        for (TextEditBean textEditBean : page.getTextData()) {
            textEditBean.setPageId(pageDbData.getId());
        }
        sTextEditDao.insertInTx(page.getTextData());
        return pageDbData.getId();
    }
}
