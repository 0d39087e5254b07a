/*
 * Shows a landscape, read-only preview of a multi-page light-set work and turns it into an order
 * or a saved draft. Intent extras set the content type, the draft flags and the page to show.
 * initView reads them and adds one LightSetPreviewFragmentNew fed from LightSetDataManager. Image
 * picks arrive as SelectImageEvent and are applied to the edit fragment whose position matches
 * mCurrentPosition and to the preview; images that dropped out are then posted in a
 * RemovePreViewImageEvent. The cart and buy buttons run a page check, upload every frame image,
 * fill the shared Works from SuitableSizeHelper, then add to the cart or open the order screen,
 * while the toolbar save writes a draft through the manager matching mCurrentType.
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
import android.widget.FrameLayout;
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

/**
 * Implements ViewPager.OnPageChangeListener, so page selection drives the title, mCurrentPosition
 * and the preview selection. The body of the draft save runs on an io thread and reads and writes
 * mIsFromDraft and mDraftId. Upload results are observed on the main thread.
 */
public class BuilderLightSetPreviewLandActivity extends AppBaseActivity<ActivityBuilderPreviewLandBinding>implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys written by the start methods and read back in initView. IS_DRAFT and
     * DRAFT_ID decide whether a save inserts a new draft or rewrites an existing one.
     */
    public static final String IS_DRAFT = "mIsFromDraft";
    public static final String DRAFT_ID = "mDraftId";

    public static final String SELECTED_PICTURES = "Selected_Pictures";// 存放已选图片列表
    /**
     * Key for the initial page index. Only the six-argument start writes it, so other launches
     * open at page 0.
     */
    public static final String POSITION = "Position";

    /**
     * Key for the content type; initView falls back to Constants.TYPE_CALENDAR when it is absent.
     */
    public static final String TYPE = "ContentType";
    /**
     * Draft that saves rewrite when mIsFromDraft is true. It is null for launches that pass no
     * DRAFT_ID, and a successful light-set save replaces it with the id of the last stored draft.
     */
    private String mDraftId;

    /**
     * Content type from the TYPE extra. It selects the draft manager in saveDraftData and forces
     * the calendar size during upload.
     */
    private int mCurrentType;

    private BaseFragmentPagerAdapter mPagerAdapter;

    /**
     * The only preview fragment, a LightSetPreviewFragmentNew added in initPreviewPage. Upload,
     * order building, image events and draft saving all read page data, frames and material beans
     * from it.
     */
    private LightSetPreviewFragmentNew seniorPreviewFragment;
    /**
     * Index of the selected pager page, set in onPageSelected; getCurrentEditFragment matches edit
     * fragments against it.
     */
    private int mCurrentPosition;

    private ArrayList<BaseMedia> mediaList;

    private List<LightSetModuleType> moduleTypes;

    /**
     * Page data captured by onGetMessage just before an image edit is applied. getBeforeDataList
     * walks it before the edit, and sendEventBus walks it again afterwards.
     */
    private List<LightSetDoublePageData> mVoyageDoublePageData;

    /**
     * Chooses saveDraft when false and updateDraft when true in saveDraftData; onActivityResult
     * and some save branches set it to true.
     */
    private boolean mIsFromDraft;// 来自草稿箱

    /**
     * Request code passed by the five-argument startFromDraft, so that caller receives the result
     * set in saveDraftData.
     */
    public static final int REQUEST_CODE_SAVE_SUCCESS = 1112;

    private int statusBarHeight, toolBarHeight, windowWidth, windowHeight;

    private boolean isScaling;
    private float scaleFactor;

    /**
     * Bottom sheet offering cart, buy and cancel. It is built only in
     * buildDataAndStartNextActivity, when both order flags are false.
     */
    private BottomSheetDialog mDialogBuy;

    // 购物车
    private boolean isStartShoppingCart = true;

    /**
     * Order details filled by buildDataAndStartNextActivity and reported by
     * trackCompleteOrAddCarOrBuynow. typeCode keeps its previous value when the frame type matches
     * no branch.
     */
    private String typeName, typeCode, sku, worksColor, shapeType, workSize;
    private float price;
    private List<String> beforeDataList;

    private TabFragmentNew tabFragmentNew;
    private EditText editTextModel;
    /**
     * Upload progress dialog, created again on each confirmed upload. The error paths dismiss it,
     * and on full success buildDataAndStartNextActivity does.
     */
    private ImageUploadDialogFragment mUploadDialogFragment;
    /**
     * When true, a successful save leaves the screen through super.onBackPressed. The toolbar save
     * clears it so the screen stays open, and the success callback sets it back to true.
     */
    private boolean isBack = true;

    /**
     * Launches with no draft, no draft id and page 0.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> list, int contentType) {
        start(activity, list, contentType, false);
    }

    /**
     * Writes no DRAFT_ID or POSITION extra, so mDraftId stays null and the preview opens at page
     * 0.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> list, int contentType,
                             boolean fromDraft) {

        Intent intent = new Intent(activity, BuilderLightSetPreviewLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, list);
        intent.putExtra(TYPE, contentType);
        intent.putExtra(IS_DRAFT, fromDraft);
        activity.startActivity(intent);
    }

    /**
     * Initial page from the POSITION extra, default 0. The preview applies it once its adapter
     * reports ready.
     */
    private int position = 0;

    /**
     * The only launcher that sets POSITION, letting the caller open the preview at a chosen page
     * together with a draft flag and id.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> list, int contentType, int position,
                             boolean fromDraft, String draftId) {

        Intent intent = new Intent(activity, BuilderLightSetPreviewLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, list);
        intent.putExtra(TYPE, contentType);
        intent.putExtra(POSITION, position);
        intent.putExtra(IS_DRAFT, fromDraft);
        intent.putExtra(DRAFT_ID, draftId);
        activity.startActivity(intent);
    }

    /**
     * Starts for a result with REQUEST_CODE_SAVE_SUCCESS, so the caller gets the saved draft id
     * back after a successful save.
     */
    public static void startFromDraft(Activity activity, ArrayList<BaseMedia> list, int modelType,
                                      String draftId, boolean fromDraft) {
        Intent intent = new Intent(activity, BuilderLightSetPreviewLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, list);
        intent.putExtra(TYPE, modelType);
        intent.putExtra(IS_DRAFT, fromDraft);
        intent.putExtra(DRAFT_ID, draftId);
        activity.startActivityForResult(intent, REQUEST_CODE_SAVE_SUCCESS);
    }

    /**
     * 必须是草稿箱已有数据才可以使用
     */
    public static void startFromDraft(Activity activity, int modelType, String draftId) {
        // No SELECTED_PICTURES extra is written here, so mediaList is null. IS_DRAFT is forced
        // true, so the first save takes the update path with the given id.
        Intent intent = new Intent(activity, BuilderLightSetPreviewLandActivity.class);
        intent.putExtra(TYPE, modelType);
        intent.putExtra(IS_DRAFT, true);
        intent.putExtra(DRAFT_ID, draftId);
        activity.startActivity(intent);
    }

    public boolean getOpenStatus() {
        return open;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_preview_land;
    }

    /**
     * Registers for events, locks landscape, copies every intent extra into fields and reads the
     * screen metrics, then wires the buttons and adds the preview. position is read before the
     * preview is added, so the ready callback sees the requested page.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Needed for onGetMessage(SelectImageEvent). The matching unregister is in onDestroy, and
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        mCurrentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        mediaList = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        mIsFromDraft = getIntent().getBooleanExtra(IS_DRAFT, false);
        position = getIntent().getIntExtra(POSITION, 0);
        mDraftId = getIntent().getStringExtra(DRAFT_ID);

        statusBarHeight = UIUtils.getStatusBarHeight();
        toolBarHeight = UIUtils.getDefaultToolbarHeight();
        windowHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        windowWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;

        initClick();
        initPreviewPage();
    }

    private boolean open = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, so the destroyed activity stops receiving
        // SelectImageEvent.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets a blank title and a back arrow that runs onBackPressed. The save icon is found through
     * the toolbar's root view and writes a draft without leaving.
     */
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

        // 保存按钮
        mToolbar.getRootView().findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before saving, so the success callback keeps the screen open instead of
                // going back.
                isBack = false;
                // 保存草稿
                saveDraftData();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 is titled 底面/封面. Any other page p is titled 编辑页 followed by (p-1)*2 and 2p-1, so
        // p = 1 gives 0/1 and p = 3 gives 4/5.
        setTitle(position == 0 ? "底面/封面" : String.format("编辑页%d/%d", (position - 1) * 2, position * 2 - 1));
        mCurrentPosition = position;

        // Clears the focused view of every SeniorEditContentItemFragmentNew, so no frame stays
        // focused after the page changes.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SeniorEditContentItemFragmentNew) {
                SeniorEditContentItemFragmentNew item = (SeniorEditContentItemFragmentNew) fragment;
                item.clearFocusView();
            }
        }
        // Keeps the preview's selection in step with the pager.
        seniorPreviewFragment.selectPosition(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1111 with RESULT_OK only marks the work as draft-backed, so the next save
        // updates instead of inserting; super is not called in that branch. Any other result is
        // read as a Boxing picker result, and only the first picked medium is used.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            mIsFromDraft = true;
        } else {
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            // A null or empty picker result changes nothing, but super still runs below.
            if (medias != null && medias.size() > 0) {
                // The picked image goes to the focused image view of the edit fragment at
                // mCurrentPosition. The same event is then handed to the preview so both show it.
                ImageView dest = getCurrentEditFragment().getIvFocusView();
                SelectImageEvent event = new SelectImageEvent(dest, (ImageMedia) medias.get(0));
                getCurrentEditFragment().onGetMessage(event);

                seniorPreviewFragment.onGetMessage(event);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs on the main thread for each SelectImageEvent. It snapshots the page data, records its
     * image paths, applies the event to the current edit fragment, moves the preview to the
     * image's page, then posts the paths that no longer appear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {
        mVoyageDoublePageData = seniorPreviewFragment.getLightSetPageData();
        List<String> beforeDataList = getBeforeDataList();

        LightSetEditContentItemFragmentNew current = getCurrentEditFragment();
        current.onGetMessage(event);
        // The indexForTotal tag may be absent or not an Integer; the preview selection moves only
        // when it holds an Integer.
        Object indexForTotal = event.ivDest.getTag(R.id.indexForTotal);
        if (indexForTotal instanceof Integer) {
            seniorPreviewFragment.selectPosition((Integer) indexForTotal, true);
        }
        sendEventBus(beforeDataList);// 删除多余的图片
    }

    /**
     * Collects the content path of every memory image on both pages of each double page into a
     * map, then lists every earlier path the map lacks. Example: before = [a, b, b] and now {a, c}
     * gives needRemove = [b, b].
     */
    private void sendEventBus(List<String> beforeDataList) {
        HashMap<String,ImageData> map = new HashMap<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (LightSetDoublePageData doublePageData : mVoyageDoublePageData) {
                LightSetDoublePageData.LightSetPage leftPage = doublePageData.getLeftPage();
                LightSetDoublePageData.LightSetPage rightPage = doublePageData.getRightPage();

                if (leftPage != null) {
                    List<ImageEditData> imageEditList = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(imageEditList)) {
                        for (ImageEditData imageEditData : imageEditList) {
                            FrameData frameData = imageEditData.getFrameData();
                            if (frameData != null) {
                                ImageData imageData = frameData.getMemoryImage();
                                if (imageData != null) {
                                    if(!TextUtils.isEmpty(imageData.getContentImage())){
                                       // Keying by path merges repeated images, so a path is kept
                                       // as long as any frame still uses it.
                                       map.put(imageData.getContentImage(),imageData);
                                    }
                                }
                            }
                        }
                    }
                }

                if (rightPage != null) {
                    List<ImageEditData> imageEditList = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(imageEditList)) {
                        for (ImageEditData imageEditData : imageEditList) {
                            FrameData frameData = imageEditData.getFrameData();
                            if (frameData != null) {
                                ImageData imageData = frameData.getMemoryImage();
                                if (imageData != null) {
                                    if (!TextUtils.isEmpty(imageData.getContentImage())) {
                                        map.put(imageData.getContentImage(),imageData);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        List<String> needRemove = new ArrayList<>();
        for (String before : beforeDataList) {
            if(map.get(before)==null)
                needRemove.add(before);
        }
        // Posted even when needRemove is empty.
        EventBus.getDefault().post(new RemovePreViewImageEvent(needRemove));
    }

    /**
     * Makes the same walk as sendEventBus but into a list, keeping page order and duplicates.
     * Frames with no frame data, no memory image or an empty path are skipped. When
     * ListUtil.isEmpty reports the page list empty, the result is empty.
     */
    private List<String> getBeforeDataList() {
        List<String> beforeDataList = new ArrayList<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (LightSetDoublePageData doublePageData : mVoyageDoublePageData) {
                LightSetDoublePageData.LightSetPage leftPage = doublePageData.getLeftPage();
                LightSetDoublePageData.LightSetPage rightPage = doublePageData.getRightPage();

                if (leftPage != null) {
                    List<ImageEditData> imageEditList = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(imageEditList)) {
                        for (ImageEditData imageEditData : imageEditList) {
                            FrameData frameData = imageEditData.getFrameData();
                            if (frameData != null) {
                                ImageData imageData = frameData.getMemoryImage();
                                if (imageData != null) {
                                    if(!TextUtils.isEmpty(imageData.getContentImage())){
                                        beforeDataList.add(imageData.getContentImage());
                                    }
                                }
                            }
                        }
                    }
                }

                if (rightPage != null) {
                    List<ImageEditData> imageEditList = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(imageEditList)) {
                        for (ImageEditData imageEditData : imageEditList) {
                            FrameData frameData = imageEditData.getFrameData();
                            if (frameData != null) {
                                ImageData imageData = frameData.getMemoryImage();
                                if (imageData != null) {
                                    if (!TextUtils.isEmpty(imageData.getContentImage())) {
                                        beforeDataList.add(imageData.getContentImage());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return beforeDataList;
    }

    private void initPreviewPage() {
        // Builds the horizontal all-pages preview from the page and bottom data held by
        // LightSetDataManager, with a white background and image checking turned off.
        seniorPreviewFragment = LightSetPreviewFragmentNew.newInstance(LightSetPreviewFragmentNew.STYLE_HORIZONTAL_ALL_PREVIEW, LightSetDataManager.getInstance().getPageData(), LightSetDataManager.getInstance().getBottomData());
        seniorPreviewFragment.setBackgroundColor(Color.WHITE);
        seniorPreviewFragment.setImageCheckAble(false);

        // The start page is applied in this ready callback, after the preview's adapter exists,
        // rather than right after the fragment is created.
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

    private boolean isBanshi = false;

    /**
     * The cart icon calls uploadImage(true, false) and the buy button calls uploadImage(false,
     * true). Neither passes two false flags, so these buttons never reach the bottom-sheet branch
     * of buildDataAndStartNextActivity.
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
     * Count of successful upload responses in the current batch. It is reset to 0 on each confirm
     * and compared with the frame count to decide when every upload has finished.
     */
    private int mUpdateIndex = 0;

    /**
     * Builds one CheckItemData pair per double page through
     * BuilderLightSetEditActivity.createData, with the left page flagged true and the right page
     * false, then shows the check dialog. Its positive button validates the frames, uploads them
     * and builds the order. Tapping an item closes this screen and sends that page to the editor.
     * Both flags are passed on unchanged to buildDataAndStartNextActivity.
     */
    public void uploadImage(boolean shoppingCard, boolean isBuy) {
        List<LightSetDoublePageData> lightSetPageData = seniorPreviewFragment.getLightSetPageData();
        // Frame list captured once; the upload streams, the index lookups in onNext and the
        // completion count all refer to this same list.
        final List<ImageEditData> frameList = seniorPreviewFragment.getFrameList();
        ArrayList<CheckItemData> itemDataList = new ArrayList<>();
        for (int i = 0; i < lightSetPageData.size(); i++) {
            LightSetDoublePageData doublePage = lightSetPageData.get(i);
            LightSetDoublePageData.LightSetPage leftPage = doublePage.getLeftPage();
            LightSetDoublePageData.LightSetPage rightPage = doublePage.getRightPage();
            BuilderLightSetEditActivity.createData(itemDataList, i, leftPage, true);
            BuilderLightSetEditActivity.createData(itemDataList, i, rightPage, false);
        }

        BuilderCheckItemDialogFragment checkDialog = new BuilderCheckItemDialogFragment(this);
        checkDialog.setData(itemDataList);
        checkDialog.setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override
            public void onClick(BuilderCheckItemDialogFragment fragment) {
                // Any frame with an empty image path stops the whole flow with a notice before
                // anything is uploaded. Because of this, getUpdateObservable later yields one
                // stream per frame.
                for (ImageEditData imageEditData : frameList) {
                    if (TextUtils.isEmpty(imageEditData.getFrameData().getMemoryImage().getContentImage())) {
                        NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("提示", "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null);
                        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
                        return;
                    }
                }

                // Starts at 1 and adds one per frame whose path contains http, so four frames with
                // one remote image give 2. The value is passed to the dialog as its second count,
                // beside frameList.size().
                int pictureSize = 1;
                for (ImageEditData imageEditData : frameList) {
                    if (imageEditData.getFrameData().getMemoryImage().getContentImage().contains("http")) {
                        pictureSize++;
                    }
                }

                // Reset here so a repeated upload counts from zero.
                mUpdateIndex = 0;

                final int finalPictureUploadSize = pictureSize;
                mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", frameList.size(), finalPictureUploadSize);
                mUploadDialogFragment.show(getSupportFragmentManager(),
                        mUploadDialogFragment.getOurTag());

                // merge subscribes to all upload streams at once on the io scheduler. Responses
                // therefore reach onNext on the main thread in arrival order, not frame order, and
                // the index inside each response ties it back to its frame.
                Observable.merge(getUpdateObservable(frameList))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<UploadMaterialData>>() {
                            @Override
                            public void onCompleted() {
                                // Completion with fewer successes than frames means some response
                                // was missing or failed, so the dialog is closed and an error is
                                // shown. With full success, buildDataAndStartNextActivity has
                                // already closed the dialog.
                                if (mUpdateIndex < frameList.size()) {
                                    mUploadDialogFragment.dismiss();
                                    NormalDialogFragment dialogFragment = NormalDialogFragment
                                            .newInstance("上传出错", "请检查网络，稍后重试"
                                                    , "确定", "取消");
                                    dialogFragment.show(getSupportFragmentManager()
                                            , dialogFragment.getOurTag());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                mUploadDialogFragment.dismiss();
                                NormalDialogFragment dialogFragment = NormalDialogFragment
                                        .newInstance("上传出错", "请检查网络，稍后重试"
                                                , "确定", "取消");
                                dialogFragment.show(getSupportFragmentManager()
                                        , dialogFragment.getOurTag());
                            }

                            @Override
                            public void onNext(Response<UploadMaterialData> uploadMaterialDataResponse) {
                                // Only a non-null response with a true status counts toward
                                // mUpdateIndex. Anything else is ignored here and caught by the
                                // check in onCompleted.
                                if (uploadMaterialDataResponse != null &&
                                        uploadMaterialDataResponse.isStatus()) {
                                    mUpdateIndex++;

                                    UploadMaterialData uploadMaterialData =
                                            uploadMaterialDataResponse.getData();
                                    String uploadMaterialDataLocalPath =
                                            uploadMaterialData.getLocalPath();

                                    // Index set in getUpdateObservable: the frame's position in
                                    // frameList.
                                    int index = uploadMaterialData.getIndex();

                                    FrameData frameData =
                                            frameList.get(index).getFrameData();

                                    ImageData memoryImage = frameData.getMemoryImage();
                                    // A result is applied only if the frame still holds the path
                                    // that was uploaded. If the image was replaced in the
                                    // meantime, the result is skipped, but it still counts toward
                                    // the completion check below.
                                    if (memoryImage.getContentImage()
                                            .equals(uploadMaterialDataLocalPath)) {
                                        // Stores the server's material id and scale on the frame,
                                        // then copies them to the preview's material bean at the
                                        // same index.
                                        memoryImage.setMaterialId(uploadMaterialData.getId());
                                        memoryImage.setRemoteScaleSize((float) uploadMaterialData.getZoomScale());
                                        fillEditBean(frameData, index);
                                    }
                                    // The progress dialog advances only for local files; remote
                                    // images pass without a tick.
                                    if (!uploadMaterialDataLocalPath.contains("http")) {

                                        mUploadDialogFragment.updateNum();
                                    }
                                    // The response that brings the count up to frameList.size()
                                    // builds the order once, using the first frame to represent
                                    // the whole work.
                                    if (mUpdateIndex == frameList.size()) {

                                        ImageEditData firstImageEditData = frameList.get(0);

                                        if (mCurrentType == Constants.TYPE_CALENDAR) {
                                            // A calendar's first frame is forced to 260X380, the
                                            // same size saveDraftData forces, before the size
                                            // helper reads it.
                                            firstImageEditData.getFrameData().setSize("260X380");
                                        }

                                        // Hands the first frame to SuitableSizeHelper, whose
                                        // shared Works is filled next in
                                        // buildDataAndStartNextActivity.
                                        SuitableSizeHelper.getHelper()
                                                .addEditDataSinglePic(firstImageEditData);

                                        buildDataAndStartNextActivity(
                                                firstImageEditData.getFrameData(), shoppingCard, isBuy);
                                    }
                                }
                            }
                        });
            }
        }).setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
            @Override
            public void itemClick(BuilderCheckItemDialogFragment checkItemDialog, int page) {
                // Page numbers from the dialog are one higher than the page index the event
                // carries, so page 3 posts SelectPageEvent(2); finish then closes the preview.
                checkItemDialog.dismiss();
                //跳转至编辑页
                EventBus.getDefault().post(new SelectPageEvent(page - 1));
                finish();
            }
        }).show(this);
    }

    /**
     * Only instantiated inside the retry predicate in getUpdateObservable.
     */
    private class UpdateException extends Exception {
    }

    /**
     * Copies title, size, shape, sku and price from the given frame into the tracking fields and
     * maps its type to a typeCode. It then fills the shared Works from SuitableSizeHelper,
     * attaches the preview's material and text edits and dismisses the upload dialog. Finally it
     * adds to the cart when bool is true, buys when isBuy is true, or shows the choice sheet.
     */
    private void buildDataAndStartNextActivity(final FrameData selectedEditData, boolean bool,
                                               boolean isBuy) {
        typeName = selectedEditData.getTitle();
        workSize = selectedEditData.getSize();
        worksColor = "";
        shapeType = selectedEditData.getShapeType();

        // Wall calendars always get typeCode wallCalendar and size 260X380. Desk calendars move
        // the shape value into the color and clear the shape. The other listed types only set
        // typeCode.
        if (selectedEditData.getType() == Constants.TYPE_CALENDAR) {
            typeCode = "wallCalendar";
            workSize = "260X380";
        } else if (selectedEditData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
            typeCode = "deskCalendar";
            worksColor = selectedEditData.getShapeType();
            shapeType = "";
        } else if (selectedEditData.getType() == Constants.TYPE_SENIOR) {
            typeCode = "seniorYear";
        } else if (selectedEditData.getType() == Constants.TYPE_COLLECTION) {
            typeCode = "littleCollection";
        } else if (selectedEditData.getType() == Constants.TYPE_VOYAGE) {
            typeCode = "voyage";
        } else if (selectedEditData.getType() == Constants.TYPE_PICK_UP_LIGHT_SET) {
            typeCode = "pickUpLightSet";
        }else if (selectedEditData.getType() == Constants.TYPE_PICK_UP_BABY_TIME) {
            typeCode = "babyTime";
        }
        sku = selectedEditData.getSku();
        price = selectedEditData.getPrice();

        SuitableSizeHelper helper = SuitableSizeHelper.getHelper();
        // This is the helper's shared Works, so addShoppingCart later sends exactly what is filled
        // here.
        Works works = helper.getWorks();

        works.setWorksName(selectedEditData.getTitle())
                .setWorksPrice(selectedEditData.getPrice())
                .setWorksTypeCode(typeCode)
                .setWorksShape(shapeType)
                .setWorksColor(worksColor)
                .setWorksSize(workSize)
                .setWorksQuantity(1)
                .setSkuCode(selectedEditData.getSku())
                .setMaterialId(selectedEditData.getMemoryImage().getMaterialId())
                .setWorksClientCode("android")
                .setWorksChannelCode("evderen");

        List<MaterialEditBean> materialList = seniorPreviewFragment.getMaterialList();

        // Only desk calendars change their beans: sku F20005 gives every material bean template
        // number 3, and any other sku gives 1.
        for (MaterialEditBean materialEditBean : materialList) {
            if (selectedEditData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
                if (selectedEditData.getSku().equals("F20005")) {
                    materialEditBean.setTemplateNumber(3);
                } else {
                    materialEditBean.setTemplateNumber(1);
                }
            }
        }

        works.setMaterialEdit(materialList);

        List<TextEditBean> textEditList = seniorPreviewFragment.getTextEditList();
        // A null list leaves whatever text edits the shared Works already held.
        if (textEditList != null) {
            works.setTextEdit(textEditList);
        }

        mUploadDialogFragment.dismiss();
        // bool wins over isBuy when both are true.
        if (bool) {
            // 加入购物车
            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
            addShoppingCart();
        } else if (isBuy) {
            buy();
        } else {
            // 显示购物车底部弹窗
            mDialogBuy = new BottomSheetDialog(this);
            View view = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
            mDialogBuy.setContentView(view);

            // 按内容高度设置弹窗的展开高度
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());

            int realWidth = getResources().getDisplayMetrics().widthPixels;
            int measureSpec = View.MeasureSpec.makeMeasureSpec(realWidth, View.MeasureSpec.AT_MOST);
            view.measure(measureSpec, measureSpec);
            behavior.setPeekHeight(view.getMeasuredHeight());

            View viewById = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
            if (viewById != null) {
                ThrottleFirstClickHelper.throttleFirst(viewById, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogBuy.dismiss();
                        trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
                        addShoppingCart();
                    }
                });
            }

            View viewById1 = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_buy);
            if (viewById1 != null) {
                ThrottleFirstClickHelper.throttleFirst(viewById1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogBuy.dismiss();
                        buy();
                    }
                });
            }

            View viewById2 = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
            if (viewById2 != null) {
                viewById2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCompleteOrAddCarOrBuynow(typeName
                                + "取消");
                        mDialogBuy.dismiss();
                    }
                });
            }

            // 背景设为透明，避免边角露出白色
            FrameLayout bottomSheet =
                    mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackgroundResource(android.R.color.transparent);

            mDialogBuy.show();
        }
    }

    /**
     * Posts the helper's shared Works through AddShoppingCartTask while a progress dialog is
     * shown.
     */
    private void addShoppingCart() {
        // Reset on every call, so backing out of an earlier attempt does not suppress this one.
        isStartShoppingCart = true;

        final ProgressDialogFragment progressDialogFragment =
                ProgressDialogFragment.newInstance("正在加入购物车");
        progressDialogFragment.show(getSupportFragmentManager(),
                progressDialogFragment.getOurTag());
        progressDialogFragment.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                // Backing out of the progress dialog stops the cart screen from opening when the
                // response arrives.
                isStartShoppingCart = false;
            }
        });

        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(SuitableSizeHelper.getHelper().getWorks()),
                new Action1<Response>() {
            @Override
            public void call(Response o) {
                // The dialog is dismissed on every response, a failed or null one included.
                progressDialogFragment.dismiss();
                // The cart badge refresh, the draft removal and the cart screen all happen only
                // when the user did not back out of the progress dialog and the add succeeded.
                if (isStartShoppingCart && o != null && o.isStatus()) {
                    HomeFragmentFactory.getInstance().updateShoppingCart();

                    EventBus.getDefault().post(new RemoveDraftEvent(true));
                    ShoppingCartActivity.start(getApplicationContext());
                }
            }
        });
    }

    /**
     * Returns one stream per frame with a non-empty image path. Paths containing http count as
     * already uploaded and are answered at once with the stored material id, orientation and
     * remote scale. Other paths are uploaded through MaterialLibraryTask with the user's token and
     * id and are retried on failure. Each stream is mapped so that a successful response carries
     * the orientation, the original path and the frame's index.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(
            final List<ImageEditData> vDatas) {
        List<Observable<Response<UploadMaterialData>>> list = new ArrayList<>();
        final MaterialLibraryTask task = new MaterialLibraryTask();

        for (int i = 0; i < vDatas.size(); i++) {
            ImageEditData vData = vDatas.get(i);
            final ImageData image = vData.getFrameData().getMemoryImage();
            final String contentImage = image.getContentImage();
            final String isVertical = vData.getIsVertical();
            if (!TextUtils.isEmpty(contentImage)) {
                Observable<Response<UploadMaterialData>> uploadObservable;

                // A plain substring test, so any path containing http, https included, counts as
                // remote.
                if (contentImage.contains("http")) {
                    // Synchronous stream that emits one response and then completes, so remote
                    // images go through the same mapping and counting as real uploads.
                    uploadObservable =
                            Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                                @Override
                                public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
                                    Response<UploadMaterialData> response = new Response<>();
                                    response.setStatus("1");

                                    UploadMaterialData data = new UploadMaterialData();
                                    data.setId(image.getMaterialId());
                                    data.setTemplateNumber(isVertical);
                                    data.setZoomScale(image.getRemoteScaleSize());
                                    response.setData(data);

                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }
                            );
                } else {
                    // The user's pass id and token are read when the stream is built, not when it
                    // runs on the io scheduler.
                    String userId = AppProfile.getUserInfo().getPassId();
                    uploadObservable = task.uploadMaterial(
                            AppProfile.getUserInfo().getUser().getUtoken(), userId,
                            "android",
                            "evderen",
                            contentImage).retry(new Func2<Integer, Throwable, Boolean>() {
                        @Override
                        public Boolean call(Integer integer, Throwable throwable) {
                            if (integer <= 3) {
                                return true;
                            } else {
                                Observable.error(new UpdateException());
                                return false;
                            }
                        }
                    });
                }

                // Copy of i for the inner class. It is the frame's position in vDatas, so skipped
                // empty frames do not shift later indices.
                final int index = i;
                list.add(uploadObservable.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                    @Override
                    public Response<UploadMaterialData> call(
                            Response<UploadMaterialData> uploadMaterialDataResponse) {
                        // Only successful responses are tagged; a failed one passes through
                        // untouched, and onNext ignores it.
                        if (uploadMaterialDataResponse != null &&
                                uploadMaterialDataResponse.isStatus()) {

                            UploadMaterialData data =
                                    uploadMaterialDataResponse.getData();
                            data.setTemplateNumber(isVertical);
                            data.setLocalPath(contentImage);
                            data.setIndex(index);
                        }
                        return uploadMaterialDataResponse;
                    }
                }));
            }
        }

        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds ButterKnife views after the base onCreate has run.
        ButterKnife.bind(this);
    }

    /**
     * Copies the material id and remote scale from the frame's memory image onto the preview's
     * material bean at the same index. buildDataAndStartNextActivity later hands that bean list to
     * the Works.
     */
    private void fillEditBean(FrameData selectedEditData, int index) {

        MaterialEditBean targetMaterial = seniorPreviewFragment.getTargetMaterial(index);

        ImageData imageData = selectedEditData.getMemoryImage();
        targetMaterial.setMaterialId(imageData.getMaterialId());
        targetMaterial.setScale(imageData.getRemoteScaleSize());
    }

    private void buy() {
        // Calls isFristHeJi with the user's token and logs the direct-buy event. It then opens the
        // ORDER screen titled 填写订单 when the data is the string true, and 确认订单 otherwise.
        RetrofitHelper.subscribe(RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken()),
                new Action1<Response<String>>() {
                    @Override
                    public void call(Response o) {
                        trackCompleteOrAddCarOrBuynow(typeName
                                + "直接购买");
                        // Any other data, null included, gives the second title.
                        if ("true".equals(o.getData())) {
                            GeneralActivity.start(BuilderLightSetPreviewLandActivity.this, GeneralActivity.ORDER, "填写订单", 0);
                        } else {
                            GeneralActivity.start(BuilderLightSetPreviewLandActivity.this, GeneralActivity.ORDER, "确认订单", 0);
                        }
                    }
                });
    }

    /**
     * Sends one analytics event named by str, carrying the name, sku, price, type code and size.
     * price + "" renders a float, so 99 becomes 99.0.
     */
    private void trackCompleteOrAddCarOrBuynow(String str) {
        Map<String, String> map = new HashMap<>();
        map.put("名称", typeName);
        map.put("SKU", sku);
        map.put("价格", price + "");
        map.put("类型编码", typeCode);
        map.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, str, map);
    }

    /**
     * Returns the first LightSetEditContentItemFragmentNew whose own position equals
     * mCurrentPosition, or null when none matches. onGetMessage, onActivityResult and getDestImage
     * call methods on the result directly.
     */
    private LightSetEditContentItemFragmentNew getCurrentEditFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {

            if (fragment instanceof LightSetEditContentItemFragmentNew) {
                LightSetEditContentItemFragmentNew lightSetEditContentItemFragmentNew = (LightSetEditContentItemFragmentNew) fragment;
                if (lightSetEditContentItemFragmentNew.getCurrentPosition() == mCurrentPosition) {
                    return lightSetEditContentItemFragmentNew;
                }
            }
        }
        return null;
    }

    /**
     * Focused image view of the current edit fragment; it needs an edit fragment at
     * mCurrentPosition.
     */
    public ImageView getDestImage() {
        return getCurrentEditFragment().getIvFocusView();
    }

    // 修改的数据保存
    private void saveDraftData() {
        // Shown on the main thread before the save work moves to the io scheduler; success,
        // failure and error each dismiss it.
        final ProgressDialogFragment saveDialog = ProgressDialogFragment.newInstance("保存中，请稍等");
        saveDialog.show(getSupportFragmentManager(), saveDialog.getOurTag());

        // Runs once per subscription on an io thread. It picks the draft manager by mCurrentType,
        // casts the preview to the matching fragment type, and inserts or updates a draft,
        // emitting whether that worked.
        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean aBoolean;

                // Held through the UpdateImage type; each branch casts it to the preview class
                // that branch expects.
                UpdateImage previewFragment = seniorPreviewFragment;

                // Read for every type but used only by the image-draft branch at the end.
                List<ImageEditData> frameList = previewFragment.getFrameList();

                if (mCurrentType == Constants.TYPE_VOYAGE) {
                    VoyageDraftManager draftManager = AppProfile.getVoyageDraftManager();
                    VoyagePreviewFragment voyagePreviewFragment =
                            (VoyagePreviewFragment) previewFragment;
                    List<VoyageDoublePageData> pageData =
                            voyagePreviewFragment.getVoyagePageData();
                    List<VoyageEditContentBottomData> bottomData =
                            voyagePreviewFragment.getVoyageBottomData();
                    // A first save inserts pageData and bottomData as a new draft. Later saves
                    // rebuild the draft under mDraftId with the current time. This branch leaves
                    // mIsFromDraft unchanged.
                    if (!mIsFromDraft) {
                        aBoolean = draftManager.saveDraft(pageData, bottomData,
                                mCurrentType);

                    } else {
                        DraftVoyageData voyageData =
                                new DraftVoyageData(mDraftId, new Date(), mCurrentType);
                        voyageData.setPageList(pageData);
                        voyageData.setBottomList(bottomData);
                        aBoolean = draftManager.updateDraft(voyageData);
                    }
                } else if (mCurrentType == Constants.TYPE_SENIOR) {
                    SeniorDraftManager draftManager = AppProfile.getSeniorDraftManager();

                    SeniorPreviewFragmentNew seniorPreviewFragmentNew =
                            (SeniorPreviewFragmentNew) previewFragment;

                    List<SeniorDoublePageData> pageData =
                            seniorPreviewFragmentNew.getVoyagePageData();

                    List<SeniorEditContentBottomData> bottomData =
                            seniorPreviewFragmentNew.getVoyageBottomData();
                    if (!mIsFromDraft) {
                        aBoolean = draftManager.saveDraft(pageData, bottomData,
                                mCurrentType);
                        // Set to true whatever saveDraft returned.
                        mIsFromDraft = true;
                    } else {
                        DraftSeniorData seniorData =
                                new DraftSeniorData(mDraftId, new Date(), mCurrentType);
                        seniorData.setPageList(pageData);
                        seniorData.setBottomList(bottomData);
                        aBoolean = draftManager.updateDraft(seniorData);
                    }
                } else if (mCurrentType == Constants.TYPE_PICK_UP_LIGHT_SET) {
                    LightSetDraftManager draftManager = AppProfile.getLightSetDraftManager();

                    LightSetPreviewFragmentNew lightSetPreviewFragmentNew =
                            (LightSetPreviewFragmentNew) previewFragment;

                    List<LightSetDoublePageData> pageData =
                            lightSetPreviewFragmentNew.getLightSetPageData();

                    List<LightSetEditContentBottomData> bottomData =
                            lightSetPreviewFragmentNew.getLightSetBottomData();
                    if (!mIsFromDraft) {
                        aBoolean = draftManager.saveDraft(pageData, bottomData,
                                mCurrentType);
                        // After a successful first insert, later saves in this session take the
                        // update path.
                        mIsFromDraft = aBoolean;
                    } else {
                        // The update path rebuilds the whole draft under mDraftId, stamped with
                        // the current time, instead of patching it.
                        DraftLightSetData data =
                                new DraftLightSetData(mDraftId, new Date(), mCurrentType);
                        data.setPageList(pageData);
                        data.setBottomList(bottomData);
                        aBoolean = draftManager.updateDraft(data);
                    }
                    // Both paths store the draft under a new id, listed last, so the next save on
                    // this screen replaces this draft.
                    if (aBoolean) {
                        List<DraftLightSetData> saved = draftManager.queryDraft();
                        mDraftId = saved.get(saved.size() - 1).getId();
                    }
                }else if (mCurrentType == Constants.TYPE_PICK_UP_BABY_TIME) {

                    BabyTimeDraftManager draftManager = AppProfile.getBabyTimeDraftManager();

                    BabyTimePreviewFragment voyagePreviewFragment =
                            (BabyTimePreviewFragment) previewFragment;
                    List<BabyTimeDoublePageData> pageData =
                            voyagePreviewFragment.getBabyTimePageData();

                    List<BabyTimeEditContentBottomData> bottomData =
                            voyagePreviewFragment.getBabyTimeBottomData();
                    if (!mIsFromDraft) {
                        aBoolean = draftManager.saveDraft(pageData, bottomData,
                                mCurrentType);

                    } else {
                        DraftBabyTimeData voyageData =
                                new DraftBabyTimeData(mDraftId, new Date(), mCurrentType);
                        voyageData.setPageList(pageData);
                        voyageData.setBottomList(bottomData);
                        aBoolean = draftManager.updateDraft(voyageData);
                    }
                } else {
                    // Fallback for every other type, calendars included; it stores the flat frame
                    // list instead of page and bottom data.
                    ImageDraftManager imageDraftManager = AppProfile.getImageDraftManager();

                    if (mCurrentType == Constants.TYPE_CALENDAR) {
                        // Same 260X380 size the upload path forces, so a saved calendar matches
                        // the ordered one.
                        frameList.get(0).getFrameData().setSize("260X380");
                    }

                    if (!mIsFromDraft) {
                        aBoolean = imageDraftManager.saveDraft(frameList, mCurrentType);
                    } else {
                        DraftData draftData =
                                new DraftData(mDraftId, new Date(), mCurrentType);
                        draftData.setEditDataList(frameList);
                        aBoolean = imageDraftManager.updateDraft(draftData);
                    }
                }


                // Emits the single result and then completes.
                subscriber.onNext(aBoolean);
                subscriber.onCompleted();
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean o) {
                        // Success closes the dialog and either leaves the screen or, after a
                        // toolbar save, stays and re-arms isBack; failure only closes the dialog
                        // and shows a toast.
                        if (o) {
                            saveDialog.dismiss();
                            ToastUtil.show("保存成功");
                            // Tells the opener which draft is now this work.
                            setResult(RESULT_OK, new Intent().putExtra(DRAFT_ID, mDraftId));
                            if (isBack) {
                                // Qualified super call, needed from inside the anonymous Action1
                                // to reach the superclass back handling.
                                BuilderLightSetPreviewLandActivity.super.onBackPressed();
                            } else {
                                isBack = true;
                            }
                        } else {
                            saveDialog.dismiss();
                            ToastUtil.show("保存失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any exception thrown while saving closes the dialog, shows the exception
                        // text and is reported to MobclickAgent.
                        saveDialog.dismiss();
                        ToastUtil.show("发生异常：" + throwable.toString());
                        MobclickAgent.reportError(getApplicationContext(), throwable);
                    }
                });
    }
}
