/*
 * Runs a landscape editor for a multi-page photo work laid out as double pages. A ViewPager holds
 * one SeniorEditContentItemFragmentNew per double page, next to a preview fragment, a
 * picture-picker tab and a grid of page layouts. Picked images reach the focused editor page
 * through EventBus or onActivityResult. The image paths before and after each change are compared,
 * and the dropped ones are posted as a RemovePreViewImageEvent. Checkout checks that every frame
 * has an image, uploads local images through merged observables, writes the returned material data
 * back, fills the shared Works, then adds to the cart or buys. Saving a draft picks a draft
 * manager by product type and runs on an IO thread.
 */
package com.evderen.mediaartron.ui.v2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.GridSpacingItemDecoration;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.DensityUtils;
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
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorEditContentBottomData;
import com.evderen.mediaartron.data.entity.SeniorModuleType;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.entity.UploadMaterialData;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageEditContentBottomData;
import com.evderen.mediaartron.data.entity.Works;
import com.evderen.mediaartron.data.event.RemoveDraftEvent;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.SeniorDataManager;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.data.task.AddShoppingCartTask;
import com.evderen.mediaartron.data.task.MaterialLibraryTask;
import com.evderen.mediaartron.databinding.ActivityBuilderEditLandBinding;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.fragment.dialog.ImageUploadDialogFragment;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.fragment.dialog.ProgressDialogFragment;
import com.evderen.mediaartron.ui.fragment.factory.HomeFragmentFactory;
import com.evderen.mediaartron.ui.fragment.made.multiple.UpdateImage;
import com.evderen.mediaartron.ui.fragment.made.multiple.babytime.BabyTimePreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.lightset.LightSetPreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.RemovePreViewImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SelectImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SeniorPreviewFragmentNew;
import com.evderen.mediaartron.ui.fragment.made.multiple.voyage.VoyagePreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.picture.TabFragmentNew;
import com.evderen.mediaartron.ui.helper.ThrottleFirstClickHelper;
import com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.evderen.mediaartron.ui.v2.event.SelectPageEvent;
import com.evderen.mediaartron.ui.widget.SeniorModulePreviewView;
import com.evderen.mediaartron.ui.widget.SeniorModuleView;
import com.evderen.mediaartron.util.ListUtil;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.presenter.PickerPresenter;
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
 * The activity registers itself as the pager's page listener, so onPageSelected keeps
 * mCurrentPosition, the title and the preview selection in step with the visible double page.
 */
public class BuilderEditLandActivity extends AppBaseActivity<ActivityBuilderEditLandBinding> implements ViewPager.OnPageChangeListener {

    private float scaleFactor;
    private boolean isScaling;
    /**
     * Media chosen before this screen opened. It is null when the screen is launched through
     * startFromDraft, which puts no list in the intent. Before rotating, it is rewritten from the
     * picker's current selection.
     */
    private ArrayList<BaseMedia> mediaList;
    private TabFragmentNew tabFragmentNew;
    /**
     * Index of the double page shown in the pager. getCurrentEditFragment matches editor fragments
     * against it, so it must follow every page change.
     */
    private int mCurrentPosition;
    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * Double pages from SeniorDataManager. The pager's page count, the before and after image-path
     * scans, the tab click loops and updateModuleType all read this list. It stays null until
     * initCenterPage runs.
     */
    private List<SeniorDoublePageData> mVoyageDoublePageData;
    private List<SeniorModuleType> moduleTypes;
    /**
     * Cleared when the user backs out of the add-to-cart progress dialog, so a server answer that
     * arrives afterwards no longer opens the cart screen.
     */
    private boolean isStartShoppingCart = true;
    private SeniorPreviewFragmentNew seniorPreviewFragment;
    private BottomSheetDialog mDialogBuy;
    /**
     * Chooses what a successful save does: true leaves the screen (back dialog), false stays on it
     * (save icon) and is then reset to true.
     */
    private boolean isBack = true;
    /**
     * Counts successful upload responses during one checkout. The work is built only when this
     * reaches the number of frames.
     */
    private int mUpdateIndex;
    private ImageUploadDialogFragment mUploadDialogFragment;
    /**
     * Product type constant from the intent. It chooses the draft manager in saveDraftData and
     * forces the calendar size onto the first frame.
     */
    private int mCurrentType;
    /**
     * When true, saves call updateDraft with mDraftId; when false, they call saveDraft, which
     * stores a new draft.
     */
    private boolean mIsFromDraft;
    private String mDraftId;
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    public static final String TYPE = "ContentType";//当前的类型
    public static final String POSITION = "Position";
    public static final String IS_DRAFT = "mIsFromDraft";
    public static final String DRAFT_ID = "mDraftId";//草稿箱的作品需要传入作品id
    /**
     * The fields from price to typeName are filled by buildDataAndStartNextActivity and read by
     * trackCompleteOrAddCarOrBuynow. typeName is null until the first checkout.
     */
    private float price;
    private String sku;
    private String workSize;
    private String shapeType;
    private String typeCode;
    private String worksColor;
    private String typeName;
    /**
     * Start page index from the intent. The preview selects this index once its adapter is ready,
     * even if the pager has moved since.
     */
    private int position = 0;
    /**
     * Whether the picture-picker panel is open, as last set by showSelectImagePage.
     */
    private boolean open = false;
    /**
     * Screen and bar sizes, captured once in initView. They are used to size the pager whenever
     * the picker panel is toggled.
     */
    private int statusBarHeight;
    private int toolBarHeight;
    private int windowHeight;
    private int windowWidth;
    /**
     * True while llBanshi is the selected tab and false while llImage is; exposed through
     * getIsBanShi.
     */
    private boolean isBanshi = false;
    /**
     * Image paths snapshotted when an editor page reports getImage. They are compared against the
     * current paths when that page reports remove.
     */
    private List<String> beforeDataList;

