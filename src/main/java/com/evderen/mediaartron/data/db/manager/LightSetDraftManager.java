/*
 * Saves, loads, deletes and replaces light-set drafts through greenDAO. A draft row owns a list of
 * double pages and a list of bottom items. Each double page points to a left and a right single
 * page, and each single page owns image edits and text beans. Each bottom item points to a frame.
 * saveDraft writes the rows below a draft before the draft row, each tagged with the id of the row
 * it belongs to, and removeDraft deletes pages and frames before the rows that lead to them.
 * queryDraft turns rows back into entity objects, and newInstance fills the static DAO fields that
 * every method reads.
 */
package com.evderen.mediaartron.data.db.manager;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.db.draft.DraftLightSetDbData;
import com.evderen.mediaartron.data.db.draft.FrameDbData;
import com.evderen.mediaartron.data.db.draft.ImageEditDbData;
import com.evderen.mediaartron.data.db.draft.LightSetDoublePageDbData;
import com.evderen.mediaartron.data.db.draft.LightSetEditContentBottomDbData;
import com.evderen.mediaartron.data.db.draft.LightSetPageDbData;
import com.evderen.mediaartron.data.entity.DraftLightSetData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.LightSetEditContentBottomData;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.greendao.DraftLightSetDbDataDao;
import com.evderen.mediaartron.data.greendao.LightSetDoublePageDbDataDao;
import com.evderen.mediaartron.data.greendao.LightSetEditContentBottomDbDataDao;
import com.evderen.mediaartron.data.greendao.LightSetPageDbDataDao;
import com.evderen.mediaartron.data.greendao.TextEditBeanDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class LightSetDraftManager {
    /**
     * Read by every instance method; newInstance sets it again, along with the DAO fields below,
     * each time it runs.
     */
    private static ImageEditManager sImageEditManager;
    /**
     * Created eagerly; newInstance always returns this same object.
     */
    private static LightSetDraftManager mInstance=new LightSetDraftManager();
    private static DraftLightSetDbDataDao sDraftVoyageDao;
    private static LightSetPageDbDataDao sPageDao;
    private static LightSetDoublePageDbDataDao sDoublePageDao;
    private static LightSetEditContentBottomDbDataDao sBottomDao;
    private static TextEditBeanDao sTextEditDao;

    /**
     * Each call fetches every DAO again from the current AppProfile DAO session and replaces the
     * ImageEditManager before returning the shared instance. The instance methods use only these
     * static fields, so this must have run before any of them.
     */
    public static LightSetDraftManager newInstance() {
        sDraftVoyageDao= AppProfile.getDaoSession().getDraftLightSetDbDataDao();
        sPageDao= AppProfile.getDaoSession().getLightSetPageDbDataDao();
        sDoublePageDao = AppProfile.getDaoSession().getLightSetDoublePageDbDataDao();
        sBottomDao = AppProfile.getDaoSession().getLightSetEditContentBottomDbDataDao();
        sTextEditDao = AppProfile.getDaoSession().getTextEditBeanDao();
        sImageEditManager = ImageEditManager.newInstance();
        return mInstance;
    }

    /**
     * 保存草稿
     */
    public boolean saveDraft(List<LightSetDoublePageData> list,List<LightSetEditContentBottomData> bottomList,int type){
        try {
            // list must not be null: only bottomList gets an empty fallback, so a null list ends
            // in the catch below and the method returns false.
            Date date = new Date(System.currentTimeMillis());
            DraftLightSetDbData db = new DraftLightSetDbData(date,type);
            // The id is read from the row object before it is inserted, so every page and bottom
            // row written below can be linked to it; the draft row itself is inserted last.
            String id = db.getId();
            //保存页面
            List<LightSetDoublePageDbData> pageDbList = new ArrayList<>();
            for (LightSetDoublePageData l:list
                 ) {
                // convert has already inserted the left and right single pages with their images
                // and text; only the double-page row waits for the batch insert below.
                LightSetDoublePageDbData s = convert(l);
                s.setDraftVoyageId(id);
                pageDbList.add(s);
            }
            sDoublePageDao.insertInTx(pageDbList);
            //保存底部图片
            List<LightSetEditContentBottomDbData> bottomDbList = new ArrayList<>();
            // A null bottomList counts as empty, so a draft with no bottom items still saves and
            // returns true.
            if(null == bottomList) bottomList = new ArrayList<>();
            for (LightSetEditContentBottomData b: bottomList
                 ) {
                // The bottom item's frame is inserted here; the returned row carries only the
                // count and the frame id.
                LightSetEditContentBottomDbData bottom = convert(b);
                bottom.setDraftVoyageId(id);
                bottomDbList.add(bottom);
            }
            sBottomDao.insertInTx(bottomDbList);
            //保存草稿
            sDraftVoyageDao.insert(db);
            return true;
        }catch (Exception e){
            // updateDraft turns this false into a thrown exception so that its transaction rolls
            // back.
            MobclickAgent.reportError(UIUtils.getContext(),e);
            return false;
        }
    }

    /**
     * 读取草稿
     */
    public List<DraftLightSetData> queryDraft(){
        // Only drafts whose PassId matches the logged-in user's pass id are loaded. There is no
        // try block here, unlike in save and remove, so DAO or conversion errors reach the caller.
        List<DraftLightSetDbData> draftList = sDraftVoyageDao.queryBuilder().where(DraftLightSetDbDataDao.Properties.PassId.eq(AppProfile.getUserInfo().getPassId())).build().list();
        List<DraftLightSetData> list = new ArrayList<>();
        for (DraftLightSetDbData data:draftList
             ) {
            // The row id is kept on the entity so it can later be passed to removeDraft or
            // updateDraft.
            DraftLightSetData _data = new DraftLightSetData(data.getId(),data.getDate(),data.getType());
            List<LightSetDoublePageData> _list = new ArrayList<>();
            for (LightSetDoublePageDbData p:data.getPageList()
                 ) {
                LightSetDoublePageData page = convert(p);
                _list.add(page);
            }
            _data.setPageList(_list);
            List<LightSetEditContentBottomData> _bottomList = new ArrayList<>();
            for (LightSetEditContentBottomDbData b:data.getBottomList()
                 ) {
                // Each bottom row's frame is converted by ImageEditManager and paired with the
                // stored count.
                FrameData frame = sImageEditManager.convert(b.getFrame());
                LightSetEditContentBottomData _b = new LightSetEditContentBottomData(b.getCount(),frame);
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
            // The match is on the primary key, so there is normally zero or one draft; an unknown
            // id deletes nothing and still returns true.
            List<DraftLightSetDbData> draftList = sDraftVoyageDao.queryBuilder().where(DraftLightSetDbDataDao.Properties.Id.eq(id)).build().list();
            for (DraftLightSetDbData data : draftList) {
                //删除页面
                List<LightSetDoublePageDbData> pageList = data.getPageList();
                // Both single pages of a spread can only be reached through getLeftPage and
                // getRightPage, so they and their images and text are deleted before the spread
                // rows.
                for (LightSetDoublePageDbData doublePage : pageList) {
                    LightSetPageDbData leftPage = doublePage.getLeftPage();
                    deletePage(leftPage);
                    LightSetPageDbData rightPage = doublePage.getRightPage();
                    deletePage(rightPage);
                }
                sDoublePageDao.deleteInTx(pageList);
                //删除底部图片
                List<LightSetEditContentBottomDbData> bottomList = data.getBottomList();
                for (LightSetEditContentBottomDbData bottomData:bottomList
                     ) {
                    // Each bottom item's frame is deleted through ImageEditManager before the
                    // bottom rows themselves.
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
     * Update is delete-then-insert. The re-saved draft gets a fresh row stamped with the current
     * time, so data's old id and date are not carried over. Both steps run in one transaction: if
     * either fails, it is rolled back, the old draft stays and false is returned.
     */
    public boolean updateDraft(final DraftLightSetData data){
        try {
            // removeDraft and saveDraft catch their own exceptions and return false. The callable
            // therefore rethrows a false as an exception, which is what makes callInTx roll back;
            // that exception then lands in the catch below.
            return AppProfile.getDaoSession().callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    //删除数据
                    if (!removeDraft(data.getId())) throw new Exception("Light set draft update failed");
                    //插入数据
                    if (!saveDraft(data.getPageList(), data.getBottomList(),data.getType())) throw new Exception("Light set draft update failed");
                    return true;
                }
            });
        }catch (Exception e){
            MobclickAgent.reportError(UIUtils.getContext(),e);
            return false;
        }
    }
    

    private void deletePage(LightSetPageDbData data){
        // The image edits go through ImageEditManager, the text beans are deleted in one batch,
        // and the page row is deleted last.
        List<ImageEditDbData> imageList = data.getFrameData();
        //删除图片
        sImageEditManager.deleteImageEdit(imageList);
        List<TextEditBean> textList = data.getTextData();
        sTextEditDao.deleteInTx(textList);
        //删除单页
        sPageDao.delete(data);
    }

    private void updateSinglePage(LightSetDoublePageData.LightSetPage singlePage,LightSetPageDbData db){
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
     * Rebuilds a spread from its stored left and right single pages; nothing is written.
     */
    private LightSetDoublePageData convert(LightSetDoublePageDbData p) {
        LightSetDoublePageData _directPage = new LightSetDoublePageData();
        LightSetDoublePageData.LightSetPage leftPage = getSinglePage(p.getLeftPage());
        LightSetDoublePageData.LightSetPage rightPage = getSinglePage(p.getRightPage());
        _directPage.setLeftPage(leftPage);
        _directPage.setRightPage(rightPage);
        return _directPage;
    }

    private LightSetDoublePageData.LightSetPage getSinglePage(LightSetPageDbData dbData) {
        // The type comes from the row, and the text beans are set from the row's relation list as
        // they are; each image edit row is converted by ImageEditManager.
        LightSetDoublePageData.LightSetPage page = new LightSetDoublePageData.LightSetPage(dbData.getType());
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
     * This has a side effect: the frame read by getMemoryFrame is inserted now, and the returned
     * id is stored, so the bottom row inserted later already points to an existing frame.
     */
    private LightSetEditContentBottomDbData convert(LightSetEditContentBottomData bottom) {
        LightSetEditContentBottomDbData d = new LightSetEditContentBottomDbData();
        d.setCount(bottom.getCount());
        FrameData frame = bottom.getMemoryFrame();
        String id = sImageEditManager.insertFrameData(frame);
        d.setFrameId(id);
        return d;
    }

    /**
     * This also writes: the left page is inserted, then the right, and their page ids go into the
     * left and right image id fields of the returned spread row, which is not yet inserted.
     */
    private LightSetDoublePageDbData convert(LightSetDoublePageData s) {
        LightSetDoublePageDbData d = new LightSetDoublePageDbData();
        d.setLeftImageId(insertPage(s.getLeftPage()));
        d.setRightImageId(insertPage(s.getRightPage()));
        return d;
    }

    private String insertPage(LightSetDoublePageData.LightSetPage page) {
        // The page row is inserted first so that its id exists before the image edits and text
        // beans that point to it are saved.
        LightSetPageDbData pageData = new LightSetPageDbData(page.getType());
        sPageDao.insert(pageData);
        sImageEditManager.saveImageEditList(page.getMemoryEditData(),pageData.getId());
        for (TextEditBean b:page.getTextData()
                ) {
            // The caller's text bean objects are changed in place to carry the new page id before
            // the batch insert.
            b.setPageId(pageData.getId());
        }
        sTextEditDao.insertInTx(page.getTextData());
        return pageData.getId();
    }
}
