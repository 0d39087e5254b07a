/*
 * Shows the finished light-set work as a vertical preview and turns it into an order. Tapping cart
 * or buy first lists every page in a check dialog. It then uploads each frame's local image,
 * reusing the stored material id for frames whose path already holds an http address, and fills
 * the shared Works object before adding it to the cart or opening the order screen. The preview
 * fragment is built from LightSetDataManager's page and bottom data, and later steps read frames,
 * materials and texts back from that one fragment. Image replacements arrive through EventBus and
 * Boxing results, and paths no longer used are broadcast; the save icon writes a draft on an io
 * thread.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.evderen.mediaartron.data.db.manager.LightSetDraftManager;
import com.evderen.mediaartron.data.db.manager.SeniorDraftManager;
import com.evderen.mediaartron.data.db.manager.VoyageDraftManager;
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.BabyTimeEditContentBottomData;
import com.evderen.mediaartron.data.entity.CheckItemData;
import com.evderen.mediaartron.data.entity.DraftBabyTimeData;
import com.evderen.mediaartron.data.entity.DraftData;
import com.evderen.mediaartron.data.entity.DraftLightSetData;
import com.evderen.mediaartron.data.entity.DraftSeniorData;
import com.evderen.mediaartron.data.entity.DraftVoyageData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.LightSetEditContentBottomData;
import com.evderen.mediaartron.data.entity.LightSetModuleType;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorEditContentBottomData;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.entity.UploadMaterialData;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageEditContentBottomData;
import com.evderen.mediaartron.data.entity.Works;
import com.evderen.mediaartron.data.event.RemoveDraftEvent;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.production.LightSetDataManager;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.data.task.AddShoppingCartTask;
import com.evderen.mediaartron.data.task.MaterialLibraryTask;
import com.evderen.mediaartron.databinding.ActivityBuilderPreviewBinding;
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

/**
 * Registered on EventBus from initView until onDestroy. The current page index, draft state and
 * the values derived for the Works object live in fields shared by the upload, cart, buy, tracking
 * and save steps.
 */
