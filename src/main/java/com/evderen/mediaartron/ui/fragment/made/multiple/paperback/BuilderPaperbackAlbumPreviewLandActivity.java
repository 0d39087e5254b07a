/*
 * Drives a landscape preview of a multi-page album: a preview fragment shows every double page,
 * and EventBus image picks are forwarded to the edit fragment for the current page. After each
 * pick, image paths that vanished from the pages are broadcast for removal. The cart and buy
 * buttons open a check-item dialog; on confirm, every framed image is uploaded, or reused if its
 * path is already remote, and the shared Works object is filled before the cart or order screen
 * opens. Drafts are saved off the main thread by product type. initView registers with EventBus
 * and onDestroy unregisters, and buildDataAndStartNextActivity must run before addShoppingCart or
 * buy, since both read the Works and tracking fields it sets.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.paperback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.db.manager.BabyTimeDraftManager;
import com.evderen.mediaartron.data.db.manager.ImageDraftManager;
import com.evderen.mediaartron.data.db.manager.PaperbackAlbumDraftManager;
import com.evderen.mediaartron.data.db.manager.SeniorDraftManager;
import com.evderen.mediaartron.data.db.manager.VoyageDraftManager;
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.BabyTimeEditContentBottomData;
import com.evderen.mediaartron.data.entity.CheckItemData;
import com.evderen.mediaartron.data.entity.DraftBabyTimeData;
import com.evderen.mediaartron.data.entity.DraftData;
import com.evderen.mediaartron.data.entity.DraftPaperbackAlbumData;
import com.evderen.mediaartron.data.entity.DraftSeniorData;
import com.evderen.mediaartron.data.entity.DraftVoyageData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.PaperbackAlbumDoublePageData;
import com.evderen.mediaartron.data.entity.PaperbackAlbumEditContentBottomData;
import com.evderen.mediaartron.data.entity.PaperbackModuleType;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorEditContentBottomData;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.entity.UploadMaterialData;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageEditContentBottomData;
import com.evderen.mediaartron.data.entity.Works;
import com.evderen.mediaartron.data.event.RemoveDraftEvent;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.production.PaperbackAlbumDataManager;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.data.task.AddShoppingCartTask;
import com.evderen.mediaartron.data.task.MaterialLibraryTask;
import com.evderen.mediaartron.databinding.ActivityBuilderPreviewLandBinding;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.fragment.dialog.ImageUploadDialogFragment;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.fragment.dialog.ProgressDialogFragment;
import com.evderen.mediaartron.ui.fragment.factory.HomeFragmentFactory;
import com.evderen.mediaartron.ui.fragment.made.multiple.UpdateImage;
import com.evderen.mediaartron.ui.fragment.made.multiple.babytime.BabyTimePreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.RemovePreViewImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SelectImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SeniorPreviewFragmentNew;
import com.evderen.mediaartron.ui.fragment.made.multiple.voyage.VoyagePreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.picture.TabFragmentNew;
import com.evderen.mediaartron.ui.helper.ThrottleFirstClickHelper;
import com.evderen.mediaartron.ui.v2.SeniorEditContentItemFragmentNew;
import com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.evderen.mediaartron.ui.v2.event.SelectPageEvent;
import com.evderen.mediaartron.util.ListUtil;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

//横版预览界面
public class BuilderPaperbackAlbumPreviewLandActivity extends AppBaseActivity<ActivityBuilderPreviewLandBinding>
    implements ViewPager.OnPageChangeListener {


    /**
     * Intent extra keys written by the start helpers below and read back in initView; POSITION and
     * DRAFT_ID are only written by some of the helpers, so readers fall back to defaults.
     */
    public static final String TYPE = "ContentType";
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    public static final String POSITION = "Position";
    public static final String IS_DRAFT = "mIsFromDraft";
    public static final String DRAFT_ID = "mDraftId";

    //保存草稿成功requestcode
    public static final int REQUEST_CODE_SAVE_SUCCESS = 0x458;

    private BaseFragmentPagerAdapter mPagerAdapter;
    private boolean isScaling;
    private float scaleFactor;
    /**
     * Cleared when the user backs out of the add-to-cart progress dialog, so a late cart response
     * no longer opens the cart.
     */
    private boolean isStartShoppingCart = true;
    /**
     * True by default, so a finished save closes the screen; the toolbar save button sets it false
     * beforehand to stay here, and the save callback restores it to true.
     */
    private boolean isBack = true;
    /**
     * Page to select once the preview adapter is ready; taken from the POSITION extra, or 0 when
     * absent.
     */
    private int position = 0;
    private boolean open = false;
    private boolean isBanshi = false;
    private List<String> beforeDataList;
    private EditText editTextModel;
    private ArrayList<BaseMedia> mediaList;
    private List<PaperbackModuleType> moduleTypes;
    private TabFragmentNew tabFragmentNew;

    /**
     * Opens the screen without a page position or draft id, so initView falls back to page 0 and a
     * null draft id.
     */
    public static void start(Activity context,ArrayList<BaseMedia> list,int type, boolean mIsFromDraft){
        Intent intent = new Intent(context, BuilderPaperbackAlbumPreviewLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, list);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, mIsFromDraft);
        context.startActivity(intent);
    }

    /**
     * Same as the shorter start but also passes the page to open and the draft id, for reopening
     * an existing draft at a given page.
     */
    public static void start(Activity context,ArrayList<BaseMedia> list,int type,int position, boolean mIsFromDraft, String mDraftId){
        Intent intent = new Intent(context, BuilderPaperbackAlbumPreviewLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, list);
        intent.putExtra(TYPE, type);
        intent.putExtra(POSITION, position);
        intent.putExtra(IS_DRAFT, mIsFromDraft);
        intent.putExtra(DRAFT_ID, mDraftId);
        context.startActivity(intent);
    }

    /**
     * Starts for a result so the caller receives the saved draft id through
     * REQUEST_CODE_SAVE_SUCCESS after a successful save.
     */
    public static void startFromDraft(Activity context,ArrayList<BaseMedia> list,int type, String draftId,boolean mIsFromDraft){
        Intent intent = new Intent(context, BuilderPaperbackAlbumPreviewLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, list);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, mIsFromDraft);
        intent.putExtra(DRAFT_ID, draftId);
        context.startActivityForResult(intent,REQUEST_CODE_SAVE_SUCCESS);
    }

    /**
     * Opens a draft without a picture list, so mediaList is null in initView; the preview data
     * comes from PaperbackAlbumDataManager instead.
     */
    public static void startFromDraft(Activity context,int type, String draftId){
        Intent intent = new Intent(context, BuilderPaperbackAlbumPreviewLandActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, true);
        intent.putExtra(DRAFT_ID, draftId);
        context.startActivity(intent);
    }

    /**
     * Convenience form that marks the work as not coming from a draft.
     */
    public static void start(Activity context,ArrayList<BaseMedia> list,int type){
        BuilderPaperbackAlbumPreviewLandActivity.start(context, list, type, false);
    }

    public boolean getOpenStatus(){
        return open;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_preview_land;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; until then the SelectImageEvent
        // subscriber below receives picks from other screens.
        EventBus.getDefault().register(this);
        // Missing extras fall back to the calendar type, page 0 and not-from-draft; mDraftId stays
        // null when no draft id was passed.
        mCurrentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        mediaList = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        mIsFromDraft = getIntent().getBooleanExtra(IS_DRAFT, false);
        position = getIntent().getIntExtra(POSITION, 0);
        mDraftId = getIntent().getStringExtra(DRAFT_ID);
        statusBarHeight = UIUtils.getStatusBarHeight();
        toolBarHeight = UIUtils.getDefaultToolbarHeight();

        windowHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        windowWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;

        // Click listeners are bound before the preview fragment is added, but they only read the
        // fragment when clicked, by which time initPreviewPage has assigned it.
        initClick();
        initPreviewPage();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        mTvTitle.setText("");
        // The back arrow routes through onBackPressed so it behaves like the system back key.
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mToolbar.getRootView().findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isBack first keeps the screen open after a toolbar save; the save
                // callback sets it back to true.
                isBack = false;
                saveDraftData();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 is the cover pair; other pages show their two page numbers, so position 3 gives
        // (3-1)*2=4 and 3*2-1=5, i.e. 4/5.
        setTitle(position == 0?"底面/封面":String.format("编辑页%d/%d",(position-1)*2,position*2-1));
       mCurrentPosition = position;
        // Clears focus in every senior edit fragment still attached so a focused image or text
        // from the previous page does not stay active.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof SeniorEditContentItemFragmentNew) {
                ((SeniorEditContentItemFragmentNew) fragment).clearFocusView();
            }
        }
        // Keeps the preview fragment's highlighted page in step with the pager.
        seniorPreviewFragment.selectPosition(position,true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK for request code 1111 only marks the work as draft-backed, so the next save
        // takes the update branch; the picker handling and the super call are skipped for it.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            mIsFromDraft = true;
            return;
        }

        // Only the first picked media is used; it is wrapped with the focused image view of the
        // current edit fragment and handed straight to that fragment and to the preview, not
        // posted on EventBus.
        ArrayList<BaseMedia> medias = Boxing.getResult(data);
        if (medias != null && medias.size() > 0) {
            SelectImageEvent selectImageEvent = new SelectImageEvent(getCurrentEditFragment().getIvFocusView(), ((ImageMedia) medias.get(0)));
            getCurrentEditFragment().onGetMessage(selectImageEvent);
            seniorPreviewFragment.onGetMessage(selectImageEvent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {
        // Page data is refreshed from the preview before the edit fragment handles the pick, and
        // the paths present at that moment are captured as plain strings for the comparison in
        // sendEventBus.
        mVoyageDoublePageData = seniorPreviewFragment.getLightSetPageData();
        List<String> beforeDataList = getBeforeDataList();
        getCurrentEditFragment().onGetMessage(event);
        // The destination view may carry its overall page index under R.id.indexForTotal; when
        // that tag is an Integer, the preview jumps to that page.
        Object tag = event.ivDest.getTag(R.id.indexForTotal);
        if (tag instanceof Integer) {
            seniorPreviewFragment.selectPosition((int) tag,true);
        }

        // Runs after the pick has been applied, so the paths collected there reflect the new
        // image.
        sendEventBus(beforeDataList);
    }

    /**
     * Diffs the image paths captured before a pick against the paths now found in
     * mVoyageDoublePageData and posts the ones that disappeared. Left and right pages are walked
     * alike, and frames without frame data, without an image or with an empty path are skipped.
     */
    private void sendEventBus(List<String> beforeDataList) {
        Map<String,ImageData> afterDataMap = new HashMap<>();
        // With null or empty page data the after-map stays empty, so every captured path is
        // reported for removal.
        if(!ListUtil.isEmpty(mVoyageDoublePageData)){

            for (PaperbackAlbumDoublePageData bean : mVoyageDoublePageData) {
                PaperbackAlbumDoublePageData.PaperbackAlbumPage leftPage = bean.getLeftPage();
                PaperbackAlbumDoublePageData.PaperbackAlbumPage rightPage = bean.getRightPage();

                if(leftPage!=null){
                    List<ImageEditData> memoryEditData = leftPage.getMemoryEditData();
                    if(!ListUtil.isEmpty(memoryEditData)){
                        for (ImageEditData data : memoryEditData) {
                            FrameData frameData = data.getFrameData();
                            if(frameData==null){
                                continue;
                            }
                            ImageData memoryImage = frameData.getMemoryImage();
                            if(memoryImage==null){
                                continue;
                            }
                            String contentImage = memoryImage.getContentImage();
                            if(!TextUtils.isEmpty(contentImage)){
                                // Keyed by path, so a path used in several frames appears once;
                                // the lookup below only needs presence.
                                afterDataMap.put(contentImage, memoryImage);
                            }
                        }

                    }

                }

                if(rightPage!=null){
                    List<ImageEditData> memoryEditData = rightPage.getMemoryEditData();
                    if(!ListUtil.isEmpty(memoryEditData)){
                        for (ImageEditData data : memoryEditData) {
                            FrameData frameData = data.getFrameData();
                            if(frameData==null){
                                continue;
                            }
                            ImageData memoryImage = frameData.getMemoryImage();
                            if(memoryImage==null){
                                continue;
                            }
                            String contentImage = memoryImage.getContentImage();
                            if(!TextUtils.isEmpty(contentImage)){
                                afterDataMap.put(contentImage, memoryImage);
                            }
                        }

                    }

                }



            }



        }


        // Example: before holds [a, b, a] and the map holds {a, c}; b is missing, so the posted
        // list is [b]. Duplicates in the before list are reported once per occurrence.
        List<String> deleteImageList = new ArrayList();
        for (String path : beforeDataList) {
            ImageData imageData = afterDataMap.get(path);
            if(imageData==null){
                deleteImageList.add(path);
            }

        }

        // Posted even when nothing was removed, so subscribers receive an empty list in that case.
        EventBus.getDefault().post(new RemovePreViewImageEvent(deleteImageList));


    }

    /**
     * Collects non-empty image paths in page order, left page before right page, keeping
     * duplicates; it returns an empty list when the page data is null or empty.
     */
    private List<String> getBeforeDataList(){
        List<String> list = new ArrayList<>();

        if(!ListUtil.isEmpty(mVoyageDoublePageData)){

            for (PaperbackAlbumDoublePageData bean : mVoyageDoublePageData) {
                PaperbackAlbumDoublePageData.PaperbackAlbumPage leftPage = bean.getLeftPage();
                PaperbackAlbumDoublePageData.PaperbackAlbumPage rightPage = bean.getRightPage();

                if(leftPage!=null){
                    List<ImageEditData> memoryEditData = leftPage.getMemoryEditData();
                    if(!ListUtil.isEmpty(memoryEditData)){
                        for (ImageEditData data : memoryEditData) {
                            FrameData frameData = data.getFrameData();
                            if(frameData==null){
                                continue;
                            }
                            ImageData memoryImage = frameData.getMemoryImage();
                            if(memoryImage==null){
                                continue;
                            }
                            String contentImage = memoryImage.getContentImage();
                            if(!TextUtils.isEmpty(contentImage)){
                                list.add(contentImage);
                            }
                        }

                    }

                }

                if(rightPage!=null){
                    List<ImageEditData> memoryEditData = rightPage.getMemoryEditData();
                    if(!ListUtil.isEmpty(memoryEditData)){
                        for (ImageEditData data : memoryEditData) {
                            FrameData frameData = data.getFrameData();
                            if(frameData==null){
                                continue;
                            }
                            ImageData memoryImage = frameData.getMemoryImage();
                            if(memoryImage==null){
                                continue;
                            }
                            String contentImage = memoryImage.getContentImage();
                            if(!TextUtils.isEmpty(contentImage)){
                                list.add(contentImage);
                            }
                        }

                    }

                }



            }


        }

        return list;
    }

    /**
     * Set in initPreviewPage; almost every later step reads pages, frames and material beans from
     * it, so it must exist before any click or event is handled.
     */
    private PaperbackPreviewFragmentNew seniorPreviewFragment;

    private void initPreviewPage() {
        // Shows all double pages horizontally, taking the page and bottom data held by the
        // PaperbackAlbumDataManager singleton rather than the intent's media list.
        seniorPreviewFragment = PaperbackPreviewFragmentNew.newInstance(PaperbackPreviewFragmentNew.STYLE_HORIZONTAL_ALL_PREVIEW, PaperbackAlbumDataManager.getInstance().getPageData(), PaperbackAlbumDataManager.getInstance().getBottomData());
        seniorPreviewFragment.setBackgroundColor(Color.WHITE);
        seniorPreviewFragment.setImageCheckAble(false);
        // Selecting the start page is deferred until the fragment reports that its adapter is
        // ready.
        seniorPreviewFragment.setOnAdapterReady(new PaperbackPreviewFragmentNew.OnAdapterReady() {
            @Override
            public void ready() {
                seniorPreviewFragment.selectPosition(position, true);
            }
        });
        // The preview fills R.id.framelayout_preview.
        addFragment(R.id.framelayout_preview, seniorPreviewFragment, false);
    }

    public boolean getIsBanShi() {
        return isBanshi;
    }


    private void initClick() {
        dataBinding.ivShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage(true, false);
            }
        });
        dataBinding.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage(false, true);
            }
        });
    }

    /**
     * Builds one check list from every double page, shows it, and on confirm runs the upload
     * pipeline. The boolean pair picks the final route in buildDataAndStartNextActivity: cart,
     * direct buy, or the bottom-sheet choice when both are false.
     */
    public void uploadImage(boolean isAddShoppingCart, boolean isBuy) {

        List<PaperbackAlbumDoublePageData> voyageDoublePageData = seniorPreviewFragment.getLightSetPageData();
        List<ImageEditData> frameList = seniorPreviewFragment.getFrameList();


        ArrayList<CheckItemData> checkItemlist = new ArrayList<CheckItemData>();
        // The loop index i is the double-page index passed to createData, once for the left page
        // (true) and once for the right (false).
        for (int i=0;i<voyageDoublePageData.size();i++) {
            PaperbackAlbumDoublePageData paperbackAlbumDoublePageData = voyageDoublePageData.get(i);
            PaperbackAlbumDoublePageData.PaperbackAlbumPage leftPage = paperbackAlbumDoublePageData.getLeftPage();
            PaperbackAlbumDoublePageData.PaperbackAlbumPage rightPage = paperbackAlbumDoublePageData.getRightPage();
            BuilderPaperbackEditActivity.createData(checkItemlist,i,leftPage,true);
            BuilderPaperbackEditActivity.createData(checkItemlist,i,rightPage,false);
        }

        BuilderCheckItemDialogFragment dialogFragment = new BuilderCheckItemDialogFragment(this);
        dialogFragment.setData(checkItemlist);
        dialogFragment.setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override
            public void onClick(BuilderCheckItemDialogFragment target) {

                // 检查图片是否已经填充
                for (ImageEditData editData : frameList) {
                    ImageData imageData = editData.getFrameData().getMemoryImage();
                    String contentImage = imageData.getContentImage();
                    if (TextUtils.isEmpty(contentImage)) {
                        NormalDialogFragment dialog = NormalDialogFragment.newInstance("提示"
                            , "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null);
                        dialog.show(getSupportFragmentManager(), dialog.getOurTag());
                        return;
                    }
                }



                // 图片已填充， 显示上传数目
                int uploadNum = 1;
                for (ImageEditData editData : frameList) {
                    ImageData imageData = editData.getFrameData().getMemoryImage();
                    String contentImage = imageData.getContentImage();
                    if (contentImage.contains("http"))
                        uploadNum++;
                }


                // Reset before subscribing because onNext counts successes into it and both onNext
                // and onCompleted compare it with frameList.size().
                mUpdateIndex = 0;
                mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", frameList.size(), uploadNum);
                mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());


                // 构建上传图片任务
                List<Observable<Response<UploadMaterialData>>> uploadObservables = getUpdateObservable(frameList);
                // Merged uploads run on the IO scheduler and deliver on the main thread in any
                // order, so each result is matched by the index stamped in getUpdateObservable;
                // one failing source ends the merge through onError.
                Observable.merge(uploadObservables)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Response<UploadMaterialData>>() {

                        @Override
                        public void onCompleted() {
                            // If the stream ends with fewer successful responses than frames, the
                            // upload is treated as failed and the error dialog is shown.
                            if (mUpdateIndex < frameList.size()) {
                                mUploadDialogFragment.dismiss();
                                NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("上传出错",
                                        "请检查网络，稍后重试", "确定", "取消");
                                dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mUploadDialogFragment.dismiss();
                            NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("上传出错",
                                    "请检查网络，稍后重试", "确定", "取消");
                            dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
                        }

                        @Override
                        public void onNext(Response<UploadMaterialData> resp) {
                            // Null or unsuccessful responses are ignored and do not count toward
                            // completion.
                            if (resp == null || !resp.isStatus()) return;

                            // Counted before the path check, so a result whose frame has since
                            // changed still counts toward the total.
                            mUpdateIndex++;
                            UploadMaterialData data = resp.getData();
                            String currentPath = data.getLocalPath();
                            int index = data.getIndex();


                            // The index is the frame's position in frameList, stamped in
                            // getUpdateObservable, so it addresses the same frame that was
                            // uploaded.
                            ImageEditData editData = frameList.get(index);
                            FrameData frameData = editData.getFrameData();
                            ImageData imageData = frameData.getMemoryImage();
                            String localPath = imageData.getContentImage();


                            // The material id and remote scale are applied only if the frame still
                            // shows the uploaded path; fillEditBean then copies them into the
                            // matching material bean.
                            if (localPath.equals(currentPath)) {
                                imageData.setMaterialId(data.getId());
                                imageData.setRemoteScaleSize((float) data.getZoomScale());
                                // 设置数据至Bean
                                fillEditBean(frameData, index);

                                // Already-remote images were counted in uploadNum and are not
                                // advanced again here.
                                if (!localPath.contains("http")) {
                                    mUploadDialogFragment.updateNum();
                                }

                                // 更新完毕
                                if (mUpdateIndex == frameList.size()) {
                                    // 平装相册提交第二张，其余提交第一张
                                    int position = 0;
                                    // Only the paperback album type submits the frame at index 1;
                                    // every other type uses index 0.
                                    if(mCurrentType != Constants.TYPE_VOYAGE
                                            &&mCurrentType != Constants.TYPE_SENIOR
                                            &&mCurrentType != Constants.TYPE_PICK_UP_LIGHT_SET
                                            &&mCurrentType == Constants.TYPE_PAPERBACK_ALBUM){
                                        position = 1;
                                    }

                                    ImageEditData finalEditData = frameList.get(position);
                                    // Calendars are submitted with a fixed size string regardless
                                    // of the frame's own size.
                                    if (mCurrentType == Constants.TYPE_CALENDAR) {
                                        finalEditData.getFrameData().setSize("260X380");
                                    }


                                    // 自主尺寸添加到列表
                                    SuitableSizeHelper.getHelper().addEditDataSinglePic(finalEditData);

                                    // 构建数据并跳转至下一界面
                                    buildDataAndStartNextActivity(finalEditData.getFrameData(), isAddShoppingCart, isBuy);
                                }

                            }

                        }
                    });

            }
        }).setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
            @Override
            public void itemClick(BuilderCheckItemDialogFragment targer, int position) {
                targer.dismiss();
                SelectPageEvent event = new SelectPageEvent(position - 1);
                EventBus.getDefault().post(event);
                finish();
            }
        }).show(this);
    }

    /**
     * Tracking and order fields filled by buildDataAndStartNextActivity and read by
     * trackCompleteOrAddCarOrBuynow; typeName is not assigned anywhere in this class.
     */
    private String typeName;
    private String typeCode;
    private String shapeType;
    private String sku;
    private String workSize;
    private String worksColor;
    private float price;

    /**
     * Maps the chosen frame to type code, size, shape and color, writes them into the shared
     * Works, attaches the preview's material and text edits, then routes to cart, buy or the
     * choice sheet.
     */
    private void buildDataAndStartNextActivity(FrameData frameData, boolean isAddShoppingCart, boolean isBuy) {
        workSize = frameData.getSize();
        worksColor = "";
        shapeType = frameData.getShapeType();

        // Types outside this chain leave typeCode as it was from an earlier call, or null on the
        // first call.
        if (frameData.getType() == Constants.TYPE_CALENDAR) {
            typeCode = "wallCalendar";
            workSize = "260X380";
        } else if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
            typeCode = "deskCalendar";
            // For desk calendars the frame's shape value is stored as the color and the shape is
            // cleared.
            worksColor = frameData.getShapeType();
            shapeType = "";
        } else if (frameData.getType() == Constants.TYPE_SENIOR) {
            typeCode = "seniorYear";
        } else if (frameData.getType() == Constants.TYPE_COLLECTION) {
            typeCode = "littleCollection";
        } else if (frameData.getType() == Constants.TYPE_VOYAGE) {
            typeCode = "voyage";
        } else if (frameData.getType() == Constants.TYPE_PAPERBACK_ALBUM) {
            typeCode = "paperbackAlbum";
        } else if (frameData.getType() == Constants.TYPE_PICK_UP_BABY_TIME) {
            typeCode = "babyTime";
        }
        sku = frameData.getSku();
        price = frameData.getPrice();

        // The Works object is held by SuitableSizeHelper and filled in place; addShoppingCart and
        // the order screen read it from there.
        Works works = SuitableSizeHelper.getHelper().getWorks();
        works.setWorksName(frameData.getTitle())
                .setWorksPrice(frameData.getPrice())
                .setWorksTypeCode(typeCode)
                .setWorksShape(shapeType)                                               // 桌历形状
                .setWorksColor(worksColor)  // 桌历颜色
                .setWorksSize(workSize)
                .setWorksQuantity(1)
                .setSkuCode(frameData.getSku())
                .setMaterialId(frameData.getMemoryImage().getMaterialId())
                .setWorksClientCode("android")
                .setWorksChannelCode("evderen");

        List<MaterialEditBean> materialList = seniorPreviewFragment.getMaterialList();

        for (MaterialEditBean materialEditBean : materialList) {
            //如果是桌历,竖排的为3
            int type = frameData.getType();
            // Only desk-calendar beans get a template number here: 3 when the SKU equals "F20005",
            // otherwise 1; other types keep theirs.
            if(type == Constants.TYPE_ART_DESK_CALENDAR) {
                if(frameData.getSku().equals("F20005")) {
                    //竖排桌历
                    materialEditBean.setTemplateNumber(3);
                } else {
                    materialEditBean.setTemplateNumber(1);
                }
            }
        }

        works.setMaterialEdit(materialList);

        //如果存在文字编辑,将文字编辑数据提交
        List<TextEditBean> textList = seniorPreviewFragment.getTextEditList();
        // Text edits are attached only when the preview returns a list; otherwise the Works keeps
        // whatever text edits it already held.
        if(textList != null){
            works.setTextEdit(textList);
        }

        // The upload dialog stays visible until the Works is built, then closes before any route
        // starts.
        mUploadDialogFragment.dismiss();
        if (isAddShoppingCart) {
            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
            addShoppingCart();
        } else if (isBuy) {
            buy();
        } else {
            // 弹出底部dialog进行确认
            mDialogBuy = new BottomSheetDialog(this);
            View outerView = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
            mDialogBuy.setContentView(outerView);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(((View) outerView.getParent()));
            // Measuring with the screen width as an AT_MOST limit for both dimensions gives the
            // sheet's natural height, and using it as the peek height opens the sheet fully.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
            outerView.measure(widthSpec, widthSpec);
            behavior.setPeekHeight(outerView.getMeasuredHeight());
            View tvAddShoppingCart = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
            if (tvAddShoppingCart != null) {
                // Throttled so rapid taps do not add the same work to the cart twice.
                ThrottleFirstClickHelper.throttleFirst(tvAddShoppingCart, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogBuy.dismiss();
                        trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
                        addShoppingCart();
                    }
                });
            }
            View tvBuy = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_buy);
            if (tvBuy != null) {
                ThrottleFirstClickHelper.throttleFirst(tvBuy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogBuy.dismiss();
                        buy();
                    }
                });
            }
            View tvCancel = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
            if (tvCancel != null) {
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCompleteOrAddCarOrBuynow(typeName + "取消");
                        mDialogBuy.dismiss();
                    }
                });
            }
            // 背景颜色， 默认是暗色
            View vv = mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
            vv.setBackgroundResource(android.R.color.transparent);
            mDialogBuy.show();
        }
    }

    private BottomSheetDialog mDialogBuy;

    /**
     * Shows a cancellable progress dialog, converts paperback-album material edits to the server's
     * template format, and sends the Works; cart refresh, draft removal and opening the cart
     * happen only on success while isStartShoppingCart is still true.
     */
    private void addShoppingCart() {
        isStartShoppingCart = true;
        ProgressDialogFragment dialog = ProgressDialogFragment.newInstance("正在加入购物车");
        dialog.show(getSupportFragmentManager(), dialog.getOurTag());
        dialog.setOnBackPressListener(new Action0() {
            // Backing out of the progress dialog does not cancel the request; it only makes the
            // response handler skip its follow-up steps.
            @Override
            public void call() {
                isStartShoppingCart = false;
            }
        });

        Works works = SuitableSizeHelper.getHelper().getWorks();

        if("paperbackAlbum".equals(works.getWorksTypeCode())){
            //此处传来的是现在屏幕上用的数据，跟最终传给服务端的格式仍旧有差别，所以此处做一下转换
            List<MaterialEditBean> materialEdits = works.getMaterialEdits();
            // A new list holding the same bean objects, so section ids and template numbers set
            // below change the beans that both lists share.
            List<MaterialEditBean> finalTransEdits = new ArrayList<>(materialEdits);
            String workSize = works.getWorksSize();
            //去掉尺寸中的x
            workSize = workSize.replace("x","");
            // The first edit gets section 3 and the second section 1, so at least two material
            // edits are required here.
            materialEdits.get(0).setPageSectionId(3);
            materialEdits.get(1).setPageSectionId(1);
            for (MaterialEditBean materialEditBean : finalTransEdits) {
                int templateNumber = materialEditBean.getTemplateNumber();
                int transNum;
                // Encodes "5", the size with lowercase x removed, then a two-digit template; size
                // "20x20" with template 3 gives "5202003" and template 12 gives "5202012". The
                // numbers are rewritten in place on each bean.
                if(templateNumber<10) {
                    transNum = Integer.parseInt("5" + workSize + "0" + templateNumber);
                } else {
                    transNum = Integer.parseInt("5" + workSize + templateNumber);
                }
                materialEditBean.setTemplateNumber(transNum);
            }
            works.setMaterialEdit(finalTransEdits);
        }


        // RetrofitHelper.subscribe runs the cart request; the lambda below is its response
        // handler.
        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(works),
                response -> {
                    dialog.dismiss();
                    // Only runs if the user did not back out of the progress dialog and the add
                    // succeeded. The cart badge is refreshed, the draft is removed, and the cart
                    // is opened.
                    if (isStartShoppingCart && response != null && response.isStatus()) {
                        HomeFragmentFactory.getInstance().updateShoppingCart();
                        // 发送事件，删除草稿
                        EventBus.getDefault().post(new RemoveDraftEvent(true));
                        ShoppingCartActivity.start(getApplicationContext());
                    }
                });
    }



    /**
     * mCurrentPosition is set by onPageSelected and used by getCurrentEditFragment to find the
     * edit fragment for the visible page.
     */
    private int mCurrentPosition,mCurrentType;
    private String mDraftId;
    private boolean mIsFromDraft;
    private int statusBarHeight,toolBarHeight,windowHeight,windowWidth;
    /**
     * Refreshed from the preview fragment in onGetMessage and walked by getBeforeDataList and
     * sendEventBus.
     */
    private List<PaperbackAlbumDoublePageData> mVoyageDoublePageData;
    private ImageUploadDialogFragment mUploadDialogFragment;
    /**
     * Reset in uploadImage and compared with the frame count to decide completion or failure.
     */
    private int mUpdateIndex = 0;// 图片上传累计
    private class UpdateException extends Exception {
    }

    /**
     * Builds one observable per frame with a non-empty path, each tagged with its frame index so
     * the merged results can be matched back.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(List<ImageEditData> list) {
        List<Observable<Response<UploadMaterialData>>> arrayList = new ArrayList<>();

        MaterialLibraryTask task = new MaterialLibraryTask();
        for (int i = 0; i < list.size(); i++) {
            ImageEditData data = list.get(i);
            FrameData frameData = data.getFrameData();
            ImageData imageData = frameData.getMemoryImage();

            final String contentImage = imageData.getContentImage();
            final String isVertical = data.getIsVertical();
            // Empty frames are skipped, but index keeps the original loop position, so stamped
            // indexes still address frameList directly.
            if (TextUtils.isEmpty(contentImage)) continue;
            Observable<Response<UploadMaterialData>> observable;

            final int index = i;
            // Paths already holding http need no upload; a response with status "1" echoing the
            // stored material id, orientation and remote scale is emitted at once instead.
            if (contentImage.contains("http")) {
                // 已上传过的图片直接构造成功结果
                observable = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                    @Override
                    public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
                        Response<UploadMaterialData> response = new Response<UploadMaterialData>();
                        response.setStatus("1");
                        UploadMaterialData data = new UploadMaterialData();
                        data.setId(imageData.getMaterialId());
                        data.setTemplateNumber(isVertical);
                        data.setZoomScale(imageData.getRemoteScaleSize());
                        response.setData(data);
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }
                });
            } else {
                // Local images are uploaded with the signed-in user's token and pass id, so
                // AppProfile must hold a logged-in user here.
                observable = task.uploadMaterial(
                        AppProfile.getUserInfo().getUser().getUtoken(),
                        AppProfile.getUserInfo().getPassId(),
                        "android",
                        "evderen",
                        contentImage)
                        .retry((integer, throwable) -> {
                            // RxJava's retry predicate receives the attempt count, so a failing
                            // upload is resubscribed while the count is at most 3, giving up to
                            // four attempts before the error reaches the merged stream.
                            if (integer <= 3)
                                return true;
                            else {
                                Observable.error(new UpdateException());
                                return false;
                            }
                        });
            }

            // Successful responses, uploaded or already remote, are stamped with orientation,
            // local path and frame index; failed ones pass through unchanged and onNext ignores
            // them.
            arrayList.add(observable.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                @Override
                public Response<UploadMaterialData> call(Response<UploadMaterialData> resp) {
                    if (resp != null && resp.isStatus()) {
                        UploadMaterialData data = resp.getData();
                        data.setTemplateNumber(isVertical);
                        data.setLocalPath(contentImage);
                        data.setIndex(index);
                    }
                    return resp;
                }
            }));
        }
        return arrayList;
    }


    /**
     * Copies the frame's material id and remote scale into the preview fragment's material bean at
     * the same index, which is what addShoppingCart later sends.
     */
    private void fillEditBean(FrameData frameData, int index) {
        MaterialEditBean materialEditBean = seniorPreviewFragment.getTargetMaterial(index);
        ImageData imageData = frameData.getMemoryImage();
        materialEditBean.setMaterialId(imageData.getMaterialId());
        materialEditBean.setScale(imageData.getRemoteScaleSize());
    }

    /**
     * Asks the server whether this is the user's first order of this kind and opens the order page
     * either way, only with a different title.
     */
    private void buy() {

        RetrofitHelper.subscribe(RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken()),
                new Action1<Response<String>>() {
                    @Override
                    public void call(Response<String> response) {
                        //true表示第一次，false表示不是第一次
                        boolean isFristHeJi = "true".equals(response.getData());

                        // Tracking is sent inside the callback, so it only fires once the server
                        // has answered.
                        trackCompleteOrAddCarOrBuynow(typeName + "直接购买");

                        if (isFristHeJi) {
                            GeneralActivity.start(BuilderPaperbackAlbumPreviewLandActivity.this, GeneralActivity.ORDER, "填写订单", 0);
                        } else {
                            GeneralActivity.start(BuilderPaperbackAlbumPreviewLandActivity.this, GeneralActivity.ORDER, "确认订单", 0);
                        }
                    }
                });
    }

    /**
     * Sends the current order fields to analytics under the given event name; price is turned into
     * text by string concatenation.
     */
    private void trackCompleteOrAddCarOrBuynow(String eventName) {
        Map<String, String> map = new HashMap<>();
        map.put("名称", typeName);
        map.put("SKU", sku);
        map.put("价格", price + "");
        map.put("类型编码", typeCode);
        map.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, eventName, map);
    }

    /**
     * Returns the attached paperback edit fragment whose page equals mCurrentPosition, or null
     * when none matches.
     */
    private PaperbackEditContentItemFragmentNew getCurrentEditFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof PaperbackEditContentItemFragmentNew) {
                PaperbackEditContentItemFragmentNew paperbackEditContentItemFragmentNew = (PaperbackEditContentItemFragmentNew) fragment;
                if(paperbackEditContentItemFragmentNew.getCurrentPosition()==mCurrentPosition){
                    return paperbackEditContentItemFragmentNew;
                }
            }
        }
        return null;
    }

    /**
     * Throws if no edit fragment matches the current page, since the null result is dereferenced.
     */
    public ImageView getDestImage() {
        return getCurrentEditFragment().getIvFocusView();
    }

    /**
     * Shows a progress dialog, saves or updates a draft on the IO scheduler by product type, and
     * reports the boolean result on the main thread. New saves run when mIsFromDraft is false;
     * otherwise a draft object is built with mDraftId and the current time and passed to
     * updateDraft.
     */
    private void saveDraftData() {
        ProgressDialogFragment dialog = ProgressDialogFragment.newInstance("保存中，请稍等");
        dialog.show(getSupportFragmentManager(), dialog.getOurTag());

        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Every branch starts from the same preview fragment and casts it to the preview
                // type its product needs.
                UpdateImage seniorPreviewFragmentNew = (UpdateImage)seniorPreviewFragment;
                List<ImageEditData> list = seniorPreviewFragmentNew.getFrameList();
                boolean success;
                if (mCurrentType == Constants.TYPE_VOYAGE) {
                    VoyageDraftManager voyageDraftManager = AppProfile.getVoyageDraftManager();
                    VoyagePreviewFragment voyagePreviewFragment = (VoyagePreviewFragment) seniorPreviewFragmentNew;
                    List<VoyageDoublePageData> pageData = voyagePreviewFragment.getVoyagePageData();
                    List<VoyageEditContentBottomData> bottomData = voyagePreviewFragment.getVoyageBottomData();
                    if (!mIsFromDraft) {
                        success = voyageDraftManager.saveDraft(pageData, bottomData, mCurrentType);
                    } else {
                        DraftVoyageData draftData = new DraftVoyageData(mDraftId, new Date(), mCurrentType);
                        draftData.setPageList(pageData);
                        draftData.setBottomList(bottomData);
                        success = voyageDraftManager.updateDraft(draftData);
                    }
                } else if (mCurrentType == Constants.TYPE_SENIOR) {
                    SeniorDraftManager seniorDraftManager = AppProfile.getSeniorDraftManager();
                    SeniorPreviewFragmentNew seniorPreviewFragmentNew1 = (SeniorPreviewFragmentNew) seniorPreviewFragmentNew;
                    List<SeniorDoublePageData> voyagePageData = seniorPreviewFragmentNew1.getVoyagePageData();
                    List<SeniorEditContentBottomData> voyageBottomData = seniorPreviewFragmentNew1.getVoyageBottomData();
                    // This branch marks the work as draft-backed after the first save whatever its
                    // result; the voyage and baby-time branches leave mIsFromDraft unchanged.
                    if (!mIsFromDraft) {
                        success = seniorDraftManager.saveDraft(voyagePageData, voyageBottomData, mCurrentType);
                        mIsFromDraft = true;
                    } else {
                        DraftSeniorData draftData = new DraftSeniorData(mDraftId, new Date(), mCurrentType);
                        draftData.setPageList(voyagePageData);
                        draftData.setBottomList(voyageBottomData);
                        success = seniorDraftManager.updateDraft(draftData);
                    }
                } else if (mCurrentType == Constants.TYPE_PAPERBACK_ALBUM) {
                    PaperbackAlbumDraftManager paperbackAlbumDraftManager = AppProfile.getPaperbackAlbumDraftManager();
                    PaperbackPreviewFragmentNew paperbackAlbumPreviewFragment = (PaperbackPreviewFragmentNew) seniorPreviewFragmentNew;
                    List<PaperbackAlbumDoublePageData> paperbackAlbumPageData = paperbackAlbumPreviewFragment.getLightSetPageData();
                    List<PaperbackAlbumEditContentBottomData> paperbackAlbumBottomData = paperbackAlbumPreviewFragment.getLightSetBottomData();
                    if (!mIsFromDraft) {
                        success = paperbackAlbumDraftManager.saveDraft(paperbackAlbumPageData, paperbackAlbumBottomData, mCurrentType);
                        // After a successful first save, later saves in this session take the
                        // update branch.
                        mIsFromDraft = success;
                    } else {
                        DraftPaperbackAlbumData draftData = new DraftPaperbackAlbumData(mDraftId, new Date(), mCurrentType);
                        draftData.setPageList(paperbackAlbumPageData);
                        draftData.setBottomList(paperbackAlbumBottomData);
                        success = paperbackAlbumDraftManager.updateDraft(draftData);
                    }
                    // Both paths store the draft under a new id, listed last, so the next save on
                    // this screen replaces this draft.
                    if (success) {
                        List<DraftPaperbackAlbumData> saved = paperbackAlbumDraftManager.queryDraft();
                        mDraftId = saved.get(saved.size() - 1).getId();
                    }
                } else if (mCurrentType == Constants.TYPE_PICK_UP_BABY_TIME) {
                    BabyTimeDraftManager babyTimeDraftManager = AppProfile.getBabyTimeDraftManager();
                    BabyTimePreviewFragment babyTimePreviewFragment = (BabyTimePreviewFragment) seniorPreviewFragmentNew;
                    List<BabyTimeDoublePageData> babyTimePageData = babyTimePreviewFragment.getBabyTimePageData();
                    List<BabyTimeEditContentBottomData> babyTimeBottomData = babyTimePreviewFragment.getBabyTimeBottomData();
                    if (!mIsFromDraft) {
                        success = babyTimeDraftManager.saveDraft(babyTimePageData, babyTimeBottomData, mCurrentType);
                    } else {
                        DraftBabyTimeData draftData = new DraftBabyTimeData(mDraftId, new Date(), mCurrentType);
                        draftData.setPageList(babyTimePageData);
                        draftData.setBottomList(babyTimeBottomData);
                        success = babyTimeDraftManager.updateDraft(draftData);
                    }
                } else {
                    ImageDraftManager imageDraftManager = AppProfile.getImageDraftManager();

                    // Calendars get their first frame's size fixed before saving, matching the
                    // value sent at checkout.
                    if (mCurrentType == Constants.TYPE_CALENDAR) {
                        list.get(0).getFrameData().setSize("260X380");
                    }

                    if (!mIsFromDraft) {
                            success = imageDraftManager.saveDraft(list, mCurrentType);
                    } else {
                        DraftData data = new DraftData(mDraftId, new Date(), mCurrentType);
                        data.setEditDataList(list);
                        success = imageDraftManager.updateDraft(data);
                    }
                }
                // Exceptions thrown in the branches above skip this and reach the error callback
                // instead.
                subscriber.onNext(success);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        dialog.dismiss();
                        // On success the opener receives the current draft id as the result, so a
                        // later screen can reopen the same draft.
                        if (aBoolean) {
                            // 保存到草稿箱成功
                            ToastUtil.show("保存成功");
                            // Tells the opener which draft is now this work.
                            setResult(RESULT_OK, new Intent().putExtra(DRAFT_ID, mDraftId));
                            // When isBack is still true, the superclass back handling closes the
                            // screen; toolbar saves set it false, so the screen stays open and the
                            // flag is reset for the next save.
                            if(isBack) {
                                BuilderPaperbackAlbumPreviewLandActivity.super.onBackPressed();
                            } else {
                                isBack = true;
                            }
                        } else {
                            ToastUtil.show("保存失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors close the progress dialog, show the exception text, and are
                        // reported to Umeng analytics.
                        dialog.dismiss();
                        ToastUtil.show("发生异常：" + throwable.toString());
                        MobclickAgent.reportError(getApplicationContext(), throwable);
                    }
                });
    }

}