    /**
     * Opens the editor with picked media. index becomes the first page shown, and draftId is only
     * used for updates when isDraft is true.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> mediaList, int type, int index, boolean isDraft, String draftId) {
        Intent intent = new Intent(activity, BuilderEditLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, mediaList);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, isDraft);
        intent.putExtra(POSITION, index);
        intent.putExtra(DRAFT_ID, draftId);
        activity.startActivity(intent);
    }

    /**
     * Opens a stored draft. No media list and no position are put in the intent, so mediaList is
     * null and the editor starts at page 0.
     */
    public static void startFromDraft(Activity activity, int type, String draftId) {
        Intent intent = new Intent(activity, BuilderEditLandActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, true);
        intent.putExtra(DRAFT_ID, draftId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_edit_land;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy. The SelectPageEvent and SelectImageEvent
        // subscribers below depend on this registration.
        EventBus.getDefault().register(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Falls back to TYPE_CALENDAR when the extra is missing.
        mCurrentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        position = getIntent().getIntExtra(POSITION, 0);
        mCurrentPosition = position;
        mediaList = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        mIsFromDraft = getIntent().getBooleanExtra(IS_DRAFT, false);
        mDraftId = getIntent().getStringExtra(DRAFT_ID);
        statusBarHeight = UIUtils.getStatusBarHeight();
        toolBarHeight = UIUtils.getDefaultToolbarHeight();
        windowHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        windowWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;
        // Order matters: initPreviewPage must run before initCenterPage. initCenterPage calls
        // onPageSelected, which calls seniorPreviewFragment.selectPosition.
        initClick();
        initPreviewPage();
        initModeView();
        initSelectImagePage();
        initCenterPage();
        // This listener fires on every layout pass. It re-syncs the preview position when the
        // visible frame, at least 10 px high, changes height (keyboard show and hide): the re-sync
        // itself lays the preview out again, so doing it on every pass never settles.
        dataBinding.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int visibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                dataBinding.viewPager.getWindowVisibleDisplayFrame(r);
                if ((r.bottom - r.top) >= 10 && (r.bottom - r.top) != visibleHeight) {
                    visibleHeight = r.bottom - r.top;
                    if (seniorPreviewFragment != null) {
                        seniorPreviewFragment.notifyPosition();
                    }
                }
            }
        });
    }

    /**
     * Reports whether the picker panel is open, as last set by showSelectImagePage.
     */
    public boolean getOpenStatus(){
        return open;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The preview and save icons are looked up in the toolbar's root view, not in the binding.
        // The preview icon opens the preview screen with the current media, type and draft state.
        mToolbar.getRootView().findViewById(R.id.iv_liulan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuilderPreviewLandActivity.startFromDraft(BuilderEditLandActivity.this, mediaList, mCurrentType, mDraftId, mIsFromDraft);
            }
        });
        mToolbar.getRootView().findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isBack false keeps this screen open after a successful save instead of leaving
                // it.
                isBack = false;
                saveDraftData();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Back never leaves directly. Only the dialog's positive button starts a save, and
        // saveDraftData calls the real onBackPressed once that save succeeds.
        NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("是否保存作品至个人中心“我的草稿箱“，并返回到上一个界面", "保存返回", "继续编辑");
        dialogFragment.setOnPositiveClickListener(new Action0() {
            @Override
            public void call() {
                Map<String, String> param = new HashMap<>();
                // typeName is set only at checkout, so before any checkout this tracking call
                // sends a null type name.
                param.put("定制类型", typeName);
                ZhugeSdkUtils.tracksWithContent(BuilderEditLandActivity.this, typeName + "返回", param);

                isBack = true;
                saveDraftData();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
    }

    /**
     * 监听viewpager滑动改变当前的页码
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // Page 0 is the cover. Page p shows edit pages (p-1)*2 and p*2-1, so p = 2 gives 编辑页2/3
        // and p = 1 gives 编辑页0/1.
        setTitle(position == 0 ? "底面/封面" : String.format("编辑页%d/%d", (position - 1) * 2, position * 2 - 1));
        mCurrentPosition = position;
        /**
         * 清除选中状态
         */
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Clears the focused frame on every attached editor page, not only the page just left, so
        // no earlier selection stays highlighted.
        for (Fragment fragment : fragments) {
            if (fragment instanceof SeniorEditContentItemFragmentNew) {
                ((SeniorEditContentItemFragmentNew) fragment).clearFocusView();
            }
        }
        // Keeps the preview's highlighted page in step with the pager.
        seniorPreviewFragment.selectPosition(position, true);
    }

    /**
     * viewpager滑动监听
     *
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * viewpager滚动状态监听
     *
     * @param state
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1111 with RESULT_OK marks the work as a draft, so later saves update the
        // draft it names instead of creating a new one. It returns before reading a picker result.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            mIsFromDraft = true;
            mDraftId = data.getStringExtra(BuilderPreviewLandActivity.DRAFT_ID);
            return;
        }
        // Only the first picked item is used. It fills the focused image view of the editor page
        // at mCurrentPosition.
        ArrayList<BaseMedia> list = Boxing.getResult(data);
        if (list != null && list.size() > 0) {
            SelectImageEvent e = new SelectImageEvent(getCurrentEditFragment().getIvFocusView(), (ImageMedia) list.get(0));
            getCurrentEditFragment().onGetMessage(e);
            // The event goes straight to the editor page and the preview instead of being posted
            // on EventBus.
            seniorPreviewFragment.onGetMessage(e);
        }
        // super is reached only for picker results; the draft result above returns before it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectPageEvent e) {
        // Changing to a different item calls back onPageSelected, which updates the title,
        // mCurrentPosition and the preview.
        dataBinding.viewPager.setCurrentItem(e.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent e) {
        /**
         * 获取到移除的图片
         */
        List<String> beforeDataList = getBeforeDataList();
        getCurrentEditFragment().onGetMessage(e);
        // The destination view carries its index across all pages under R.id.indexForTotal. The
        // preview moves there only when that tag is an Integer.
        Object tag = e.ivDest.getTag(R.id.indexForTotal);
        if (tag instanceof Integer) {
            int totalIndex = (int) tag;
            seniorPreviewFragment.selectPosition(totalIndex, true);
        }
        // Reports the paths that were present before and are missing now.
        sendEventBus(beforeDataList);
    }

    /**
     * Builds a map keyed by the content path of every memory image on every left and right page,
     * then lists each path in beforeDataList that is absent from the map. Example: before [a, b,
     * c] and now [a, d, c] posts [b]. A path listed twice in beforeDataList and now gone is listed
     * twice. With no page data, every before path is reported.
     */
    private void sendEventBus(List<String> beforeDataList) {
        Map<String, ImageData> stringImageDataMap = new HashMap<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (SeniorDoublePageData data : mVoyageDoublePageData) {
                SeniorDoublePageData.SeniorPage leftPage = data.getLeftPage();
                SeniorDoublePageData.SeniorPage rightPage = data.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> imageEditData = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(imageEditData)) {
                        for (ImageEditData curr : imageEditData) {
                            FrameData frameData = curr.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData.getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                                    stringImageDataMap.put(memoryImage.getContentImage(), memoryImage);
                                }
                            }
                        }
                    }
                }
                if (rightPage != null) {
                    List<ImageEditData> imageEditData = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(imageEditData)) {
                        for (ImageEditData curr : imageEditData) {
                            FrameData frameData = curr.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData.getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                                    stringImageDataMap.put(memoryImage.getContentImage(), memoryImage);
                                }
                            }
                        }
                    }
                }
            }
        }
        List<String> removeDataList = new ArrayList<>();
        for (String string : beforeDataList) {
            if (stringImageDataMap.get(string) == null) {
                removeDataList.add(string);
            }
        }
        /**
         * 刷新配页和banner
         */
        EventBus.getDefault().post(new RemovePreViewImageEvent(removeDataList));
    }

    /**
     * Collects the non-empty content paths of all memory images, left page before right page for
     * each double page, keeping duplicates. Returns an empty list when the page data is null or
     * empty.
     */
    private List<String> getBeforeDataList() {
        List<String> dataList = new ArrayList<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (SeniorDoublePageData data : mVoyageDoublePageData) {
                SeniorDoublePageData.SeniorPage leftPage = data.getLeftPage();
                SeniorDoublePageData.SeniorPage rightPage = data.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> imageEditData = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(imageEditData)) {
                        for (ImageEditData curr : imageEditData) {
                            FrameData frameData = curr.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData.getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                                    dataList.add(memoryImage.getContentImage());
                                }
                            }
                        }
                    }
                }
                if (rightPage != null) {
                    List<ImageEditData> imageEditData = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(imageEditData)) {
                        for (ImageEditData curr : imageEditData) {
                            FrameData frameData = curr.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData.getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                                    dataList.add(memoryImage.getContentImage());
                                }
                            }
                        }
                    }
                }
            }
        }
        return dataList;

    }


    public boolean getIsBanShi() {
        return isBanshi;
    }

    /**
     * Both branches size the pager to the window height minus the status and toolbar heights.
     * Toggling therefore changes only which panel, preview or picker, is visible.
     */
    public void showSelectImagePage(boolean open) {
        this.open = open;
        if (open) {
            dataBinding.llPreview.setVisibility(View.GONE);
            dataBinding.llSelectImage.setVisibility(View.VISIBLE);
            int photoHeight = statusBarHeight+toolBarHeight;
            changeCenterPageSize(windowHeight-photoHeight, windowWidth, 0);
        } else {
            dataBinding.llPreview.setVisibility(View.VISIBLE);
            dataBinding.llSelectImage.setVisibility(View.GONE);
            int previewHeight = statusBarHeight+toolBarHeight;
            changeCenterPageSize(windowHeight-previewHeight, windowWidth, 0);
        }

    }

    /**
     * Builds the editor pager over the double-page data. Each page fragment gets two listeners:
     * one snapshots image paths before a pick, the other reports removed paths after a removal.
     */
    private void initCenterPage() {
        mVoyageDoublePageData = SeniorDataManager.getInstance().getPageData();
        mPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The page count is the list's size at the moment the adapter asks.
                return mVoyageDoublePageData.size();
            }

            @Override
            public Fragment getItem(int position) {
                SeniorEditContentItemFragmentNew fragment = SeniorEditContentItemFragmentNew.newInstance(mVoyageDoublePageData.get(position), position, true);
                // getImage and remove work as a pair. remove compares against the snapshot from
                // the most recent getImage on any page.
                fragment.setOnGetImageListener(new SeniorEditContentItemFragmentNew.OnGetImage() {
                    @Override
                    public void getImage() {
                        beforeDataList = getBeforeDataList();
                    }
                });
                fragment.setOnRemoveImageListener(new SeniorEditContentItemFragmentNew.OnRemoveImage() {
                    @Override
                    public void remove() {
                        sendEventBus(beforeDataList);
                    }
                });
                return fragment;
            }
        };
        dataBinding.viewPager.setAdapter(mPagerAdapter);
        // The page listener is attached only at the end of this method, so onPageSelected is
        // called by hand to set the title and the preview selection for the start page.
        dataBinding.viewPager.setCurrentItem(mCurrentPosition);
        onPageSelected(mCurrentPosition);
        int statusBarHeight = UIUtils.getStatusBarHeight();
        int toolBarHeight = UIUtils.getDefaultToolbarHeight();
        // The pager starts sized to the window height minus the status and toolbar heights, fitted
        // by changeCenterPageSize.
        int previewHeight = (int) (UIUtils.getResources().getDisplayMetrics().heightPixels - statusBarHeight - toolBarHeight);
        changeCenterPageSize(previewHeight, UIUtils.getResources().getDisplayMetrics().widthPixels, 0);
        dataBinding.viewPager.setScrollable(true);
        // Keeps up to three pages on each side of the current one. The tab click loops skip any
        // page whose fragment is null.
        dataBinding.viewPager.setOffscreenPageLimit(3);
        if (dataBinding.viewPager.getParent() instanceof ViewGroup) {
            ((ViewGroup) dataBinding.viewPager.getParent()).setClipChildren(false);//当有多个显示时，使边距生效
            dataBinding.viewPager.setClipChildren(false);
        }
        dataBinding.viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // Clamps the offset to [-1, 1]. scale is 1 - |offset| and the drawn size is 0.8 +
                // 0.1 * scale. The centred page draws at 0.9, a neighbour at offset ±1 at 0.8, and
                // a page halfway at 0.85.
                if (position < -1) {
                    position = -1;
                } else if (position > 1) {
                    position = 1;
                }
                float scale = position < 0 ? (1 + position) : (1 - position);
                float rate = 0.8f + scale * .10f;
                view.setScaleX(rate);
                view.setScaleY(rate);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    view.getParent().requestLayout();
                }
            }
        });
        // Removing first keeps the activity registered only once if this method runs again.
        dataBinding.viewPager.removeOnPageChangeListener(this);
        dataBinding.viewPager.addOnPageChangeListener(this);
    }

    /**
     * Width starts as the given width and height as 80% of the given height. One side is then cut
     * so the width is twice the height. Width 1200 and height 1000 give 800 high, which is above
     * 600, so the result is 1200 x 600. Width 1920 and height 1000 give 800, not above 960, so the
     * result is 1600 x 800. Callers in this class pass margin 0.
     */
    private void changeCenterPageSize(int height, int width, int margin) {
        Log.d(TAG, "parentHeight: " + height + "\t margin：" + margin);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dataBinding.viewPager.getLayoutParams();
        layoutParams.width = (int) (width * 1f);
        layoutParams.height = (int) (height * .8f);

        if (layoutParams.height > layoutParams.width / 2) {
            layoutParams.height = layoutParams.width / 2;
        } else {
            layoutParams.width = layoutParams.height * 2;
        }
        layoutParams.bottomMargin = margin;
        dataBinding.viewPager.setLayoutParams(layoutParams);
    }
    /**
     * The preview lists every double page with the bottom data, and image checking is off. The
     * intent's start page is selected once the preview reports its adapter ready.
     */
    private void initPreviewPage() {
        seniorPreviewFragment = SeniorPreviewFragmentNew.newInstance(SeniorPreviewFragmentNew.STYLE_VERTICAL_ALL_PREVIEW_RIGHT, SeniorDataManager.getInstance().getPageData(), SeniorDataManager.getInstance().getBottomData());
        seniorPreviewFragment.setBackgroundColor(Color.WHITE);
        seniorPreviewFragment.setImageCheckAble(false);
        seniorPreviewFragment.setOnAdapterReady(new SeniorPreviewFragmentNew.OnAdapterReady() {
            @Override
            public void ready() {
                seniorPreviewFragment.selectPosition(position, true);
            }
        });
        addFragment(R.id.framelayout_preview, seniorPreviewFragment, false);
    }

    private void initModeView() {
        // The layout choices come from CreateFrameData, and the same list is read back by position
        // when an item is clicked.
        moduleTypes = CreateFrameData.makeSeniorModuleType();
        setData(moduleTypes);
    }

    public void setData(List<SeniorModuleType> moduleTypes) {
        // Two-column vertical grid, with 8 dp spacing and 12 dp between rows.
        dataBinding.recyclerViewModule.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false));
        int spacePixels = DensityUtils.dip2px(8);
        int verticalSpacing = DensityUtils.dip2px(12);
        dataBinding.recyclerViewModule.addItemDecoration(new GridSpacingItemDecoration(2, spacePixels, verticalSpacing));
        CommonAdapter<SeniorModuleType> commonAdapter = new CommonAdapter<SeniorModuleType>(getApplicationContext(), R.layout.item_senior_edit_left_menu_module, moduleTypes) {

            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                SeniorModulePreviewView moduleView = holder.getView(R.id.LayoutSeniorEditLeftMenu_module);
                // Posted so it runs after the holder's view is attached. It fixes the cell at an
                // 88 dp square.
                moduleView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = moduleView.getLayoutParams();
                        layoutParams.height = DensityUtils.dip2px(88);
                        layoutParams.width = DensityUtils.dip2px(88);
                        moduleView.setLayoutParams(layoutParams);
                    }
                });

            }

            @Override
            protected void convert(BaseViewHolder holder, SeniorModuleType seniorModuleType, int position) {
                SeniorModulePreviewView moduleView = holder.getView(R.id.LayoutSeniorEditLeftMenu_module);
                // The page width is the same 88 dp as the cell, so the layout preview is drawn to
                // the cell's size.
                moduleView.setPageWidth(DensityUtils.dip2px(88));
                moduleView.setModuleType(seniorModuleType);
                moduleView.setShow();
                List<ImageView> contentImage = moduleView.getContentImage();
                // Every image slot gets a placeholder drawable. Every text slot gets a hint and is
                // squeezed to 10 px high with a 3 dp bottom margin, so the cell shows the layout
                // rather than real content.
                for (ImageView imageView : contentImage) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_image));
                }
                List<EditText> contentText = moduleView.getContentText();
                for (int i = 0; i < contentText.size(); i++){
                    EditText textView = contentText.get(i);
                    textView.setHint("请输入文字");
                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                    layoutParams.height = 10;
                    if(layoutParams instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = DensityUtils.dip2px(3);
                    }
                    textView.setLayoutParams(layoutParams);
                }
            }
        };
        commonAdapter.setEnable(true);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // Applies the clicked layout to the frame focused on the visible editor page.
                // updateModuleType rejects a null focus with a toast.
                SeniorModuleType seniorModuleType = moduleTypes.get(position);
                //当前选中的版式所在的页面
                updateModuleType(seniorModuleType, getCurrentEditFragment().getFocusView());
            }
        });
        dataBinding.recyclerViewModule.setAdapter(commonAdapter);
    }

    /**
     * 选择图片
     */
    private void initSelectImagePage() {
        // Reuses the picker fragment by its tag when the fragment manager already holds one, so a
        // recreated activity does not add a second picker.
        tabFragmentNew = (TabFragmentNew) getSupportFragmentManager().findFragmentByTag("TabFragment");
        if (tabFragmentNew == null) {
            tabFragmentNew = TabFragmentNew.newInstance(true, DensityUtils.dip2px(200), mediaList);
            // The incoming media become the picker's selected items.
            tabFragmentNew.setSelectedBundle(mediaList);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayout_select_image, tabFragmentNew, "TabFragment").commitAllowingStateLoss();
        }
        AbsBoxingViewFragment imageListFragment = tabFragmentNew.getBoxingFragment();
        // Multi-image mode with a camera entry that uses the add icon. The presenter and config
        // are set on every call, including on a reused fragment.
        BoxingConfig imageConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .needCamera(R.drawable.ic_selection_add);
        imageListFragment.setPresenter(new PickerPresenter(imageListFragment));
        imageListFragment.setPickerConfig(imageConfig);
        Boxing.get().setupFragment(imageListFragment, null);
    }

    private void initClick() {
        // The image tab starts selected, which matches isBanshi false.
        dataBinding.llImage.setSelected(true);
        dataBinding.llBanshi.setSelected(false);
        dataBinding.vShowSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectImagePage(true);
            }
        });
        dataBinding.vHideSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectImagePage(false);
            }
        });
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
        dataBinding.llImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when switching tabs. It clears the selection and focus on every live
                // editor page, shows the preview and hides the layout grid.
                if (!dataBinding.llImage.isSelected()) {
                    isBanshi = false;
                    for (int i = 0; i < mVoyageDoublePageData.size(); i++) {
                        SeniorEditContentItemFragmentNew fragment = (SeniorEditContentItemFragmentNew) mPagerAdapter.getFragment(i);
                        if (fragment != null) {
                            fragment.mFlLeft.setSelected(false);
                            fragment.mFlRight.setSelected(false);
                            fragment.clearFocus();
                        }
                    }
                    dataBinding.llImage.setSelected(true);
                    dataBinding.llBanshi.setSelected(false);
                    dataBinding.framelayoutPreview.setVisibility(View.VISIBLE);
                    dataBinding.recyclerViewModule.setVisibility(View.GONE);
                }
            }
        });
        dataBinding.llBanshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when switching tabs. On each live page, the focused frame is selected,
                // its children are deselected, and then the focused image is selected again. A
                // page with no focused frame gets a click on its left frame, so a layout can then
                // be applied.
                if (!dataBinding.llBanshi.isSelected()) {
                    isBanshi = true;
                    for (int i = 0; i < mVoyageDoublePageData.size(); i++) {
                        SeniorEditContentItemFragmentNew fragment = (SeniorEditContentItemFragmentNew) mPagerAdapter.getFragment(i);
                        if (fragment != null) {
                            ImageView focusImage = fragment.getIvFocusView();
                            FrameLayout focusView = fragment.getFocusView();
                            if (focusView != null) {
                                focusView.setSelected(true);
                                final int childCount = focusView.getChildCount();
                                for (int j = 0; j < childCount; j++) {
                                    focusView.getChildAt(j).setSelected(false);
                                }
                                if (focusImage != null) {
                                    focusImage.setSelected(true);
                                }
                            } else {
                                fragment.mFlLeft.performClick();
                            }
                        }
                    }
                    dataBinding.llImage.setSelected(false);
                    dataBinding.llBanshi.setSelected(true);
                    dataBinding.framelayoutPreview.setVisibility(View.GONE);
                    dataBinding.recyclerViewModule.setVisibility(View.VISIBLE);
                }

            }
        });
        dataBinding.ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the picker's current selection into mediaList. BuilderEditActivity then
                // opens with that media and the same type, page and draft state, and this screen
                // finishes.
                if (mediaList == null) {
                    mediaList = new ArrayList<>();
                }
                if (tabFragmentNew != null
                        && mediaList != null) {
                    mediaList.clear();
                    mediaList.addAll(tabFragmentNew.getSelectedMedias());
                }
                BuilderEditActivity.start(BuilderEditLandActivity.this, mediaList, mCurrentType, mCurrentPosition, mIsFromDraft, mDraftId);
                BuilderEditLandActivity.this.finish();
            }
        });
    }

    /**
     * Lists every left and right page through BuilderEditActivity.createData in a check dialog.
     * The positive button starts the upload. An item click closes the dialog and moves the pager
     * to position - 1, so item 1 opens page 0.
     */
    public void uploadImage(boolean isAddShoppingCart, boolean isBuy) {
        List<SeniorDoublePageData> seniorDoublePageData = seniorPreviewFragment.getVoyagePageData();
        ArrayList<CheckItemData> datas = new ArrayList<>();
        for (int i = 0; i < seniorDoublePageData.size(); i++) {
            SeniorDoublePageData doublePageData = seniorDoublePageData.get(i);
            SeniorDoublePageData.SeniorPage leftPage = doublePageData.getLeftPage();
            SeniorDoublePageData.SeniorPage rightPage = doublePageData.getRightPage();
            BuilderEditActivity.createData(datas, i, leftPage, true);
            BuilderEditActivity.createData(datas, i, rightPage, false);
        }
        BuilderCheckItemDialogFragment builderCheckItemDialogFragment = new BuilderCheckItemDialogFragment(this);
        builderCheckItemDialogFragment.setData(datas);
        builderCheckItemDialogFragment.setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override
            public void onClick(BuilderCheckItemDialogFragment dialog) {
                /**
                 * 检查是否存在空数据
                 */
                List<ImageEditData> frameList = seniorPreviewFragment.getFrameList();
                for (ImageEditData editData : frameList) {
                    if (TextUtils.isEmpty(editData.getFrameData().getMemoryImage().getContentImage())) {
                        NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("提示", "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null);
                        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
                        return;
                    }
                }
                // updateSum starts at 1 and adds one for each frame whose path contains http. It
                // is passed to the upload dialog together with the frame count.
                int updateSum = 1;
                for (ImageEditData editData : frameList) {
                    if (editData.getFrameData().getMemoryImage().getContentImage().contains("http")) {
                        updateSum += 1;
                    }
                }
                // Reset so that a second checkout counts from zero.
                mUpdateIndex = 0;
                mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", frameList.size(), updateSum);
                mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());
                // merge subscribes to all sources at once, so answers arrive in any order. Each
                // answer carries its frame index so it can find its frame.
                Observable.merge(getUpdateObservable(frameList))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<UploadMaterialData>>() {
                            @Override
                            public void onCompleted() {
                                // Completion with fewer successes than frames means some answers
                                // came back without a true status, and the error dialog is shown.
                                // When every answer succeeded, the work was already built in
                                // onNext.
                                if (mUpdateIndex < frameList.size()) {
                                    mUploadDialogFragment.dismiss();
                                    NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                    dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                mUploadDialogFragment.dismiss();
                                NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
                            }

                            @Override
                            public void onNext(Response<UploadMaterialData> stringResponse) {
                                // Unsuccessful answers are skipped and leave mUpdateIndex short,
                                // which onCompleted then reports.
                                if (stringResponse == null) return;
                                if (stringResponse.isStatus()) {
                                    mUpdateIndex++;
                                    UploadMaterialData data = stringResponse.getData();
                                    String local = data.getLocalPath();
                                    int index = data.getIndex();
                                    ImageEditData imageEditData = frameList.get(index);
                                    FrameData frameData = imageEditData.getFrameData();
                                    ImageData memoryImage = frameData.getMemoryImage();
                                    // Material id and zoom scale are written back only if the
                                    // frame still holds the path that was sent.
                                    if (memoryImage.getContentImage().equals(local)) {
                                        memoryImage.setMaterialId(data.getId());
                                        memoryImage.setRemoteScaleSize((float) data.getZoomScale());
                                        fillEditBean(frameData, index);
                                    }
                                    // Only answers for local paths, which were really uploaded,
                                    // advance the upload dialog's counter.
                                    if (!local.contains("http")) {
                                        mUploadDialogFragment.updateNum();
                                    }
                                    // After the last success, buildDataAndStartNextActivity reads
                                    // the title, price, SKU and type from the first frame. For
                                    // calendars, that frame's size is first set to 260X380.
                                    if (mUpdateIndex == frameList.size()) {
                                        ImageEditData editData = frameList.get(0);
                                        if (mCurrentType == Constants.TYPE_CALENDAR) {
                                            editData.getFrameData().setSize("260X380");
                                        }
                                        SuitableSizeHelper.getHelper().addEditDataSinglePic(editData);
                                        buildDataAndStartNextActivity(editData.getFrameData(), isAddShoppingCart, isBuy);
                                    }
                                }
                            }
                        });
            }
        }).setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
            @Override
            public void itemClick(BuilderCheckItemDialogFragment dialog, int position) {
                dialog.dismiss();
                dataBinding.viewPager.setCurrentItem(position - 1);
            }
        }).show(this);
    }

    /**
     * 加入购物车或是直接购买需要的FrameData 的简易方法
     *
     * @param frameData
     */
    private void buildDataAndStartNextActivity(FrameData frameData, boolean isAddShoppingCart, boolean isBuy) {
        // Fills the tracking fields and maps the frame type to a type code. A type not listed here
        // keeps the previous typeCode, which is null on first use.
        typeName = frameData.getTitle();
        workSize = frameData.getSize();
        worksColor = "";
        shapeType = frameData.getShapeType();
        // Wall calendars always report size 260X380.
        if (frameData.getType() == Constants.TYPE_CALENDAR) {
            typeCode = "wallCalendar";
            workSize = "260X380";
        } else if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
            typeCode = "deskCalendar";
            // For desk calendars, the shape value is sent as the colour and the shape is left
            // empty.
            worksColor = frameData.getShapeType();
            shapeType = "";
        } else if (frameData.getType() == Constants.TYPE_SENIOR) {
            typeCode = "seniorYear";
        } else if (frameData.getType() == Constants.TYPE_COLLECTION) {
            typeCode = "littleCollection";
        } else if (frameData.getType() == Constants.TYPE_VOYAGE) {
            typeCode = "voyage";
        }else if (frameData.getType() == Constants.TYPE_PICK_UP_LIGHT_SET) {
            typeCode = "pickUpLightSet";
        } else if (frameData.getType() == Constants.TYPE_PICK_UP_BABY_TIME) {
            typeCode = "babyTime";
        }
        sku = frameData.getSku();
        price = frameData.getPrice();

        // Works is held by SuitableSizeHelper and is read again by addShoppingCart, so it must be
        // filled before either next step runs.
        Works works = SuitableSizeHelper.getHelper().getWorks();
        works.setWorksName(frameData.getTitle())
                .setWorksPrice(frameData.getPrice())
                .setWorksTypeCode(typeCode)
                .setWorksShape(shapeType)
                .setWorksColor(worksColor)
                .setWorksSize(workSize)
                .setWorksQuantity(1)
                .setSkuCode(frameData.getSku())
                .setMaterialId(frameData.getMemoryImage().getMaterialId())
                .setWorksClientCode("android")
                .setWorksChannelCode("evderen");
        List<MaterialEditBean> materialEditBeans = seniorPreviewFragment.getMaterialList();
        // For desk calendars, every material entry gets template number 3 when the SKU is F20005
        // and 1 otherwise. Other types keep their numbers.
        for (MaterialEditBean materialEditBean :materialEditBeans)
        {
            if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR)
            {
                if (frameData.getSku().equals("F20005"))
                    materialEditBean.setTemplateNumber(3);
                else
                    materialEditBean.setTemplateNumber(1);
            }
        }
        works.setMaterialEdit(seniorPreviewFragment.getMaterialList());
        List<TextEditBean> textEditBeans =  seniorPreviewFragment.getTextEditList();
        // Text edits are set only when the preview returns a list.
        if (textEditBeans != null)
            works.setTextEdit(textEditBeans);
        // The upload dialog closes before either next step starts.
        mUploadDialogFragment.dismiss();
        // The two click handlers in this class each pass exactly one true flag. The bottom sheet
        // offering both actions shows only when both flags are false.
        if (isAddShoppingCart) {
            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
            addShoppingCart();
        } else if (isBuy) {
            buy();
        } else {
            mDialogBuy = new BottomSheetDialog(this);
            View view = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
            mDialogBuy.setContentView(view);
            // The sheet behaviour is taken from the parent view that setContentView placed the
            // layout into.
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
            // The layout is measured with the screen width as an upper bound in both directions.
            // The measured height becomes the peek height, so the sheet opens showing the whole
            // layout.
            final int width = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
            view.measure(width, width);
            behavior.setPeekHeight(view.getMeasuredHeight());
            View shoppingCart = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
            if (shoppingCart != null) {
                ThrottleFirstClickHelper.throttleFirst(shoppingCart, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogBuy.dismiss();
                        trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
                        addShoppingCart();
                    }
                });
            }
            View buy = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_buy);
            if (buy != null) {
                ThrottleFirstClickHelper.throttleFirst(buy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogBuy.dismiss();
                        buy();
                    }
                });
            }
            View cancel = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
            if (cancel != null) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCompleteOrAddCarOrBuynow(typeName + "取消");
                        mDialogBuy.dismiss();
                    }
                });
            }
            // The sheet container's background is set to transparent, leaving only the layout's
            // own background.
            FrameLayout rootView = mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
            rootView.setBackgroundResource(android.R.color.transparent);
            mDialogBuy.show();
        }
    }

    private void addShoppingCart() {
        // Reset on each attempt. The progress dialog's back handler clears it.
        isStartShoppingCart = true;
        ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance("正在加入购物车");
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
        dialogFragment.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                isStartShoppingCart = false;
            }
        });
        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(SuitableSizeHelper.getHelper().getWorks()),
                new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        dialogFragment.dismiss();
                        // The progress dialog closes in every case. On success, and only if the
                        // user did not back out, the home cart count is refreshed, a
                        // RemoveDraftEvent is posted and the cart screen opens.
                        if (isStartShoppingCart && response != null && response.isStatus()) {
                            HomeFragmentFactory.getInstance().updateShoppingCart();
                            EventBus.getDefault().post(new RemoveDraftEvent(true));
                            ShoppingCartActivity.start(getApplicationContext());
                        }
                    }
                });
    }

    /**
     * Builds one observable for each frame with a non-empty path. Paths containing http are
     * treated as already uploaded: a success response with status 1 is made locally from the
     * stored material id and remote scale. Other paths are uploaded with the user token and pass
     * id. Every observable is then mapped to carry the template number, the path and the frame
     * index.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(List<ImageEditData> frameList) {
        List<Observable<Response<UploadMaterialData>>> observableList = new ArrayList<>();
        Observable<Response<UploadMaterialData>> observable;
        MaterialLibraryTask materialLibraryTask = new MaterialLibraryTask();
        for (int i = 0; i < frameList.size(); i++) {
            ImageEditData editData = frameList.get(i);
            final ImageData image = editData.getFrameData().getMemoryImage();
            final String imageUrl = image.getContentImage();
            final String templateNumber = editData.getIsVertical();
            if (!TextUtils.isEmpty(imageUrl)) {
                if (imageUrl.contains("http")) {
                    observable = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                        @Override
                        public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
                            Response<UploadMaterialData> response = new Response<>();
                            response.setStatus("1");
                            final UploadMaterialData data = new UploadMaterialData();
                            data.setId(image.getMaterialId());
                            data.setTemplateNumber(templateNumber);
                            data.setZoomScale(image.getRemoteScaleSize());
                            response.setData(data);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    String passId = AppProfile.getUserInfo().getPassId();
                    observable = materialLibraryTask.uploadMaterial(
                            AppProfile.getUserInfo().getUser().getUtoken(),
                            passId, "android", "evderen",
                            imageUrl).retry(new Func2<Integer, Throwable, Boolean>() {
                        @Override
                        public Boolean call(Integer integer, Throwable throwable) {
                            // RxJava 1 counts retries from 1. This allows up to three
                            // resubscriptions after the first failure, and the fourth failure ends
                            // the stream through onError.
                            if (integer <= 3) return true;
                            rx.Observable.error(new UpdateException());
                            return false;
                        }
                    });
                }
                // index is the position in frameList, not in the returned list, so onNext finds
                // the right frame even though merge reorders answers.
                final int index = i;
                observableList.add(observable.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                    @Override
                    public Response<UploadMaterialData> call(Response<UploadMaterialData> stringResponse) {
                        // Null or failed responses pass through unchanged, and onNext ignores
                        // them.
                        if (stringResponse == null || !stringResponse.isStatus()) {
                            return stringResponse;
                        }
                        UploadMaterialData data = stringResponse.getData();
                        data.setTemplateNumber(templateNumber);
                        data.setLocalPath(imageUrl);
                        data.setIndex(index);
                        return stringResponse;
                    }
                }));
            }
        }
        return observableList;
    }

    /**
     * Copies the material id and remote scale into the preview's material entry at the same
     * position. The material list later put into Works therefore carries them.
     */
    private void fillEditBean(FrameData data, int position) {
        MaterialEditBean aEdit = seniorPreviewFragment.getTargetMaterial(position);
        ImageData image = data.getMemoryImage();
        aEdit.setMaterialId(image.getMaterialId());
        aEdit.setScale(image.getRemoteScaleSize());
    }

    /**
     * 直接购买
     */
    private void buy() {
        // After the request answers, the purchase is tracked and one GeneralActivity screen of
        // type 6002 is started.
        RetrofitHelper.subscribe(RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken()),
                new Action1<Response<String>>() {
                    @Override
                    public void call(Response<String> response) {
                        trackCompleteOrAddCarOrBuynow(typeName + "直接购买");

                        // The answer's data string chooses the order screen title: "true" opens
                        // 填写订单, and anything else opens 确认订单.
                        if ("true".equals(response.getData())) {
                            GeneralActivity.start(BuilderEditLandActivity.this, GeneralActivity.ORDER, "填写订单", 0);
                        } else {
                            GeneralActivity.start(BuilderEditLandActivity.this, GeneralActivity.ORDER, "确认订单", 0);
                        }
                    }
                });
    }

    /**
     * Sends the fields last set by buildDataAndStartNextActivity. The price is sent as text, for
     * example 99.0 becomes "99.0".
     */
    private void trackCompleteOrAddCarOrBuynow(String operation) {
        Map<String, String> param = new HashMap<>();
        param.put("名称", typeName);
        param.put("SKU", sku);
        param.put("价格", price + "");
        param.put("类型编码", typeCode);
        param.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, operation, param);
    }

    public ImageView getSelectImage() {
        return dataBinding.ivSelect;
    }

    /**
     * Finds the attached editor fragment whose page index equals mCurrentPosition. Returns null
     * when no such fragment is attached.
     */
    private SeniorEditContentItemFragmentNew getCurrentEditFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof SeniorEditContentItemFragmentNew) {
                    SeniorEditContentItemFragmentNew _fragment = (SeniorEditContentItemFragmentNew) fragment;
                    if (_fragment.getCurrentPosition() == mCurrentPosition) {
                        return _fragment;
                    }
                }
            }
        }
        return null;
    }

    public ImageView getDestImage() {
        return getCurrentEditFragment().getIvFocusView();
    }

    /**
     * 保存草稿箱
     */
    private void saveDraftData() {
        // Shows a progress dialog, runs the save on an IO thread and handles the result on the
        // main thread.
        ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance("保存中，请稍等");
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The preview fragment is the data source. Each type branch casts it to that
                // type's preview class to read the page and bottom data.
                UpdateImage updateImage = seniorPreviewFragment;
                List<ImageEditData> frameList = updateImage.getFrameList();
                boolean result;
                if (mCurrentType == Constants.TYPE_VOYAGE) {
                    VoyageDraftManager draftManager = AppProfile.getVoyageDraftManager();
                    VoyagePreviewFragment fragment = (VoyagePreviewFragment) updateImage;
                    List<VoyageDoublePageData> pageData = fragment.getVoyagePageData();
                    List<VoyageEditContentBottomData> bottomData = fragment.getVoyageBottomData();
                    // For a new work, saveDraft stores it. For a work opened from a draft,
                    // updateDraft gets a new object with the same id, the current date and the
                    // current lists.
                    if (!mIsFromDraft) {
                        result = draftManager.saveDraft(pageData, bottomData, mCurrentType);
                    } else {
                        DraftVoyageData draftData = new DraftVoyageData(mDraftId, new Date(), mCurrentType);
                        draftData.setPageList(pageData);
                        draftData.setBottomList(bottomData);
                        result = draftManager.updateDraft(draftData);
                    }
                } else if (mCurrentType == Constants.TYPE_SENIOR) {
                    SeniorDraftManager draftManager = AppProfile.getSeniorDraftManager();
                    SeniorPreviewFragmentNew fragment = (SeniorPreviewFragmentNew) updateImage;
                    List<SeniorDoublePageData> pageData = fragment.getVoyagePageData();
                    List<SeniorEditContentBottomData> bottomData = fragment.getVoyageBottomData();
                    if (!mIsFromDraft) {
                        result = draftManager.saveDraft(pageData, bottomData, mCurrentType);
                        // Only for type 1005, a successful first save marks the work as a draft,
                        // so the next save goes to updateDraft.
                        mIsFromDraft = result;
                    } else {
                        DraftSeniorData draftData = new DraftSeniorData(mDraftId, new Date(), mCurrentType);
                        draftData.setPageList(pageData);
                        draftData.setBottomList(bottomData);
                        result = draftManager.updateDraft(draftData);
                    }
                    // Both paths store the draft under a new id, listed last, so the next save on
                    // this screen replaces this draft.
                    if (result) {
                        List<DraftSeniorData> saved = draftManager.queryDraft();
                        mDraftId = saved.get(saved.size() - 1).getId();
                    }
                } else if (mCurrentType == Constants.TYPE_PICK_UP_LIGHT_SET) {
                    LightSetDraftManager draftManager = AppProfile.getLightSetDraftManager();
                    LightSetPreviewFragment fragment = (LightSetPreviewFragment) updateImage;
                    List<LightSetDoublePageData> pageData = fragment.getLightSetPageData();
                    List<LightSetEditContentBottomData> bottomData = fragment.getLightSetBottomData();
                    if (!mIsFromDraft) {
                        result = draftManager.saveDraft(pageData, bottomData, mCurrentType);
                    } else {
                        DraftLightSetData draftData = new DraftLightSetData(mDraftId, new Date(), mCurrentType);
                        draftData.setPageList(pageData);
                        draftData.setBottomList(bottomData);
                        result = draftManager.updateDraft(draftData);
                    }
                } else if (mCurrentType == Constants.TYPE_PICK_UP_BABY_TIME) {
                    BabyTimeDraftManager draftManager = AppProfile.getBabyTimeDraftManager();
                    BabyTimePreviewFragment fragment = (BabyTimePreviewFragment) updateImage;
                    List<BabyTimeDoublePageData> pageData = fragment.getBabyTimePageData();
                    List<BabyTimeEditContentBottomData> bottomData = fragment.getBabyTimeBottomData();
                    if (!mIsFromDraft) {
                        result = draftManager.saveDraft(pageData, bottomData, mCurrentType);
                    } else {
                        DraftBabyTimeData draftData = new DraftBabyTimeData(mDraftId, new Date(), mCurrentType);
                        draftData.setPageList(pageData);
                        draftData.setBottomList(bottomData);
                        result = draftManager.updateDraft(draftData);
                    }
                } else {
                    ImageDraftManager imageDraftManager = AppProfile.getImageDraftManager();
                    if (mCurrentType == Constants.TYPE_CALENDAR) {
                        // Calendars are stored with size 260X380 on the first frame, the same as
                        // at checkout.
                        frameList.get(0).getFrameData().setSize("260X380");
                    }
                    if (!mIsFromDraft) {
                        result = imageDraftManager.saveDraft(frameList, mCurrentType);
                    } else {
                        DraftData draftData = new DraftData(mDraftId, new Date(), mCurrentType);
                        draftData.setEditDataList(frameList);
                        result = imageDraftManager.updateDraft(draftData);
                    }
                }
                // Emits exactly one boolean and then completes. An exception thrown above goes to
                // the error handler instead.
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                dialogFragment.dismiss();
                // After a successful save, the screen is left when isBack is set (back dialog).
                // Otherwise (save icon) it stays and isBack is restored.
                if (aBoolean) {
                    ToastUtil.show("保存成功");
                    if (isBack) {
                        BuilderEditLandActivity.super.onBackPressed();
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
                // Any exception in the save ends here: the dialog closes, the message is shown in
                // a toast and the error is reported through MobclickAgent.
                dialogFragment.dismiss();
                ToastUtil.show("发生异常：" + throwable.toString());
                MobclickAgent.reportError(getApplicationContext(), throwable);
            }
        });
    }

    private class UpdateException extends Exception {
    }

    /**
     * Applies newType to the focused side of the visible double page and reshapes that page's data
     * to match. Image and text lists are trimmed from the end or extended, template numbers are
     * updated, and every frame is resized to the new slots before that side is redrawn. A null
     * focus shows a toast and changes nothing.
     */
    public void updateModuleType(SeniorModuleType newType, FrameLayout currentFocusLayout) {
        if (currentFocusLayout == null) {
            ToastUtil.show("因生产制作原因该页不支持替换模板请重新选定");
            return;
        }
        Fragment fragment = mPagerAdapter.getFragment(dataBinding.viewPager.getCurrentItem());
        if (fragment instanceof SeniorEditContentItemFragmentNew) {
            SeniorEditContentItemFragmentNew seniorEditContentItemFragment = (SeniorEditContentItemFragmentNew) fragment;
            FrameLayout leftFrameLayout = seniorEditContentItemFragment.getLeftFrameLayout();
            SeniorDoublePageData seniorDoublePageData = mVoyageDoublePageData.get(dataBinding.viewPager.getCurrentItem());
            SeniorModuleView moduleView;
            SeniorDoublePageData.SeniorPage seniorPage;
            // The focused layout decides the side: the left frame layout means the left page, and
            // anything else means the right page.
            if (currentFocusLayout.equals(leftFrameLayout)) {
                moduleView = seniorEditContentItemFragment.getLeftModuleView();
                seniorPage = seniorDoublePageData.getLeftPage();
            } else {
                moduleView = seniorEditContentItemFragment.getRightModuleView();
                seniorPage = seniorDoublePageData.getRightPage();
            }
            SeniorModuleType currentModuleType = moduleView.getCurrentModuleType();
            seniorPage.setType(newType);
            List<ImageEditData> imageDatas = seniorPage.getMemoryEditData();
            // Positive when the new layout has fewer pictures. Removal indexes come from the old
            // layout's counts, so the lists must hold exactly that many items.
            int imageModuleChange = currentModuleType.getPicCount() - newType.getPicCount();
            if (imageDatas.size() > 0) {
               for ( ImageEditData currIMageEditData : imageDatas){
                   // Every item, kept or added later, ends up with the new layout's template
                   // number.
                   currIMageEditData.getMaterialEditBean().setTemplateNumber(newType.getTemplateNumber());
               }
            }
            if (imageModuleChange > 0) {
                for (int i = 0; i < imageModuleChange; i++) {
                    // Removes from the end: going from 4 pictures to 2 removes index 3 and then
                    // index 2.
                    ImageEditData imageEditData = imageDatas.remove(currentModuleType.getPicCount() - 1 - i);
                    FrameData frameData = imageEditData.getFrameData();
                }
            } else if (imageModuleChange < 0) {
                for (int i = 0; i < -imageModuleChange; i++) {
                    FrameData frameData = CreateFrameData.makeSeniorFrame();
                    ImageData imageData = new ImageData();
                    // New slots follow the old ones. Going from 1 picture to 3 adds positions 1
                    // and 2, with material numbers 2 and 3 (1-based).
                    int position = currentModuleType.getPicCount() + i;
                    frameData.setWidth(newType.getWidth(position));
                    frameData.setHeight(newType.getHeight(position));
                    imageData.setWidth(frameData.getWidth());
                    imageData.setHeight(frameData.getHeight());
                    frameData.setMemoryImage(imageData);
                    ImageEditData imageEditData = new ImageEditData(frameData);
                    MaterialEditBean materialEditBean = new MaterialEditBean(position+1, newType.getTemplateNumber());
                    imageEditData.setMaterialEditBean(materialEditBean);
                    imageDatas.add(imageEditData);
                }
            }
            List<TextEditBean> textDatas = seniorPage.getTextData();
            if (textDatas.size() > 0){
                for (TextEditBean currTextData : textDatas){
                    currTextData.setTemplateNumber(newType.getTemplateNumber());
                }
            }

            // Text slots are trimmed or extended the same way, with 1-based numbers: going from 1
            // text to 3 adds texts 2 and 3.
            int textModuleChange = currentModuleType.getTextCount() - newType.getTextCount();
            if (textModuleChange > 0) {
                for (int i = 0; i < textModuleChange; i++) {
                    TextEditBean TextData = textDatas.remove(currentModuleType.getTextCount() - 1 - i);
                }
            } else if (textModuleChange < 0) {
                for (int i = 0; i < -textModuleChange; i++) {
                    TextEditBean textData = new TextEditBean(newType.getTemplateNumber(),currentModuleType.getTextCount()+i+1);
                    textDatas.add(textData);
                }
            }
            // Every frame, old or new, and its memory image get the new slot size by index, and
            // then release() is called on it. Each text item gets release() below as well.
            for (int i = 0; i < imageDatas.size(); i++) {
                ImageEditData imageEditData = imageDatas.get(i);
                FrameData frameData = imageEditData.getFrameData();
                frameData.setWidth(newType.getWidth(i));
                frameData.setHeight(newType.getHeight(i));
                ImageData memoryImage = frameData.getMemoryImage();
                memoryImage.setWidth(newType.getWidth(i));
                memoryImage.setHeight(newType.getHeight(i));
                imageEditData.release();
            }
            for (int i = 0; i < textDatas.size(); i++) {
                TextEditBean textEditBean = textDatas.get(i);
                textEditBean.release();
            }
            // Redraws only the side just changed: true for the left page, false for the right.
            seniorEditContentItemFragment.setPageAllImage(currentFocusLayout.equals(leftFrameLayout));
        }
    }
}