public class BuilderLightSetPreviewActivity extends AppBaseActivity<ActivityBuilderPreviewBinding> implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys read in initView. Each start method below writes a different subset, so
     * initView falls back to defaults: type to TYPE_CALENDAR, position to 0, draft flag to false
     * and draft id to null.
     */
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    public static final String TYPE = "ContentType";
    public static final String POSITION = "Position";
    public static final String IS_DRAFT = "mIsFromDraft";
    public static final String DRAFT_ID = "mDraftId";
    /**
     * Cleared when the user backs out of the add-to-cart progress dialog. A cart response that
     * arrives later still dismisses the dialog but no longer opens the cart or removes the draft.
     */
    private boolean isStartShoppingCart = true;
    private List<String> beforeDataList;

    /**
     * Starts the preview for a new work that is not tied to a draft, so the first save inserts a
     * new draft.
     */
    public static void start(Activity context, ArrayList<BaseMedia> mediaList, int type) {
        start(context, mediaList, type, false);
    }

    public static void start(Activity context, ArrayList<BaseMedia> mediaList, int type, boolean isFromDraft) {
        Intent intent = new Intent(context, BuilderLightSetPreviewActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, mediaList);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, isFromDraft);
        context.startActivity(intent);
    }

    /**
     * Also passes the page to select once the preview adapter is ready, and the draft id that
     * later saves replace when isFromDraft is true.
     */
    public static void start(Activity context, ArrayList<BaseMedia> mediaList, int type, int position, boolean isFromDraft, String draftId) {
        Intent intent = new Intent(context, BuilderLightSetPreviewActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, mediaList);
        intent.putExtra(TYPE, type);
        intent.putExtra(POSITION, position);
        intent.putExtra(IS_DRAFT, isFromDraft);
        intent.putExtra(DRAFT_ID, draftId);
        context.startActivity(intent);
    }

    /**
     * Request code used by the media-list form of startFromDraft. On a successful save the opener
     * can read RESULT_OK and the DRAFT_ID extra set by saveDraftData.
     */
    public static final int REQUEST_CODE_SAVE_SUCCESS = 1112;

    /**
     * Opens for result under REQUEST_CODE_SAVE_SUCCESS. isDraft decides whether the first save
     * updates the draft with draftId or inserts a new one.
     */
    public static void startFromDraft(Activity context, ArrayList<BaseMedia> mediaList, int type, String draftId, boolean isDraft) {
        Intent intent = new Intent(context, BuilderLightSetPreviewActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, mediaList);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, isDraft);
        intent.putExtra(DRAFT_ID, draftId);
        context.startActivityForResult(intent, REQUEST_CODE_SAVE_SUCCESS);
    }

    /**
     * Opens an existing draft without a media list and always marks it as a draft, so each save
     * goes through updateDraft with draftId.
     */
    public static void startFromDraft(Activity context, int type, String draftId) {
        Intent intent = new Intent(context, BuilderLightSetPreviewActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, true);
        intent.putExtra(DRAFT_ID, draftId);
        context.startActivity(intent);
    }

    /**
     * When true, a successful save also leaves the screen through the superclass back handling.
     * The save icon sets it to false so that save keeps the user here, and the save callback sets
     * it back to true afterwards.
     */
    private boolean isBack = true;
    /**
     * Index of the page last reported by onPageSelected. getCurrentEditFragment matches attached
     * edit fragments against it, so image replacement targets the page on screen.
     */
    private int mCurrentPosition;
    private ArrayList<BaseMedia> mediaList;
    private List<LightSetModuleType> moduleTypes;
    private BaseFragmentPagerAdapter mPagerAdapter;
    private TabFragmentNew tabFragmentNew;
    private int statusBarHeight;
    private int toolBarHeight;
    private int windowHeight;
    private int windowWidth;
    private int mCurrentType;
    private float scaleFactor;
    private boolean isScaling;
    private String typeCode;
    private String typeName;
    private String sku;
    private float price;
    private BottomSheetDialog mDialogBuy;
    private String shapeType;
    private String worksColor;
    private String workSize;
    /**
     * Page to select when the preview adapter reports ready. It comes from the POSITION extra and
     * is 0 when that extra is absent.
     */
    private int position = 0;
    private boolean open = false;

    public boolean getOpenStatus() {
        return open;
    }

    /**
     * The single preview fragment added in initPreviewPage. Upload, save, material filling and
     * image replacement all read page data, frames, materials and texts from this instance.
     */
    private LightSetPreviewFragmentNew seniorPreviewFragment;
    /**
     * Snapshot of the preview's page list, taken on each SelectImageEvent and walked by both
     * getBeforeDataList and sendEventBus.
     */
    private List<LightSetDoublePageData> mVoyageDoublePageData;
    private EditText editTextModel;
    private boolean isBanshi = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_preview;
    }

    /**
     * When true, saves replace the draft stored under mDraftId instead of inserting one. It is set
     * from the IS_DRAFT extra, by a RESULT_OK for request 1111, and after the first senior save or
     * a successful first light-set save.
     */
    private boolean mIsFromDraft;
    private String mDraftId;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so onGetMessage receives SelectImageEvent posts
        // only while this activity is alive.
        EventBus.getDefault().register(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mCurrentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        mediaList = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        mIsFromDraft = getIntent().getBooleanExtra(IS_DRAFT, false);
        position = getIntent().getIntExtra(POSITION, 0);
        mDraftId = getIntent().getStringExtra(DRAFT_ID);
        statusBarHeight = UIUtils.getStatusBarHeight();
        toolBarHeight = UIUtils.getDefaultToolbarHeight();
        windowHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        windowWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;
        // Buttons are wired before the preview fragment is added. Their handlers read
        // seniorPreviewFragment only when clicked, so the order is harmless.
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
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View iv_save = mToolbar.getRootView().findViewById(R.id.iv_save);
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before saving so that saveDraftData keeps this screen open after a
                // successful save instead of going back.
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
        // Page 0 gets the cover title. Any other page shows the two edit page numbers it holds:
        // position 1 gives 0/1, and position 3 gives (3-1)*2=4 and 3*2-1=5, so 4/5.
        setTitle(position == 0 ? "底面/封面" : String.format("编辑页%d/%d", (position - 1) * 2, position * 2 - 1));
        mCurrentPosition = position;
        // Focus is cleared on every SeniorEditContentItemFragmentNew in the fragment manager
        // before the preview jumps to the new page, so no edit view keeps focus from the page left
        // behind.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof SeniorEditContentItemFragmentNew) {
                ((SeniorEditContentItemFragmentNew) fragment).clearFocusView();
            }
        }
        // Keeps the preview's selection in step with the page just chosen.
        seniorPreviewFragment.selectPosition(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK for request 1111 only marks the work as a draft, so later saves update
        // instead of inserting. Every other result is read as a Boxing picker result, and only
        // that branch calls through to super.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            mIsFromDraft = true;
        } else {
            // Only the first picked image is used. It is wrapped with the focused view of the
            // current page's edit fragment, and the same event goes to both that fragment and the
            // preview fragment.
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            if (medias != null && medias.size() > 0) {
                SelectImageEvent event = new SelectImageEvent(getCurrentEditFragment().getIvFocusView(), (ImageMedia) medias.get(0));
                getCurrentEditFragment().onGetMessage(event);
                seniorPreviewFragment.onGetMessage(event);

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles an image choice on the main thread. It snapshots the page data and lists its used
     * paths before the edit fragment applies the new image, then moves the preview to the index
     * stored in the target view's indexForTotal tag when that tag is an Integer. Finally
     * sendEventBus reports the paths that dropped out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {
        mVoyageDoublePageData = seniorPreviewFragment.getLightSetPageData();
        List<String> beforeList = getBeforeDataList();
        getCurrentEditFragment().onGetMessage(event);
        Object tag = event.ivDest.getTag(R.id.indexForTotal);
        if (tag instanceof Integer) {
            seniorPreviewFragment.selectPosition(((Integer) tag).intValue(), true);
        }
        sendEventBus(beforeList);
    }

    /**
     * Collects every non-empty content image path from both sides of each double page into a map
     * keyed by path, then lists each earlier path missing from it. For example, before [a, b] and
     * now {b, c} posts [a]. A path listed twice before and now gone is posted twice, and an empty
     * before list still posts an event with an empty list.
     */
    private void sendEventBus(List<String> beforeList) {
        Map<String, ImageData> map = new HashMap<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (LightSetDoublePageData doublePage : mVoyageDoublePageData) {
                LightSetDoublePageData.LightSetPage leftPage = doublePage.getLeftPage();
                LightSetDoublePageData.LightSetPage rightPage = doublePage.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> entityList = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(entityList)) {
                        for (ImageEditData imageEditData : entityList) {
                            FrameData frameData = imageEditData.getFrameData();
                            if (frameData != null) {
                                ImageData frameMemoryImage = frameData.getMemoryImage();
                                if (frameMemoryImage != null && !TextUtils.isEmpty(frameMemoryImage.getContentImage())) {
                                    map.put(frameMemoryImage.getContentImage(), frameMemoryImage);
                                }
                            }
                        }
                    }
                }
                if (rightPage != null) {
                    List<ImageEditData> entityList = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(entityList)) {
                        for (ImageEditData imageEditData : entityList) {
                            FrameData frameData = imageEditData.getFrameData();
                            if (frameData != null) {
                                ImageData frameMemoryImage = frameData.getMemoryImage();
                                if (frameMemoryImage != null && !TextUtils.isEmpty(frameMemoryImage.getContentImage())) {
                                    map.put(frameMemoryImage.getContentImage(), frameMemoryImage);
                                }
                            }
                        }
                    }
                }
            }
        }
        List<String> disUserList = new ArrayList<>();
        for (String path : beforeList) {
            if (map.get(path) == null) {
                disUserList.add(path);
            }
        }
        RemovePreViewImageEvent event = new RemovePreViewImageEvent(disUserList);
        EventBus.getDefault().post(event);
    }

    /**
     * Walks the same left and right pages as sendEventBus but keeps order and duplicates. Frames
     * without FrameData, without a memory image or with an empty path are skipped, and a null or
     * empty page list gives an empty list.
     */
    private List<String> getBeforeDataList() {
        List<String> beforeList = new ArrayList<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (LightSetDoublePageData doublePage : mVoyageDoublePageData) {
                LightSetDoublePageData.LightSetPage leftPage = doublePage.getLeftPage();
                LightSetDoublePageData.LightSetPage rightPage = doublePage.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> entityList = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(entityList)) {
                        for (ImageEditData imageEditData : entityList) {
                            FrameData frameData = imageEditData.getFrameData();
                            if (frameData != null) {
                                ImageData frameMemoryImage = frameData.getMemoryImage();
                                if (frameMemoryImage != null && !TextUtils.isEmpty(frameMemoryImage.getContentImage())) {
                                    beforeList.add(frameMemoryImage.getContentImage());
                                }
                            }
                        }
                    }
                }
                if (rightPage != null) {
                    List<ImageEditData> entityList = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(entityList)) {
                        for (ImageEditData imageEditData : entityList) {
                            FrameData frameData = imageEditData.getFrameData();
                            if (frameData != null) {
                                ImageData frameMemoryImage = frameData.getMemoryImage();
                                if (frameMemoryImage != null && !TextUtils.isEmpty(frameMemoryImage.getContentImage())) {
                                    beforeList.add(frameMemoryImage.getContentImage());
                                }
                            }
                        }
                    }
                }
            }
        }
        return beforeList;
    }

    private void initPreviewPage() {
        // The preview shows whatever page and bottom data LightSetDataManager holds when this
        // screen opens, in the vertical full-preview style.
        seniorPreviewFragment = LightSetPreviewFragmentNew.newInstance(LightSetPreviewFragmentNew.STYLE_VERTICAL_ALL_PREVIEW_RIGHT,
                LightSetDataManager.getInstance().getPageData(),
                LightSetDataManager.getInstance().getBottomData());
        seniorPreviewFragment.setBackgroundColor(Color.WHITE);
        seniorPreviewFragment.setImageCheckAble(false);
        // Selecting the starting page is deferred to the adapter's ready callback, and it uses the
        // POSITION extra captured in initView.
        seniorPreviewFragment.setOnAdapterReady(new LightSetPreviewFragmentNew.OnAdapterReady() {
            @Override
            public void ready() {
                seniorPreviewFragment.selectPosition(position, true);
            }
        });
        addFragment(R.id.framelayout_preview, seniorPreviewFragment, false);
    }

    public boolean getIsBanShi() {
        return isBanshi;
    }

    /**
     * Cart and buy buttons share uploadImage and differ only in which flag is true. The flag picks
     * the step taken after all uploads finish.
     */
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
     * Lists every page in a check dialog: page index i produces items for its left and right side
     * through BuilderLightSetEditActivity.createData. Uploads start only from the dialog's
     * positive button, and the two flags pass through unchanged to buildDataAndStartNextActivity.
     */
    public void uploadImage(boolean isFromCart, boolean isFromBuy) {
        List<LightSetDoublePageData> pageList = seniorPreviewFragment.getLightSetPageData();
        List<ImageEditData> frameList = seniorPreviewFragment.getFrameList();
        ArrayList<CheckItemData> dataList = new ArrayList<>();
        for (int i = 0; i < pageList.size(); i++) {
            LightSetDoublePageData data = pageList.get(i);
            LightSetDoublePageData.LightSetPage leftData = data.getLeftPage();
            LightSetDoublePageData.LightSetPage rightData = data.getRightPage();
            BuilderLightSetEditActivity.createData(dataList, i, leftData, true);
            BuilderLightSetEditActivity.createData(dataList, i, rightData, false);
        }
        BuilderCheckItemDialogFragment checkItemDialogFragment = new BuilderCheckItemDialogFragment(this);
        checkItemDialogFragment.setData(dataList);

        checkItemDialogFragment
                .setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
                    @Override
                    public void onClick(BuilderCheckItemDialogFragment dialogFragment) {
                        // Any frame with an empty content path stops here with a notice, before
                        // any upload runs. This also keeps the number of observables equal to
                        // frameList.size(), since getUpdateObservable skips empty paths and
                        // completion is detected by that count.
                        for (ImageEditData data : frameList) {
                            if (TextUtils.isEmpty(data.getFrameData().getMemoryImage().getContentImage())) {
                                NormalDialogFragment fragment = NormalDialogFragment.newInstance("提示",
                                        "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null);
                                fragment.show(getSupportFragmentManager(), fragment.getOurTag());
                                return;
                            }
                        }
                        // Starts at 1 and grows by one for each frame whose path contains http.
                        // For example, five frames with two remote ones give 3. The value goes to
                        // the upload dialog together with the total frame count.
                        int imageNum = 1;
                        for (ImageEditData data : frameList) {
                            String contentImagePath = data.getFrameData().getMemoryImage().getContentImage();
                            if (contentImagePath.contains("http")) {
                                imageNum++;
                            }
                        }
                        // The counter is a field shared with earlier runs, so it is reset before
                        // each run. Completion is reached when it equals frameList.size().
                        mUpdateIndex = 0;
                        mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", frameList.size(), imageNum);
                        mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());
                        List<Observable<Response<UploadMaterialData>>> updateList = getUpdateObservable(frameList);
                        // Uploads run in parallel on io threads, and results arrive on the main
                        // thread in any order. Each response therefore carries the frame index set
                        // in getUpdateObservable to find its frame.
                        Observable.merge(updateList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Response<UploadMaterialData>>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Any stream error, including a response without success
                                        // status, closes the progress dialog and shows a network
                                        // hint. merge stops at its first error, so the build step
                                        // is not reached in that run.
                                        mUploadDialogFragment.dismiss();
                                        NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("上传出错",
                                                "请检查网络，稍后重试", "确定", "取消");
                                        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());

                                    }

                                    @Override
                                    public void onNext(Response<UploadMaterialData> response) {
                                        if (response != null && response.isStatus()) {
                                            mUpdateIndex++;
                                            UploadMaterialData responseData = response.getData();
                                            String keyPath = responseData.getLocalPath();
                                            int index = responseData.getIndex();
                                            // index is the frame's position captured in
                                            // getUpdateObservable, so frameList must keep its
                                            // order while a run is in progress.
                                            ImageEditData editData = frameList.get(index);
                                            FrameData frameData = editData.getFrameData();
                                            ImageData imageData = frameData.getMemoryImage();
                                            String path = imageData.getContentImage();
                                            // The frame's image may have been changed while its
                                            // upload was running. In that case the old result is
                                            // not written back, but it still counts toward the
                                            // final step below.
                                            if (path.equals(keyPath)) {
                                                imageData.setMaterialId(responseData.getId());
                                                imageData.setRemoteScaleSize((float) responseData.getZoomScale());
                                                fillEditBean(frameData, index);
                                            }
                                            // The dialog's counter advances only for real uploads.
                                            // Remote frames keep their http address as the local
                                            // path, and imageNum already counted them.
                                            if (!keyPath.contains("http")) {
                                                mUploadDialogFragment.updateNum();
                                            }
                                            // Once every frame has reported, the first frame
                                            // stands for the whole work. A calendar gets the fixed
                                            // 260X380 size, the frame is registered with
                                            // SuitableSizeHelper, and its FrameData supplies the
                                            // title, type, size, sku and price.
                                            if (mUpdateIndex == frameList.size()) {
                                                if (mCurrentType != Constants.TYPE_VOYAGE && mCurrentType != Constants.TYPE_SENIOR) {
                                                }
                                                ImageEditData editData1 = frameList.get(0);
                                                if (mCurrentType == Constants.TYPE_CALENDAR) {
                                                    editData1.getFrameData().setSize("260X380");
                                                }
                                                SuitableSizeHelper.getHelper().addEditDataSinglePic(editData1);
                                                buildDataAndStartNextActivity(editData1.getFrameData(), isFromCart, isFromBuy);
                                            }
                                        } else {
                                            // A non-success response becomes an UpdateException
                                            // and is handled exactly like a stream error.
                                            onError(new UpdateException());
                                        }
                                    }
                                });
                    }
                }).setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
            @Override
            public void itemClick(BuilderCheckItemDialogFragment fragment, int position) {
                fragment.dismiss();
                EventBus.getDefault().post(new SelectPageEvent(position - 1));
                finish();
            }
        }).show(BuilderLightSetPreviewActivity.this);
    }

    /**
     * Progress dialog of the current upload run. buildDataAndStartNextActivity dismisses it, so
     * that method may run only after a run has created and shown it.
     */
    private ImageUploadDialogFragment mUploadDialogFragment;
    /**
     * Count of successful responses in the current upload run; a failure never increments it.
     */
    private int mUpdateIndex = 0;

    /**
     * Turns the first frame into the fields and Works values used for cart, order and tracking,
     * then picks the next step from the flags.
     */
    private void buildDataAndStartNextActivity(FrameData entity, boolean isFromCart, boolean isFromBuy) {
        typeName = entity.getTitle();
        workSize = entity.getSize();
        worksColor = "";
        shapeType = entity.getShapeType();
        // The frame type picks typeCode. For a desk calendar the shape value moves into worksColor
        // and the shape is sent empty; for a wall calendar the size is forced to 260X380. A type
        // not listed keeps typeCode from an earlier run, or null.
        if (entity.getType() == Constants.TYPE_CALENDAR) {
            typeCode = "wallCalendar";
            workSize = "260X380";
        } else if (entity.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
            typeCode = "deskCalendar";
            worksColor = entity.getShapeType();
            shapeType = "";
        } else if (entity.getType() == Constants.TYPE_SENIOR) {
            typeCode = "seniorYear";
        } else if (entity.getType() == Constants.TYPE_COLLECTION) {
            typeCode = "littleCollection";
        } else if (entity.getType() == Constants.TYPE_VOYAGE) {
            typeCode = "voyage";
        } else if (entity.getType() == Constants.TYPE_PICK_UP_LIGHT_SET) {
            typeCode = "pickUpLightSet";
        } else if (entity.getType() == Constants.TYPE_PICK_UP_BABY_TIME) {
            typeCode = "babyTime";
        }

        sku = entity.getSku();
        price = entity.getPrice();
        // Works comes from SuitableSizeHelper, so the object filled here is the same one
        // addShoppingCart sends. The material id is taken from the first frame's memory image,
        // which onNext set after upload.
        Works works = SuitableSizeHelper.getHelper().getWorks();
        works.setWorksName(entity.getTitle())
                .setWorksPrice(entity.getPrice())
                .setWorksTypeCode(typeCode)
                .setWorksShape(shapeType)
                .setWorksColor(worksColor)
                .setWorksSize(workSize)
                .setWorksQuantity(1)
                .setSkuCode(entity.getSku())
                .setMaterialId(entity.getMemoryImage().getMaterialId())
                .setWorksClientCode("android")
                .setWorksChannelCode("evderen");

        // For desk calendars, each material's template number depends on the sku: F20005 gives 3
        // and any other sku gives 1. Other types keep their numbers. getSku must not be null on
        // this path.
        for (MaterialEditBean bean : seniorPreviewFragment.getMaterialList()) {
            if (entity.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
                if (entity.getSku().equals("F20005")) {
                    bean.setTemplateNumber(3);
                } else {
                    bean.setTemplateNumber(1);
                }
            }
        }
        works.setMaterialEdit(seniorPreviewFragment.getMaterialList());
        List<TextEditBean> textList = seniorPreviewFragment.getTextEditList();
        // A null text list leaves whatever text edits Works already holds.
        if (textList != null) {
            works.setTextEdit(textList);
        }
        mUploadDialogFragment.dismiss();
        if (isFromCart) {// 当前是进入购物车
            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
            addShoppingCart();
        } else if (isFromBuy) {
            buy();
        } else {// 当前是进入添加或购买
            // Reached when neither flag is set: a bottom sheet offers add to cart, buy or cancel.
            // The two buttons in initClick always set one flag, so this branch runs only for other
            // callers of uploadImage.
            mDialogBuy = new BottomSheetDialog(this);
            View view = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
            mDialogBuy.setContentView(view);
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
            // The content is measured with the screen width as an AT_MOST bound for both
            // dimensions, and that measured height becomes the peek height so the sheet opens
            // fully shown.
            int w = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
            view.measure(w, w);
            behavior.setPeekHeight(view.getMeasuredHeight());
            View addShoppingCartView = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
            if (addShoppingCartView != null) {
                ThrottleFirstClickHelper.throttleFirst(addShoppingCartView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogBuy.dismiss();
                        trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
                        addShoppingCart();
                    }
                });
            }
            View buyView = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_buy);
            if (buyView != null) {
                ThrottleFirstClickHelper.throttleFirst(buyView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogBuy.dismiss();
                        buy();
                    }
                });
            }

            View cancelView = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
            if (cancelView != null) {
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCompleteOrAddCarOrBuynow(typeName + "取消");
                        mDialogBuy.dismiss();
                    }
                });
            }


            // The design sheet's own background is cleared, so only the inflated layout's
            // background shows.
            mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
            mDialogBuy.show();
        }
    }

    /**
     * Shows a progress dialog and sends the Works object to the cart task. On success, with the
     * flag still set, it asks HomeFragmentFactory to update the cart, posts RemoveDraftEvent(true)
     * and opens the cart with the application context.
     */
    private void addShoppingCart() {
        isStartShoppingCart = true;
        final ProgressDialogFragment dialog = ProgressDialogFragment.newInstance("正在加入购物车");
        dialog.show(getSupportFragmentManager(), dialog.getOurTag());
        dialog.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                isStartShoppingCart = false;
            }
        });
        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(SuitableSizeHelper.getHelper().getWorks()), new Action1<Response>() {
            @Override
            public void call(Response response) {
                dialog.dismiss();
                // The dialog is dismissed for every response. Navigation and draft removal need a
                // success status and a user who did not back out.
                if (isStartShoppingCart && response != null && response.isStatus()) {
                    HomeFragmentFactory.getInstance().updateShoppingCart();
                    EventBus.getDefault().post(new RemoveDraftEvent(true));
                    ShoppingCartActivity.start(getApplicationContext());
                }
            }
        });
    }

    /**
     * Builds one observable per frame with a non-empty path, in frame order. Each observable is
     * tagged with that frame's template number, path and index. A path containing http is not
     * uploaded; any other path goes to MaterialLibraryTask.uploadMaterial with the user's token
     * and passId.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(List<ImageEditData> updateList) {
        List<Observable<Response<UploadMaterialData>>> list = new ArrayList<>();
        MaterialLibraryTask task = new MaterialLibraryTask();
        for (int i = 0; i < updateList.size(); i++) {
            final ImageEditData imageEditData = updateList.get(i);
            final ImageData imageData = imageEditData.getFrameData().getMemoryImage();
            String path = imageData.getContentImage();
            final String isVertical = imageEditData.getIsVertical();
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            Observable<Response<UploadMaterialData>> update;
            if (path.contains("http")) {// 网络地址
                update = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                    @Override
                    public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
                        // The built response reuses the frame's stored material id and remote
                        // scale, so onNext writes the same values back. The map step below then
                        // adds the local path and index.
                        Response<UploadMaterialData> response = new Response<>();
                        response.setStatus("1");
                        UploadMaterialData responseData = new UploadMaterialData();
                        responseData.setId(imageData.getMaterialId());
                        responseData.setTemplateNumber(isVertical);
                        responseData.setZoomScale(imageData.getRemoteScaleSize());
                        response.setData(responseData);
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }
                });
            } else {
                String passId = AppProfile.getUserInfo().getPassId();
                update = task.uploadMaterial(AppProfile.getUserInfo().getUser().getUtoken(), passId,
                        "android", "evderen", path)
                        .retry(new Func2<Integer, Throwable, Boolean>() {
                            @Override
                            public Boolean call(Integer i, Throwable throwable) {
                                if (i <= 3) {
                                    return true;
                                }
                                Observable.error(new UpdateException());
                                return false;
                            }
                        });
            }
            // The path and index are captured per frame so onNext can match a response to its
            // frame and detect a path changed during the upload.
            final String contentImage = path;
            final int index = i;
            // Only successful responses are tagged. Failed ones pass through untagged and are
            // handled as errors in onNext.
            list.add(update.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                @Override
                public Response<UploadMaterialData> call(Response<UploadMaterialData> response) {
                    if (response != null && response.isStatus()) {
                        UploadMaterialData responseData = response.getData();
                        responseData.setTemplateNumber(isVertical);
                        responseData.setLocalPath(contentImage);
                        responseData.setIndex(index);
                    }
                    return response;
                }
            }));
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Copies the frame's new material id and remote scale onto the material bean at the same
     * index, so material beans and frames must share positions.
     */
    private void fillEditBean(FrameData frameData, int position) {
        MaterialEditBean bean = seniorPreviewFragment.getTargetMaterial(position);
        ImageData imageData = frameData.getMemoryImage();
        bean.setMaterialId(imageData.getMaterialId());
        bean.setScale(imageData.getRemoteScaleSize());
    }

    /**
     * Queries isFristHeJi with the user's token. Only the exact data string "true" selects the
     * first order title, and anything else, including null data, selects the second. Both open
     * GeneralActivity's ORDER page.
     */
    private void buy() {
        RetrofitHelper.subscribe(
                RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken()),
                new Action1<Response<String>>() {
                    @Override
                    public void call(Response response) {
                        boolean isFrist = "true".equals(response.getData());
                        trackCompleteOrAddCarOrBuynow(typeName + "直接购买");
                        if (isFrist) {
                            GeneralActivity.start(BuilderLightSetPreviewActivity.this, GeneralActivity.ORDER,
                                    "填写订单", 0);
                        } else {
                            GeneralActivity.start(BuilderLightSetPreviewActivity.this, GeneralActivity.ORDER,
                                    "确认订单", 0);
                        }
                    }
                });
    }

    /**
     * Sends a tracking event named by type with name, sku, price, type code and size. These fields
     * are filled by buildDataAndStartNextActivity, so a call before it sends nulls and a price of
     * 0.0.
     */
    private void trackCompleteOrAddCarOrBuynow(String type) {
        Map<String, String> zhuGeMap = new HashMap<>();
        zhuGeMap.put("名称", typeName);
        zhuGeMap.put("SKU", sku);
        zhuGeMap.put("价格", "" + price);
        zhuGeMap.put("类型编码", typeCode);
        zhuGeMap.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, type, zhuGeMap);
    }

    /**
     * Returns the first attached LightSetEditContentItemFragmentNew whose page equals
     * mCurrentPosition, or null when none matches.
     */
    private LightSetEditContentItemFragmentNew getCurrentEditFragment() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof LightSetEditContentItemFragmentNew) {
                LightSetEditContentItemFragmentNew contentItemFragment = (LightSetEditContentItemFragmentNew) fragment;
                if (contentItemFragment.getCurrentPosition() == mCurrentPosition) {
                    return contentItemFragment;
                }
            }
        }
        return null;
    }

    /**
     * Focused image view of the current page's edit fragment, used as the target of a replacement
     * image.
     */
    public ImageView getDestImage() {
        return getCurrentEditFragment().getIvFocusView();
    }

    /**
     * Saves on an io thread and reports on the main thread. The content type picks the draft
     * manager and the preview fragment class that supplies the data. Without a draft the work is
     * inserted; otherwise a record with mDraftId and the current time replaces the stored one.
     */
    private void saveDraftData() {
        ProgressDialogFragment saveDialog = ProgressDialogFragment.newInstance("保存中，请稍等");
        saveDialog.show(getSupportFragmentManager(), saveDialog.getOurTag());
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                UpdateImage image = seniorPreviewFragment;
                List<ImageEditData> entityList = image.getFrameList();
                boolean isSuccess;
                if (mCurrentType == Constants.TYPE_VOYAGE) {
                    VoyageDraftManager manager = AppProfile.getVoyageDraftManager();
                    VoyagePreviewFragment previewFragment = (VoyagePreviewFragment) image;
                    List<VoyageDoublePageData> data = previewFragment.getVoyagePageData();
                    List<VoyageEditContentBottomData> bottomData = previewFragment.getVoyageBottomData();
                    if (!mIsFromDraft) {
                        isSuccess = manager.saveDraft(data, bottomData, mCurrentType);
                    } else {
                        DraftVoyageData newData = new DraftVoyageData(mDraftId, new Date(), mCurrentType);
                        newData.setPageList(data);
                        newData.setBottomList(bottomData);
                        isSuccess = manager.updateDraft(newData);
                    }
                } else if (mCurrentType == Constants.TYPE_SENIOR) {
                    SeniorDraftManager manager = AppProfile.getSeniorDraftManager();
                    SeniorPreviewFragmentNew seniorFragment = (SeniorPreviewFragmentNew) image;
                    List<SeniorDoublePageData> data = seniorFragment.getVoyagePageData();
                    List<SeniorEditContentBottomData> bottomData = seniorFragment.getVoyageBottomData();
                    if (!mIsFromDraft) {
                        isSuccess = manager.saveDraft(data, bottomData, mCurrentType);
                        mIsFromDraft = true;
                    } else {
                        DraftSeniorData newData = new DraftSeniorData(mDraftId, new Date(), mCurrentType);
                        newData.setPageList(data);
                        newData.setBottomList(bottomData);
                        isSuccess = manager.updateDraft(newData);
                    }
                } else if (mCurrentType == Constants.TYPE_PICK_UP_LIGHT_SET) {
                    LightSetDraftManager manager = AppProfile.getLightSetDraftManager();
                    LightSetPreviewFragmentNew lightSetFragment = (LightSetPreviewFragmentNew) image;
                    List<LightSetDoublePageData> data = lightSetFragment.getLightSetPageData();
                    List<LightSetEditContentBottomData> bottomData = lightSetFragment.getLightSetBottomData();
                    if (!mIsFromDraft) {
                        isSuccess = manager.saveDraft(data, bottomData, mCurrentType);
                        // Only a successful insert turns later saves into updates for the
                        // light-set type.
                        mIsFromDraft = isSuccess;
                    } else {
                        DraftLightSetData newData = new DraftLightSetData(mDraftId, new Date(), mCurrentType);
                        newData.setPageList(data);
                        newData.setBottomList(bottomData);
                        isSuccess = manager.updateDraft(newData);
                    }
                    // Both paths store the draft under a new id, listed last, so the next save on
                    // this screen replaces this draft.
                    if (isSuccess) {
                        List<DraftLightSetData> saved = manager.queryDraft();
                        mDraftId = saved.get(saved.size() - 1).getId();
                    }
                } else if (mCurrentType == Constants.TYPE_PICK_UP_BABY_TIME) {
                    BabyTimeDraftManager babyTimeDraftManager = AppProfile.getBabyTimeDraftManager();
                    BabyTimePreviewFragment babyTimepreviewFragment = (BabyTimePreviewFragment) image;
                    List<BabyTimeDoublePageData> data = babyTimepreviewFragment.getBabyTimePageData();
                    List<BabyTimeEditContentBottomData> bottomData = babyTimepreviewFragment.getBabyTimeBottomData();
                    if (!mIsFromDraft) {
                        isSuccess = babyTimeDraftManager.saveDraft(data, bottomData, mCurrentType);
                    } else {
                        DraftBabyTimeData newData = new DraftBabyTimeData(mDraftId, new Date(), mCurrentType);
                        newData.setPageList(data);
                        newData.setBottomList(bottomData);
                        isSuccess = babyTimeDraftManager.updateDraft(newData);
                    }
                } else {
                    ImageDraftManager manager = AppProfile.getImageDraftManager();
                    if (mCurrentType == Constants.TYPE_CALENDAR) {
                        // A calendar's first frame is set to 260X380 before saving, the same size
                        // buildDataAndStartNextActivity uses.
                        entityList.get(0).getFrameData().setSize("260X380");
                    }
                    if (!mIsFromDraft) {
                        isSuccess = manager.saveDraft(entityList, mCurrentType);
                    } else {
                        DraftData newData = new DraftData(mDraftId, new Date(), mCurrentType);
                        newData.setEditDataList(entityList);
                        isSuccess = manager.updateDraft(newData);
                    }
                }
                // A manager that returns false leads to the failure toast; an exception thrown in
                // this block goes to the error callback instead.
                subscriber.onNext(isSuccess);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuccess) {
                        // The success result carries mDraftId; for a light set this is the id read
                        // back after this save. With isBack true the screen closes through the
                        // superclass back handling; a save from the icon stays here and sets
                        // isBack back to true.
                        saveDialog.dismiss();
                        if (isSuccess) {
                            ToastUtil.show("保存成功");
                            // Tells the opener which draft is now this work.
                            setResult(RESULT_OK, new Intent().putExtra(DRAFT_ID, mDraftId));
                            if (isBack) {
                                BuilderLightSetPreviewActivity.super.onBackPressed();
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
                        // An exception thrown during the save is shown in a toast with its text
                        // and reported through MobclickAgent.reportError.
                        saveDialog.dismiss();
                        ToastUtil.show("发生异常：" + throwable.toString());
                        MobclickAgent.reportError(getApplicationContext(), throwable);
                    }
                });
    }


    /**
     * Marker exception passed to onError when an upload response lacks success status.
     */
    private class UpdateException extends Exception {
    }

}
