/*
 * Keeps paperback-album drafts in the database and rebuilds them for the current user. A stored
 * draft is a tree: the draft row has double-page rows, each double page links to a left and a
 * right single page that own image edits and text beans, and bottom-item rows each link to a
 * frame. saveDraft inserts everything under a new draft before the draft row. removeDraft deletes
 * each branch before the rows that point to it, and updateDraft runs the two in one transaction.
 * All methods work through static DAO fields that newInstance assigns. Save and remove report any
 * exception to the analytics agent and return false.
 */
package com.evderen.mediaartron.data.db.manager;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.db.draft.DraftPaperbackAlbumDbData;
import com.evderen.mediaartron.data.db.draft.FrameDbData;
import com.evderen.mediaartron.data.db.draft.ImageEditDbData;
import com.evderen.mediaartron.data.db.draft.PaperbackAlbumDoublePageDbData;
import com.evderen.mediaartron.data.db.draft.PaperbackAlbumEditContentBottomDbData;
import com.evderen.mediaartron.data.db.draft.PaperbackAlbumPageDbData;
import com.evderen.mediaartron.data.entity.DraftPaperbackAlbumData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.PaperbackAlbumDoublePageData;
import com.evderen.mediaartron.data.entity.PaperbackAlbumEditContentBottomData;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.greendao.DraftPaperbackAlbumDbDataDao;
import com.evderen.mediaartron.data.greendao.PaperbackAlbumDoublePageDbDataDao;
import com.evderen.mediaartron.data.greendao.PaperbackAlbumEditContentBottomDbDataDao;
import com.evderen.mediaartron.data.greendao.PaperbackAlbumPageDbDataDao;
import com.evderen.mediaartron.data.greendao.TextEditBeanDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class PaperbackAlbumDraftManager {
    /**
     * Used by every instance method and replaced, together with the DAO fields below, on each
     * newInstance call.
     */
    private static ImageEditManager sImageEditManager;
    /**
     * Built once at class load; newInstance always hands back this object.
     */
    private static PaperbackAlbumDraftManager mInstance=new PaperbackAlbumDraftManager();
    private static DraftPaperbackAlbumDbDataDao sDraftVoyageDao;
    private static PaperbackAlbumPageDbDataDao sPageDao;
    private static PaperbackAlbumDoublePageDbDataDao sDoublePageDao;
    private static PaperbackAlbumEditContentBottomDbDataDao sBottomDao;
    private static TextEditBeanDao sTextEditDao;

    /**
     * Looks up every DAO again from the current AppProfile DAO session and creates a new
     * ImageEditManager reference on each call, then returns the shared instance. Since the
     * instance methods read only these static fields, this has to run before them.
     */
    public static PaperbackAlbumDraftManager newInstance() {
        sDraftVoyageDao= AppProfile.getDaoSession().getDraftPaperbackAlbumDbDataDao();
        sPageDao= AppProfile.getDaoSession().getPaperbackAlbumPageDbDataDao();
        sDoublePageDao = AppProfile.getDaoSession().getPaperbackAlbumDoublePageDbDataDao();
        sBottomDao = AppProfile.getDaoSession().getPaperbackAlbumEditContentBottomDbDataDao();
        sTextEditDao = AppProfile.getDaoSession().getTextEditBeanDao();
        sImageEditManager = ImageEditManager.newInstance();
        return mInstance;
    }

    /**
     * 保存草稿
     */
    public boolean saveDraft(List<PaperbackAlbumDoublePageData> list,List<PaperbackAlbumEditContentBottomData> bottomList,int type){
        try {
            // The new draft is stamped with the current time. list must not be null: unlike
            // bottomList it gets no fallback, so a null list is caught below and yields false.
            Date date = new Date(System.currentTimeMillis());
            DraftPaperbackAlbumDbData db = new DraftPaperbackAlbumDbData(date,type);
            // The id is taken from the row object before the row is inserted, so the page and
            // bottom rows below can point to it; the draft row goes in last.
            String id = db.getId();
            //保存页面
            List<PaperbackAlbumDoublePageDbData> pageDbList = new ArrayList<>();
            for (PaperbackAlbumDoublePageData l:list
                 ) {
                // By the time convert returns, both single pages, their images and their text are
                // already in the database; the spread rows are batch-inserted just after the loop.
                PaperbackAlbumDoublePageDbData s = convert(l);
                s.setDraftVoyageId(id);
                pageDbList.add(s);
            }
            sDoublePageDao.insertInTx(pageDbList);
            //保存底部图片
            List<PaperbackAlbumEditContentBottomDbData> bottomDbList = new ArrayList<>();
            // A null bottomList is handled as an empty one, so a draft without bottom items still
            // saves and returns true.
            if(null == bottomList) bottomList = new ArrayList<>();
            for (PaperbackAlbumEditContentBottomData b: bottomList
                 ) {
                // The item's frame is written immediately, and the returned row holds just the
                // count and the frame id.
                PaperbackAlbumEditContentBottomDbData bottom = convert(b);
                bottom.setDraftVoyageId(id);
                bottomDbList.add(bottom);
            }
            sBottomDao.insertInTx(bottomDbList);
            //保存草稿
            sDraftVoyageDao.insert(db);
            return true;
        }catch (Exception e){
            // This false is what updateDraft checks to abort and roll back its transaction.
            MobclickAgent.reportError(UIUtils.getContext(),e);
            return false;
        }
    }

    /**
     * 读取草稿
     */
    public List<DraftPaperbackAlbumData> queryDraft(){
        // Drafts are filtered by the logged-in user's pass id. This method has no try block, so
        // any DAO or conversion exception propagates to the caller.
        List<DraftPaperbackAlbumDbData> draftList = sDraftVoyageDao.queryBuilder().where(DraftPaperbackAlbumDbDataDao.Properties.PassId.eq(AppProfile.getUserInfo().getPassId())).build().list();
        List<DraftPaperbackAlbumData> list = new ArrayList<>();
        for (DraftPaperbackAlbumDbData data:draftList
             ) {
            // The database id is carried into the entity, which is what removeDraft and
            // updateDraft later look up.
            DraftPaperbackAlbumData _data = new DraftPaperbackAlbumData(data.getId(),data.getDate(),data.getType());
            List<PaperbackAlbumDoublePageData> _list = new ArrayList<>();
            for (PaperbackAlbumDoublePageDbData p:data.getPageList()
                 ) {
                PaperbackAlbumDoublePageData page = convert(p);
                _list.add(page);
            }
            _data.setPageList(_list);
            List<PaperbackAlbumEditContentBottomData> _bottomList = new ArrayList<>();
            for (PaperbackAlbumEditContentBottomDbData b:data.getBottomList()
                 ) {
                // The stored frame of each bottom row is converted by ImageEditManager and paired
                // with its count.
                FrameData frame = sImageEditManager.convert(b.getFrame());
                PaperbackAlbumEditContentBottomData _b = new PaperbackAlbumEditContentBottomData(b.getCount(),frame);
                _bottomList.add(_b);
            }
            _data.setBottomList(_bottomList);
            list.add(_data);
        }
        return list;
    }

    /**
     * 删除草稿
     */
    public boolean removeDraft(String id){
        try {
            // The lookup is by primary key, so at most one draft is normally found; if none
            // matches, nothing is deleted and true is still returned.
            List<DraftPaperbackAlbumDbData> draftList = sDraftVoyageDao.queryBuilder().where(DraftPaperbackAlbumDbDataDao.Properties.Id.eq(id)).build().list();
            for (DraftPaperbackAlbumDbData data : draftList) {
                //删除页面
                List<PaperbackAlbumDoublePageDbData> pageList = data.getPageList();
                // The single pages are reached only through a spread's left and right getters, so
                // they, with their images and text, are removed before the spread rows.
                for (PaperbackAlbumDoublePageDbData doublePage : pageList) {
                    PaperbackAlbumPageDbData leftPage = doublePage.getLeftPage();
                    deletePage(leftPage);
                    PaperbackAlbumPageDbData rightPage = doublePage.getRightPage();
                    deletePage(rightPage);
                }
                sDoublePageDao.deleteInTx(pageList);
                //删除底部图片
                List<PaperbackAlbumEditContentBottomDbData> bottomList = data.getBottomList();
                for (PaperbackAlbumEditContentBottomDbData bottomData:bottomList
                     ) {
                    // Frames are deleted through ImageEditManager before the bottom rows that
                    // reference them.
                    FrameDbData frameData = bottomData.getFrame();
                    sImageEditManager.deleteFrame(frameData);
                }
                sBottomDao.deleteInTx(bottomList);
                //删除草稿
                sDraftVoyageDao.delete(data);
            }
            return true;
        }catch (Exception e){
            MobclickAgent.reportError(UIUtils.getContext(),e);
            return false;
        }
    }

    /**
     * Updating deletes the old draft and saves a new one. saveDraft builds a new draft row with
     * the current time, so data's original id and date are not reused. Both steps run in one
     * transaction: if either fails, it is rolled back, the old draft stays and false is returned.
     */
    public boolean updateDraft(final DraftPaperbackAlbumData data){
        try {
            // The two calls report failure by returning false rather than throwing, so the
            // callable throws on false; callInTx only rolls back on an exception, which is then
            // caught below.
            return AppProfile.getDaoSession().callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    //删除数据
                    if (!removeDraft(data.getId())) throw new Exception("Paperback album draft update failed");
                    //插入数据
                    if (!saveDraft(data.getPageList(), data.getBottomList(),data.getType())) throw new Exception("Paperback album draft update failed");
                    return true;
                }
            });
        }catch (Exception e){
            MobclickAgent.reportError(UIUtils.getContext(),e);
            return false;
        }
    }
    

    private void deletePage(PaperbackAlbumPageDbData data){
        // Removes one single page: first its image edits via ImageEditManager, then its text beans
        // in one batch, and the page row last.
        List<ImageEditDbData> imageList = data.getFrameData();
        //删除图片
        sImageEditManager.deleteImageEdit(imageList);
        List<TextEditBean> textList = data.getTextData();
        sTextEditDao.deleteInTx(textList);
        //删除单页
        sPageDao.delete(data);
    }

    private void updateSinglePage(PaperbackAlbumDoublePageData.PaperbackAlbumPage singlePage,PaperbackAlbumPageDbData db){
        sImageEditManager.updateImageEdit(singlePage.getMemoryEditData(),db.getFrameData());
        List<TextEditBean> textEditBeen = singlePage.getTextData();
        for (int i=0;i<textEditBeen.size();i++){
            TextEditBean textEditBean = textEditBeen.get(i);
            sTextEditDao.update(textEditBean);
        }
        db.setType(singlePage.getType());
        sPageDao.update(db);
    }

    /**
     * Pure read: builds the in-memory spread from its left and right single-page rows.
     */
    private PaperbackAlbumDoublePageData convert(PaperbackAlbumDoublePageDbData p) {
        PaperbackAlbumDoublePageData _directPage = new PaperbackAlbumDoublePageData();
        PaperbackAlbumDoublePageData.PaperbackAlbumPage leftPage = getSinglePage(p.getLeftPage());
        PaperbackAlbumDoublePageData.PaperbackAlbumPage rightPage = getSinglePage(p.getRightPage());
        _directPage.setLeftPage(leftPage);
        _directPage.setRightPage(rightPage);
        return _directPage;
    }

    private PaperbackAlbumDoublePageData.PaperbackAlbumPage getSinglePage(PaperbackAlbumPageDbData dbData) {
        // The page type is copied from the row, and the text beans come straight from the row's
        // relation list; image edit rows are converted one by one by ImageEditManager.
        PaperbackAlbumDoublePageData.PaperbackAlbumPage page = new PaperbackAlbumDoublePageData.PaperbackAlbumPage(dbData.getType());
        page.setTextData(dbData.getTextData());
        List<ImageEditData> l = new ArrayList<>();
        List<ImageEditDbData> frameList = dbData.getFrameData();
        for (ImageEditDbData i:frameList
             ) {
            ImageEditData imageEditData = sImageEditManager.convert(i);
            l.add(imageEditData);
        }
        page.setImageEditData(l);
        return page;
    }

    /**
     * Not a pure conversion: the item's frame is inserted here, and its returned id is stored, so
     * the bottom row inserted later refers to a frame already in the database.
     */
    private PaperbackAlbumEditContentBottomDbData convert(PaperbackAlbumEditContentBottomData bottom) {
        PaperbackAlbumEditContentBottomDbData d = new PaperbackAlbumEditContentBottomDbData();
        d.setCount(bottom.getCount());
        FrameData frame = bottom.getFrame();
        String id = sImageEditManager.insertFrameData(frame);
        d.setFrameId(id);
        return d;
    }

    /**
     * Inserts the left page and then the right page, and records their page ids in the left and
     * right image id fields of a spread row that the caller inserts later.
     */
    private PaperbackAlbumDoublePageDbData convert(PaperbackAlbumDoublePageData s) {
        PaperbackAlbumDoublePageDbData d = new PaperbackAlbumDoublePageDbData();
        d.setLeftImageId(insertPage(s.getLeftPage()));
        d.setRightImageId(insertPage(s.getRightPage()));
        return d;
    }

    private String insertPage(PaperbackAlbumDoublePageData.PaperbackAlbumPage page) {
        // The page row is inserted before its image edits and text beans so that its id is
        // available to link them.
        PaperbackAlbumPageDbData pageData = new PaperbackAlbumPageDbData(page.getType());
        sPageDao.insert(pageData);
        sImageEditManager.saveImageEditList(page.getMemoryEditData(),pageData.getId());
        for (TextEditBean b:page.getTextData()
                ) {
            // The caller's text bean objects are given the new page id in place, then inserted
            // together in one batch.
            b.setPageId(pageData.getId());
        }
        sTextEditDao.insertInTx(page.getTextData());
        return pageData.getId();
    }
}
