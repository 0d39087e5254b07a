/*
 * Drives a landscape editor for a multi-page light-set photo work. A ViewPager shows one edit
 * fragment per double page, and a preview fragment mirrors the same page list from
 * LightSetDataManager. A side panel switches between the preview, a list of layout templates and a
 * Boxing image picker. Picked images go into the current edit fragment and the preview; after each
 * change, image paths that no longer appear on any page are posted as a RemovePreViewImageEvent.
 * Checkout uploads every local image, writes the returned material ids into the shared Works from
 * SuitableSizeHelper, then opens the cart or order screen. Drafts are saved on an IO thread by the
 * manager that matches the content type.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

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
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.LightSetDataManager;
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
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.RemovePreViewImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SelectImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SeniorPreviewFragmentNew;
import com.evderen.mediaartron.ui.fragment.made.multiple.voyage.VoyagePreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.picture.TabFragmentNew;
import com.evderen.mediaartron.ui.helper.ThrottleFirstClickHelper;
import com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.evderen.mediaartron.ui.v2.event.SelectPageEvent;
import com.evderen.mediaartron.ui.widget.LightSetModulePreviewView;
import com.evderen.mediaartron.ui.widget.LightSetModuleView;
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
 * Listens to its own pager through OnPageChangeListener. initCenterPage registers it, and only
 * after it has selected the starting page by hand.
 */
public class BuilderLightSetEditLandActivity extends AppBaseActivity<ActivityBuilderEditLandBinding> implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys. The start methods write them and initView reads them back with defaults:
     * calendar type, position 0, not a draft.
     */
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    public static final String TYPE = "ContentType";
    public static final String POSITION = "Position";
    public static final String IS_DRAFT = "mIsFromDraft";
    public static final String DRAFT_ID = "mDraftId";
    /**
     * Content type from the TYPE extra. It chooses the draft manager branch in saveDraftData and
     * feeds the type checks during checkout.
     */
    private int mCurrentType;
    /**
     * Stays null when the activity was opened through startFromDraft, which puts no picture list.
     * The rotate button replaces its contents with the picker's current selection before handing
     * it on.
     */
    private ArrayList<BaseMedia> mediaList;
    private TabFragmentNew tabFragmentNew;
    /**
     * The same list object that LightSetDataManager returns. Pager index i edits element i, and
     * template changes in updateModuleType mutate these pages in place.
     */
    private List<LightSetDoublePageData> mVoyageDoublePageData;
    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * Pager index of the page on screen. getCurrentEditFragment matches each fragment's own
     * position against this value.
     */
    private int mCurrentPosition;
    private int toolBarHeight;
    private int statusBarHeight;
    private int windowHeight;
    private int windowWidth;
    private List<LightSetModuleType> moduleTypes;
    /**
     * Full vertical preview of all pages. Most page reads go through it, including the frame and
     * material lists used at checkout and the data stored in drafts.
     */
    private LightSetPreviewFragmentNew seniorPreviewFragment;
    private boolean mIsFromDraft;
    private String mDraftId;
    private String typeName;
    private String typeCode;
    private String worksColor;
    private String workSize;
    private String shapeType;
    private String sku;
    private float price;
    private BottomSheetDialog mDialogBuy;
    private ImageUploadDialogFragment mUploadDialogFragment;
    /**
     * Cleared when the cart progress dialog is closed with back, so a late success response no
     * longer opens the cart.
     */
    private boolean isStartShoppingCart = true;
    /**
     * True means a successful save also leaves the screen. The toolbar save button clears it so
     * that saving keeps the editor open.
     */
    private boolean isBack = true;
    /**
     * Starting page from the POSITION extra. The preview's ready callback selects this page even
     * if the pager has moved since.
     */
    private int position = 0;
    private EditText editTextModel;
    private float scaleFactor;
    private boolean isScaling;
    /**
     * Image paths captured when an edit fragment signals it is fetching an image. They are
     * compared against the current pages when that fragment reports a removal.
     */
    private List<String> beforeDataList;
    /**
     * Count of upload responses with a success status in the current checkout. Checkout continues
     * only when it reaches the frame count.
     */
    private int mUpdateIndex = 0;

    /**
     * Opens a new, non-draft session at the cover page.
     */
    public static void start(@NonNull Activity context, @NonNull ArrayList<BaseMedia> data, int type) {
        start(context, data, type, false);
    }

    /**
     * Leaves POSITION and DRAFT_ID unset, so the editor starts at page 0 with a null draft id.
     */
    public static void start(@NonNull Activity context, @NonNull ArrayList<BaseMedia> data, int type, boolean isFromDraft) {
        Intent intent = new Intent(context, BuilderLightSetEditLandActivity.class);
        intent.putParcelableArrayListExtra(BuilderLightSetEditLandActivity.SELECTED_PICTURES, data);
        intent.putExtra(BuilderLightSetEditLandActivity.TYPE, type);
        intent.putExtra(BuilderLightSetEditLandActivity.IS_DRAFT, isFromDraft);
        context.startActivity(intent);
    }

    /**
     * Carries the full state. The rotate button in the portrait editor is expected to call this
     * form so the page and draft state survive the switch.
     */
    public static void start(@NonNull Activity context, @NonNull ArrayList<BaseMedia> data, int type,
                             int position, boolean isFromDraft, String draftId) {
        Intent intent = new Intent(context, BuilderLightSetEditLandActivity.class);
        intent.putParcelableArrayListExtra(BuilderLightSetEditLandActivity.SELECTED_PICTURES, data);
        intent.putExtra(BuilderLightSetEditLandActivity.TYPE, type);
        intent.putExtra(BuilderLightSetEditLandActivity.POSITION, position);
        intent.putExtra(BuilderLightSetEditLandActivity.IS_DRAFT, isFromDraft);
        intent.putExtra(BuilderLightSetEditLandActivity.DRAFT_ID, draftId);
        context.startActivity(intent);
    }

    /**
     * Opens a saved draft with no picture list, so mediaList is null in this session.
     */
    public static void startFromDraft(@NonNull Activity context, int type, String draftId) {
        Intent intent = new Intent(context, BuilderLightSetEditLandActivity.class);
        intent.putExtra(BuilderLightSetEditLandActivity.TYPE, type);
        intent.putExtra(BuilderLightSetEditLandActivity.IS_DRAFT, true);
        intent.putExtra(BuilderLightSetEditLandActivity.DRAFT_ID, draftId);
        context.startActivity(intent);
    }

    /**
     * True while the image picker panel is open; showSelectImagePage keeps it in step.
     */
    private boolean open = false;

    public boolean getOpenStatus() {
        return open;
    }

    /**
     * Setup order matters. initPreviewPage must run before initCenterPage, because initCenterPage
     * calls onPageSelected, which uses seniorPreviewFragment. EventBus is registered first and
     * unregistered in onDestroy.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // 注册EventBus
        EventBus.getDefault().register(this);


        // Locks the screen to landscape; the rotate button moves to the portrait activity rather
        // than rotating this one.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mCurrentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        mediaList = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        mIsFromDraft = getIntent().getBooleanExtra(IS_DRAFT, false);
        position = getIntent().getIntExtra(POSITION, 0);
        mCurrentPosition = position;
        mDraftId = getIntent().getStringExtra(DRAFT_ID);

        // Screen and bar sizes are cached here for showSelectImagePage to size the pager.
        statusBarHeight = UIUtils.getStatusBarHeight();
        toolBarHeight = UIUtils.getDefaultToolbarHeight();
        windowHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        windowWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;

        // The click handlers refer to mVoyageDoublePageData and mPagerAdapter, which
        // initCenterPage fills later; they only run on user clicks after initView has finished.
        initClick();
        // 预览页
        initPreviewPage();

        // Builds the template list. It stays hidden until the layout tab is chosen in initClick.
        initModeView();

        // 加载选择图片页面
        initSelectImagePage();
        // 加载编辑页
        initCenterPage();


        // 监听布局变化，调整预览图片位置
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs on every layout pass of the pager; the preview position is recomputed when the
            // visible window frame changes height, since the recompute itself lays the pager out again.
            private int visibleHeight;

            @Override
            public void onGlobalLayout() {
                // The visible frame shrinks when a soft keyboard or other window inset covers part
                // of the screen, which changes the height worked out below.
                Rect rect = new Rect();
                ((ActivityBuilderEditLandBinding) dataBinding).viewPager.getWindowVisibleDisplayFrame(rect);
                int screenHeight = rect.bottom - rect.top;
                // Heights under 10 pixels are treated as a frame not yet measured. An unchanged
                // height is skipped so the preview's own relayout does not trigger another
                // notifyPosition.
                if (screenHeight < 10 || screenHeight == visibleHeight) {
                } else {
                    visibleHeight = screenHeight;
                    if (seniorPreviewFragment != null) {
                        seniorPreviewFragment.notifyPosition();
                    }
                }
            }
        });
    }

    /**
     * Pairs with the register call in initView so the bus holds no reference to a finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the title text and sends the toolbar back arrow through the overridden onBackPressed,
     * so it gets the save prompt too.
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

        // 预览按钮
        mToolbar.getRootView().findViewById(R.id.iv_liulan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current draft id and flag so that a save from the preview can refer
                // to the same draft.
                BuilderLightSetPreviewLandActivity.startFromDraft(BuilderLightSetEditLandActivity.this, mediaList, mCurrentType, mDraftId, mIsFromDraft);
            }
        });

        // 保存按钮
        mToolbar.getRootView().findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this save as stay-on-screen. saveDraftData sets the flag back to true once
                // the save succeeds.
                isBack = false;
                saveDraftData();
            }
        });
    }

    // 返回弹窗
    @Override
    public void onBackPressed() {
        // The back key never leaves directly. Only the positive button saves, and saveDraftData
        // then calls super.onBackPressed after a successful write; the other button just leaves
        // the dialog.
        NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("是否保存作品至个人中心“我的草稿箱“，并返回到上一个界面",
                "保存返回", "继续编辑");
        dialogFragment.setOnPositiveClickListener(new Action0() {
            @Override
            public void call() {
                // Tracking payload for the back-and-save action. typeName is still null unless a
                // checkout has already run buildDataAndStartNextActivity.
                Map<String, Object> map = new HashMap<>();
                map.put("定制类型", typeName);
                ZhugeSdkUtils.tracksWithContent(BuilderLightSetEditLandActivity.this, typeName + "返回", map);
                isBack = true;
                saveDraftData();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * The title counts the cover as page 0, and each later pager item shows two numbers. For
     * example, position 3 gives (3-1)*2 = 4 and 3*2-1 = 5, so the title reads 4/5.
     */
    @Override
    public void onPageSelected(final int position) {
        setTitle(position == 0 ? "底面/封面" : String.format("编辑页%d/%d", (position - 1) * 2,
                position * 2 - 1));
        mCurrentPosition = position;
        // Clears focus in every attached edit fragment, not only the old page, so no off-screen
        // page keeps a highlighted slot.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof LightSetEditContentItemFragmentNew) {
                LightSetEditContentItemFragmentNew contentItemFragmentNew = (LightSetEditContentItemFragmentNew) fragment;
                contentItemFragmentNew.clearFocusView();
            }
        }
        // Keeps the preview scrolled to the same double page as the pager.
        seniorPreviewFragment.selectPosition(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A save on the preview returns RESULT_OK and only marks the work as the draft it names. It
        // returns before the picker handling and the super call.
        if (requestCode == BuilderLightSetPreviewLandActivity.REQUEST_CODE_SAVE_SUCCESS && resultCode == RESULT_OK) {
            mIsFromDraft = true;
            mDraftId = data.getStringExtra(BuilderLightSetPreviewLandActivity.DRAFT_ID);
            return;
        }
        // Every result other than a saved preview is read as a Boxing picker result. Only the
        // first picked image is used, and it goes to the focused slot of the current page and to
        // the preview.
        final ArrayList<BaseMedia> medias = Boxing.getResult(data);
        if (medias != null && medias.size() > 0) {
            SelectImageEvent selectImageEvent = new SelectImageEvent(getCurrentEditFragment().getIvFocusView(), (ImageMedia) medias.get(0));
            getCurrentEditFragment().onGetMessage(selectImageEvent);
            seniorPreviewFragment.onGetMessage(selectImageEvent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 跳转到对应页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectPageEvent event) {
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.setCurrentItem(event.position);
    }

    // 选择图片事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {
        // The page paths are captured before the image is applied, so sendEventBus can see which
        // old paths disappeared once the new image has replaced them.
        List<String> beforeDataList = getBeforeDataList();
        getCurrentEditFragment().onGetMessage(event);

        // The slot's tag holds its index across the whole work. When it is an Integer, the preview
        // jumps to that slot's page.
        Object tag = event.ivDest.getTag(R.id.indexForTotal);
        if (tag instanceof Integer) {
            seniorPreviewFragment.selectPosition((int) tag, true);
        }
        sendEventBus(beforeDataList);
    }

    /**
     * Builds a set of the image paths now on any page, left and right, and posts every path from
     * beforeDataList that is missing from it. For example, before [a, b] and now {a, c} gives the
     * list [b]. The event is posted even when that list is empty.
     */
    private void sendEventBus(List<String> beforeDataList) {

        // Keyed by path, so a picture used in two slots counts once. It stays present as long as
        // at least one slot still uses it.
        Map<String, ImageData> nowMap = new HashMap<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (LightSetDoublePageData data : mVoyageDoublePageData) {
                LightSetDoublePageData.LightSetPage leftPage = data.getLeftPage();
                LightSetDoublePageData.LightSetPage rightPage = data.getRightPage();

                if (leftPage != null) {
                    List<ImageEditData> memoryEditData = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(memoryEditData)) {
                        for (ImageEditData item : memoryEditData) {
                            FrameData frameData = item.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData.getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                                    nowMap.put(memoryImage.getContentImage(), memoryImage);
                                }
                            }
                        }
                    }
                }

                if (rightPage != null) {
                    List<ImageEditData> memoryEditData = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(memoryEditData)) {
                        for (ImageEditData item : memoryEditData) {
                            FrameData frameData = item.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData.getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                                    nowMap.put(memoryImage.getContentImage(), memoryImage);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Keeps duplicates from the before list, so a path used twice and then removed from both
        // slots appears twice here.
        List<String> removeData = new ArrayList<>();
        for (String beforUrl : beforeDataList) {
            ImageData data = nowMap.get(beforUrl);
            if (data == null) {
                removeData.add(beforUrl);
            }
        }

        EventBus.getDefault().post(new RemovePreViewImageEvent(removeData));
    }

    /**
     * Walks the pages in the same order as sendEventBus and keeps one entry per filled slot, so
     * duplicates stay. Slots with no frame, no image or an empty path are skipped.
     */
    private List<String> getBeforeDataList() {
        List<String> beforeDataList = new ArrayList<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (LightSetDoublePageData data : mVoyageDoublePageData) {
                LightSetDoublePageData.LightSetPage leftPage = data.getLeftPage();
                LightSetDoublePageData.LightSetPage rightPage = data.getRightPage();

                if (leftPage != null) {
                    List<ImageEditData> memoryEditData = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(memoryEditData)) {
                        for (ImageEditData item : memoryEditData) {
                            FrameData frameData = item.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData.getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                                    beforeDataList.add(memoryImage.getContentImage());
                                }
                            }
                        }
                    }
                }

                if (rightPage != null) {
                    List<ImageEditData> memoryEditData = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(memoryEditData)) {
                        for (ImageEditData item : memoryEditData) {
                            FrameData frameData = item.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData.getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                                    beforeDataList.add(memoryImage.getContentImage());
                                }
                            }
                        }
                    }
                }
            }
        }
        return beforeDataList;
    }


    /**
     * Shows or hides the picker panel. Opening it hides the preview and the rotate button. Both
     * branches size the pager to the window height minus the status and tool bars; for example,
     * 1080 - (60 + 144) = 876, of which changeCenterPageSize uses 90%.
     */
    public void showSelectImagePage(boolean show) {
        open = show;
        if (show) {
            ((ActivityBuilderEditLandBinding) dataBinding).llPreview.setVisibility(View.GONE);
            ((ActivityBuilderEditLandBinding) dataBinding).llSelectImage.setVisibility(View.VISIBLE);
            ((ActivityBuilderEditLandBinding) dataBinding).ivRotate.setVisibility(View.GONE);
            int defaultToolbarHeight = statusBarHeight + toolBarHeight;
            int height = windowHeight - defaultToolbarHeight;
            changeCenterPageSize(height, windowWidth, 0);
        } else {
            ((ActivityBuilderEditLandBinding) dataBinding).llPreview.setVisibility(View.VISIBLE);
            ((ActivityBuilderEditLandBinding) dataBinding).llSelectImage.setVisibility(View.GONE);
            ((ActivityBuilderEditLandBinding) dataBinding).ivRotate.setVisibility(View.VISIBLE);
            int defaultToolbarHeight = UIUtils.getStatusBarHeight() + UIUtils.getDefaultToolbarHeight();
            int height = windowHeight - defaultToolbarHeight;
            changeCenterPageSize(height, windowWidth, 0);
        }
    }

    /**
     * Sets up the pager over the shared page list. It attaches the image get and remove callbacks,
     * selects the starting page, sizes the pager and adds a scaling transformer so neighbouring
     * pages show beside the current one.
     */
    private void initCenterPage() {
        mVoyageDoublePageData = LightSetDataManager.getInstance().getPageData();
        try {
            // Takes the SKU from the first image of page 1's right half. Any gap on that path,
            // such as fewer than two pages, an empty image list or a null, falls back to the fixed
            // code below.
            sku = mVoyageDoublePageData.get(1).getRightPage().getMemoryEditData().get(0).getFrameData().getSku();
        } catch (Exception e) {
            sku = "D20W18";
        }
        // Each item fragment gets its page object, its index and the shared SKU. The listeners tie
        // the fragment's image fetch and removal to the beforeDataList snapshot and comparison.
        mPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mVoyageDoublePageData.size();
            }

            @Override
            public Fragment getItem(int i) {
                LightSetEditContentItemFragmentNew fragment = LightSetEditContentItemFragmentNew.newInstance(mVoyageDoublePageData.get(i), i, sku, true);
                fragment.setOnGetImageListener(new LightSetEditContentItemFragmentNew.OnGetImage() {
                    @Override
                    public void getImage() {
                        beforeDataList = getBeforeDataList();
                    }
                });
                fragment.setOnRemoveImageListener(new LightSetEditContentItemFragmentNew.OnRemoveImage() {
                    @Override
                    public void remove() {
                        // Compares the snapshot taken at getImage with the pages now, then asks
                        // the preview to recompute slot positions for the changed layout.
                        sendEventBus(beforeDataList);
                        if (seniorPreviewFragment != null) {
                            seniorPreviewFragment.notifyPosition();
                        }
                    }
                });
                return fragment;
            }
        };
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.setAdapter(mPagerAdapter);
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.setCurrentItem(mCurrentPosition);
        // Called directly because this activity is only added as a page change listener at the end
        // of this method. This call sets the title and preview selection for the starting page.
        onPageSelected(mCurrentPosition);

        // 计算宽高，重置viewpager的宽高
        int defaultToolbarHeight = UIUtils.getStatusBarHeight() + UIUtils.getDefaultToolbarHeight();
        int height = UIUtils.getResources().getDisplayMetrics().heightPixels - defaultToolbarHeight;
        int width = UIUtils.getResources().getDisplayMetrics().widthPixels;
        changeCenterPageSize(height, width, 0);

        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.setScrollable(true);
        // viewpager里面虚拟化处理页面，需要设定缓存
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.setOffscreenPageLimit(3);

        // 关闭裁剪，让左右两侧页面可见
        if (((ActivityBuilderEditLandBinding) dataBinding).viewPager.getParent() instanceof ViewGroup) {
            ((ViewGroup) ((ActivityBuilderEditLandBinding) dataBinding).viewPager.getParent()).setClipChildren(false);
            ((ActivityBuilderEditLandBinding) dataBinding).viewPager.setClipChildren(false);
        }
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (position < -1) {
                    position = -1;
                }
                if (position > 1) {
                    position = 1;
                }
                float scaleValue = 0.8f;
                float tempScale = position < 0 ? 1 + position : 1 - position;
                float scale = scaleValue + (0.9f - scaleValue) * tempScale;
                page.setScaleX(scale);
                page.setScaleY(scale);
                // Below API 19 the parent is asked to lay out again so the new scale is drawn.
                if (Build.VERSION.SDK_INT < 19) {
                    page.getParent().requestLayout();
                }
            }
        });
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.removeOnPageChangeListener(this);
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.addOnPageChangeListener(this);

    }

    /**
     * Width takes the whole given width and height 90% of the given height; for example, 876
     * becomes 788 after the int cast. The cast requires the pager to sit in a RelativeLayout.
     * Every caller in this file passes a margin of 0.
     */
    private void changeCenterPageSize(int parentHeight, int parentWidth, final int margin) {
        Log.d(TAG, "parentHeight: " + parentHeight + "\t margin：" + margin);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ActivityBuilderEditLandBinding) dataBinding).viewPager.getLayoutParams();
        layoutParams.width = (int) (parentWidth * 1.0f);
        layoutParams.height = (int) (parentHeight * 0.9f);
        layoutParams.bottomMargin = margin;
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.setLayoutParams(layoutParams);
    }

    private void initPreviewPage() {
        // The preview gets the same page and bottom lists as the pager, so edits made on either
        // side show in the other.
        seniorPreviewFragment = LightSetPreviewFragmentNew.newInstance(LightSetPreviewFragmentNew.STYLE_VERTICAL_ALL_PREVIEW,
                LightSetDataManager.getInstance().getPageData(), LightSetDataManager.getInstance().getBottomData());
        seniorPreviewFragment.setBackgroundColor(Color.WHITE);
        seniorPreviewFragment.setImageCheckAble(false);
        // Selection waits until the preview's adapter exists; a call to selectPosition before that
        // would have no items to scroll to.
        seniorPreviewFragment.setOnAdapterReady(new LightSetPreviewFragmentNew.OnAdapterReady() {
            @Override
            public void ready() {
                seniorPreviewFragment.selectPosition(position, true);

            }
        });
        // Puts the preview into the framelayout_preview container, the panel that the image and
        // layout tabs show or hide.
        addFragment(R.id.framelayout_preview, seniorPreviewFragment, false);
    }

    private void initModeView() {
        // The template list comes from CreateFrameData. It is shown in a single-column list in the
        // side panel.
        moduleTypes = CreateFrameData.makeLightSetModuleType();
        setData(moduleTypes);
    }

    private CommonAdapter<LightSetModuleType> innerAdapter;

    /**
     * Fills the template list. Each call adds another spacing decoration to the same RecyclerView.
     * A click applies the tapped template to the focused half of the current page.
     */
    public void setData(final List<LightSetModuleType> datas) {
        ((ActivityBuilderEditLandBinding) dataBinding).recyclerViewModule.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, LinearLayoutManager.VERTICAL, false));
        // 8 dp converted to pixels is used for both gaps of the spacing decoration.
        int dpValue = DensityUtils.dip2px(8);
        ((ActivityBuilderEditLandBinding) dataBinding).recyclerViewModule.addItemDecoration(new GridSpacingItemDecoration(100, dpValue, dpValue));
        innerAdapter = new CommonAdapter<LightSetModuleType>(getApplicationContext(), R.layout.item_lightset_edit_left_menu_module, datas) {
            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                final LightSetModulePreviewView moduleView = (LightSetModulePreviewView) holder.getView(R.id.LayoutLightSetEditLeftMenu_module);
                // Resizing is posted so it runs after the view has layout params from the
                // RecyclerView. The thumbnail is 120 dp tall and 69% as wide; at density 2 that is
                // 240 by int(240 × 0.69) = 165 pixels, with a 60-pixel left margin.
                moduleView.post(new Runnable() {

                    @Override
                    public void run() {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) moduleView.getLayoutParams();
                        int dpValue = DensityUtils.dip2px(120);
                        int height = dpValue;
                        int width = (int) (dpValue * 0.69f);
                        layoutParams.height = height;
                        layoutParams.width = width;
                        layoutParams.leftMargin = 60;
                        moduleView.setLayoutParams(layoutParams);
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder holder, LightSetModuleType data, int position) {
                LightSetModulePreviewView moduleView = (LightSetModulePreviewView) holder.getView(R.id.LayoutLightSetEditLeftMenu_module);
                // The page width given here matches the width set in onViewHolderCreate, so the
                // module is laid out for the thumbnail's real size.
                moduleView.setPageWidth((int) (DensityUtils.dip2px(120) * 0.69f));
                moduleView.setModuleType(data);
                moduleView.setShow();

                // Each image slot in the thumbnail shows the default placeholder instead of a user
                // picture.
                for (ImageView imageView : moduleView.getContentImage()) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_image));
                }
            }
        };
        innerAdapter.setEnable(true);
        innerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {

            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // getFocusView may be null when no half of the page is focused. updateModuleType
                // then shows a toast and changes nothing.
                LightSetModuleType moduleType = datas.get(position);
                if (getCurrentEditFragment() != null) {
                    updateModuleType(moduleType, getCurrentEditFragment().getFocusView());
                }
            }
        });
        ((ActivityBuilderEditLandBinding) dataBinding).recyclerViewModule.setAdapter(innerAdapter);
    }

    /**
     * Reuses an existing picker fragment found by its tag, for example after the activity is
     * recreated. Otherwise it creates one with the current media list preselected and a 200 dp
     * argument.
     */
    private void initSelectImagePage() {
        tabFragmentNew = (TabFragmentNew) getSupportFragmentManager().findFragmentByTag("TabFragment");
        if (tabFragmentNew == null) {
            tabFragmentNew = TabFragmentNew.newInstance(true, DensityUtils.dip2px(200), mediaList);
            tabFragmentNew.setSelectedBundle(mediaList);
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_select_image, tabFragmentNew, "TabFragment").commitAllowingStateLoss();
        }
        // The Boxing fragment is configured for multi-select with a camera tile, given its
        // presenter and config, and then registered with Boxing.
        AbsBoxingViewFragment boxingFragment = tabFragmentNew.getBoxingFragment();
        // 初始化相册选择器的配置和设置presenter
        BoxingConfig imgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .needCamera(R.drawable.ic_selection_add);

        boxingFragment.setPresenter(new PickerPresenter(boxingFragment));
        boxingFragment.setPickerConfig(imgConfig);
        Boxing.get().setupFragment(boxingFragment, null);

    }

    /**
     * True while the layout tab is active. Other classes read it through getIsBanShi.
     */
    private boolean isBanshi = false;

    public boolean getIsBanShi() {
        return isBanshi;
    }

    /**
     * Starts on the image tab. Each tab handler does nothing if its tab is already selected, so
     * repeated taps do not reset the page focus.
     */
    private void initClick() {
        ((ActivityBuilderEditLandBinding) dataBinding).llImage.setSelected(true);
        ((ActivityBuilderEditLandBinding) dataBinding).llBanshi.setSelected(false);


        ((ActivityBuilderEditLandBinding) dataBinding).vShowSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectImagePage(true);
            }
        });

        ((ActivityBuilderEditLandBinding) dataBinding).vHideSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectImagePage(false);
            }
        });

        // 加入购物车
        ((ActivityBuilderEditLandBinding) dataBinding).ivShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart button runs the same upload flow as the buy button; only the flags
                // differ, and they decide the step after upload.
                uploadImage(true, false);
            }
        });

        // 立即购买
        ((ActivityBuilderEditLandBinding) dataBinding).tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage(false, true);
            }
        });

        // 图片
        ((ActivityBuilderEditLandBinding) dataBinding).llImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((ActivityBuilderEditLandBinding) dataBinding).llImage.isSelected()){
                    isBanshi = false;
                    // Leaving the layout tab deselects both halves of every page fragment still
                    // held by the adapter and clears their focus, so no template target stays
                    // highlighted.
                    for (int i = 0; i < mVoyageDoublePageData.size(); i++) {
                        LightSetEditContentItemFragmentNew fragment = (LightSetEditContentItemFragmentNew) mPagerAdapter.getFragment(i);
                        if (fragment != null) {
                            fragment.mFlLeft.setSelected(false);
                            fragment.mFlRight.setSelected(false);
                            fragment.clearFocus();
                        }
                    }
                    ((ActivityBuilderEditLandBinding) dataBinding).llImage.setSelected(true);
                    ((ActivityBuilderEditLandBinding) dataBinding).llBanshi.setSelected(false);
                    ((ActivityBuilderEditLandBinding) dataBinding).framelayoutPreview.setVisibility(View.VISIBLE);
                    ((ActivityBuilderEditLandBinding) dataBinding).recyclerViewModule.setVisibility(View.GONE);
                }
            }
        });

        // 版式
        ((ActivityBuilderEditLandBinding) dataBinding).llBanshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!((ActivityBuilderEditLandBinding) dataBinding).llBanshi.isSelected()){
                    isBanshi = true;
                    // Entering the layout tab gives each held page a target. A page that already
                    // has a focused half keeps it, with its children deselected and its focused
                    // image selected again; otherwise the left half is clicked so it takes the
                    // focus.
                    for (int i = 0; i < mVoyageDoublePageData.size(); i++) {
                        LightSetEditContentItemFragmentNew fragment = (LightSetEditContentItemFragmentNew) mPagerAdapter.getFragment(i);
                        if (fragment != null) {
                            ImageView ivFocusView = fragment.getIvFocusView();
                            FrameLayout focusView = fragment.getFocusView();
                            if (focusView != null){
                                focusView.setSelected(true);
                                int childCount = focusView.getChildCount();
                                for (int j = 0; j < childCount; j++) {
                                    focusView.getChildAt(j).setSelected(false);
                                }
                                if (ivFocusView != null){
                                    ivFocusView.setSelected(true);
                                }
                            }else {
                                fragment.mFlLeft.performClick();
                            }
                        }
                    }
                    ((ActivityBuilderEditLandBinding) dataBinding).llImage.setSelected(false);
                    ((ActivityBuilderEditLandBinding) dataBinding).llBanshi.setSelected(true);
                    ((ActivityBuilderEditLandBinding) dataBinding).framelayoutPreview.setVisibility(View.GONE);
                    ((ActivityBuilderEditLandBinding) dataBinding).recyclerViewModule.setVisibility(View.VISIBLE);
                }

            }
        });

        // 旋转，切换到竖屏编辑页
        ((ActivityBuilderEditLandBinding) dataBinding).ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the list from the picker's current selection so the portrait editor
                // receives what is selected now. It then finishes this activity, so only one
                // editor stays on the back stack.
                if (mediaList == null) {
                    mediaList = new ArrayList<>();
                }
                if (tabFragmentNew != null) {
                    mediaList.clear();
                    mediaList.addAll(tabFragmentNew.getSelectedMedias());
                }
                BuilderLightSetEditActivity.start(BuilderLightSetEditLandActivity.this, mediaList, mCurrentType, mCurrentPosition, mIsFromDraft, mDraftId);
                finish();
            }
        });
    }

    /**
     * Checkout entry point. It shows a checklist of every page half, and on confirm it uploads the
     * images and continues in buildDataAndStartNextActivity. Exactly one of the two flags is true
     * for each button in initClick.
     */
    public void uploadImage(final boolean isShopCart, final boolean isBuy) {
        final List<LightSetDoublePageData> pageData = seniorPreviewFragment.getLightSetPageData();
        final List<ImageEditData> frameList = seniorPreviewFragment.getFrameList();

        ArrayList<CheckItemData> checkList = new ArrayList<>();
        // BuilderLightSetEditActivity.createData adds the check entries for each double page, left
        // half first and then right, tagged with the page index.
        for (int i = 0; i < pageData.size(); i++) {
            final LightSetDoublePageData item = pageData.get(i);
            final LightSetDoublePageData.LightSetPage leftPage = item.getLeftPage();
            final LightSetDoublePageData.LightSetPage rightPage = item.getRightPage();
            final int index = i;
            // 左图
            BuilderLightSetEditActivity.createData(checkList, index, leftPage, true);

            // 右图
            BuilderLightSetEditActivity.createData(checkList, index, rightPage, false);
        }

        BuilderCheckItemDialogFragment dialogFragment = new BuilderCheckItemDialogFragment(this);
        dialogFragment.setData(checkList);
        dialogFragment.setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override
            public void onClick(BuilderCheckItemDialogFragment dialog) {
                // Any frame without an image stops the process with a hint dialog before any
                // upload starts. That is also why getUpdateObservable later skips no frame.
                for (ImageEditData data : frameList) {
                    String contentImage = data.getFrameData().getMemoryImage().getContentImage();
                    if (TextUtils.isEmpty(contentImage)) {


                        NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("提示",
                                "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了",
                                null);
                        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
                        return;
                    }
                }

                // Starts at 1 and adds one per image that is already a remote path. For example, 5
                // frames with 2 remote paths gives 3. This value and the frame count size the
                // progress dialog.
                int tempHttpPictureSize = 1;

                for (ImageEditData data : frameList) {
                    String contentImage = data.getFrameData().getMemoryImage().getContentImage();
                    if (contentImage.contains("http")) {
                        tempHttpPictureSize++;
                    }
                }

                mUpdateIndex = 0;
                // 弹出上传加载框
                mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", frameList.size(), tempHttpPictureSize);
                mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());
                // merge subscribes to all uploads at once, so responses can arrive in any order;
                // each response carries its frame index so it can be matched back. Work runs on
                // the IO scheduler and results arrive on the main thread.
                Observable.merge(getUpdateObservable(frameList)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<UploadMaterialData>>() {
                            @Override
                            public void onCompleted() {
                                // A response with a failed status is ignored and not counted, so
                                // when the stream finishes with fewer successes than frames an
                                // error dialog is shown instead of moving on.
                                if (mUpdateIndex < frameList.size()) {
                                    mUploadDialogFragment.dismiss();
                                    NormalDialogFragment dialogFragment = NormalDialogFragment
                                            .newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                    dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 出错时关闭加载框并提示
                                mUploadDialogFragment.dismiss();
                                NormalDialogFragment dialogFragment = NormalDialogFragment
                                        .newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
                            }

                            @Override
                            public void onNext(Response<UploadMaterialData> response) {
                                // 状态失败时忽略
                                if (response == null || !response.isStatus()) {
                                    return;
                                }
                                mUpdateIndex++;
                                UploadMaterialData data = response.getData();
                                String localPath = data.getLocalPath();
                                int index = data.getIndex();
                                FrameData frameData = frameList.get(index).getFrameData();
                                ImageData memoryImage = frameData.getMemoryImage();
                                String imagePath = memoryImage.getContentImage();
                                // Material data is written only while the frame still holds the
                                // path that was uploaded. A frame whose image has changed since
                                // the upload started keeps its old state.
                                if (imagePath.equals(localPath)) {
                                    memoryImage.setMaterialId(data.getId());
                                    memoryImage.setRemoteScaleSize((float) data.getZoomScale());
                                    fillEditBean(frameData, index);
                                }
                                // 更新num的值
                                if (!localPath.contains("http")) {
                                    mUploadDialogFragment.updateNum();
                                }

                                // Runs once, when the last frame succeeds. The first frame stands
                                // for the whole work and goes to SuitableSizeHelper; for calendars
                                // its size is set to a fixed value first.
                                if (mUpdateIndex == frameList.size()) {
                                    int moduleTotal;
                                    if (mCurrentType == Constants.TYPE_VOYAGE || mCurrentType == Constants.TYPE_SENIOR) {
                                        moduleTotal = 1;
                                    } else {
                                        moduleTotal = 1;
                                    }
                                    ImageEditData firstData = frameList.get(0);
                                    if (mCurrentType == Constants.TYPE_CALENDAR){
                                        firstData.getFrameData().setSize("260X380");
                                    }
                                    // 添加到SuitableSizeHelper
                                    SuitableSizeHelper.getHelper().addEditDataSinglePic(firstData);
                                    buildDataAndStartNextActivity(firstData.getFrameData(), isShopCart, isBuy);
                                }
                            }
                        });


            }
        }).setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
            // The checklist position minus one is used as the pager index.
            @Override
            public void itemClick(BuilderCheckItemDialogFragment dialogFragment, int position) {
                dialogFragment.dismiss();
                ((ActivityBuilderEditLandBinding) dataBinding).viewPager.setCurrentItem(position - 1);
            }
        }).show(this);

    }

    /**
     * Copies the first frame's title, size, shape, SKU and price into the tracking fields and the
     * shared Works. It maps the frame type to a type code, then adds to the cart, buys, or shows a
     * sheet that offers both.
     */
    private void buildDataAndStartNextActivity(FrameData frameData, boolean isShopCart, boolean isBuy) {
        typeName = frameData.getTitle();
        workSize = frameData.getSize();
        worksColor = "";
        shapeType = frameData.getShapeType();

        // A desk calendar moves its shape value into the colour and sends an empty shape. A type
        // that matches no branch keeps typeCode from an earlier run, or null on the first run.
        if (frameData.getType() == Constants.TYPE_CALENDAR) {
            typeCode = "wallCalendar";
            workSize = "260X380";
        } else if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
            typeCode = "deskCalendar";
            worksColor = frameData.getShapeType();
            shapeType = "";
        } else if (frameData.getType() == Constants.TYPE_SENIOR) {
            typeCode = "seniorYear";
        } else if (frameData.getType() == Constants.TYPE_COLLECTION) {
            typeCode = "littleCollection";
        } else if (frameData.getType() == Constants.TYPE_VOYAGE) {
            typeCode = "voyage";
        } else if (frameData.getType() == Constants.TYPE_PICK_UP_LIGHT_SET) {
            typeCode = "pickUpLightSet";
        } else if (frameData.getType() == Constants.TYPE_PICK_UP_BABY_TIME) {
            typeCode = "babyTime";
        }
        sku = frameData.getSku();
        price = frameData.getPrice();


        // The Works object comes from SuitableSizeHelper and is the same one that addShoppingCart
        // later sends, so all fields must be set before that call.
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
        // Only desk calendars change their template number: 3 for one SKU and 1 for all others.
        // Other types keep the numbers set during editing.
        List<MaterialEditBean> materialList = seniorPreviewFragment.getMaterialList();
        for (MaterialEditBean bean : materialList) {
            if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
                if (frameData.getSku().equals("F20005")) {
                    bean.setTemplateNumber(3);
                } else {
                    bean.setTemplateNumber(1);
                }
            }
        }
        // The upload handler has already written material ids and scales into these beans through
        // fillEditBean.
        works.setMaterialEdit(seniorPreviewFragment.getMaterialList());

        List<TextEditBean> textList = seniorPreviewFragment.getTextEditList();
        if (textList != null) {
            works.setTextEdit(textList);
        }

        // 关闭Dialog
        mUploadDialogFragment.dismiss();

        // Each branch returns, so the bottom sheet below shows only when both flags are false.
        if (isShopCart) {// 加入购物车
            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
            addShoppingCart();
            return;
        }

        if (isBuy) {// 立即购买
            buy();
            return;
        }

        // 弹出立即购买、加入购物车
        mDialogBuy = new BottomSheetDialog(this);
        View contentView = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
        mDialogBuy.setContentView(contentView);
        ViewGroup parent = (ViewGroup) contentView.getParent();
        BottomSheetBehavior<ViewGroup> behavior = BottomSheetBehavior.from(parent);
        // The content is measured with the screen width as the most it may take, in both
        // directions, and that height is used as the peek height so the sheet opens showing all
        // its buttons.
        int width = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        contentView.measure(width, width);
        int measuredHeight = contentView.getMeasuredHeight();
        behavior.setPeekHeight(measuredHeight);
        // 加入购物车
        View addShoppingCart = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
        if (addShoppingCart != null) {
            // ThrottleFirstClickHelper wraps the listener, which closes the sheet before starting
            // the cart request.
            ThrottleFirstClickHelper.throttleFirst(addShoppingCart, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogBuy.dismiss();
                    trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
                    addShoppingCart();

                }
            });
        }
        // 立即购买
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

        // 取消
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
        // Clears the background of the design sheet container so the layout's own background
        // shows.
        mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        mDialogBuy.show();
    }


    /**
     * Sets the navigation flag back to true for each request. The progress dialog's back handler
     * can turn it off before the response arrives.
     */
    private void addShoppingCart() {
        isStartShoppingCart = true;
        final ProgressDialogFragment fragment = ProgressDialogFragment.newInstance("正在加入购物车");
        fragment.show(getSupportFragmentManager(), fragment.getOurTag());
        fragment.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                // 返回键关闭后不再跳转到购物车
                isStartShoppingCart = false;
            }
        });
        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(SuitableSizeHelper.getHelper().getWorks()), new Action1<Response>() {
            @Override
            public void call(Response response) {
                fragment.dismiss();

                // On success it marks the cart count for refresh, posts RemoveDraftEvent(true) and
                // opens the cart. A failed or null response only dismisses the progress dialog.
                if (isStartShoppingCart && response != null && response.isStatus()) {
                    // 修改更新购物车数量的标志
                    HomeFragmentFactory.getInstance().updateShoppingCart();
                    // 通知草稿箱更新界面
                    EventBus.getDefault().post(new RemoveDraftEvent(true));

                    ShoppingCartActivity.start(getApplicationContext());
                }
            }
        });
    }

    /**
     * Builds one observable per frame with a non-empty path, keeping frame order for the index.
     * Remote paths become a ready-made success response carrying the frame's existing material id
     * and scale. Local files are uploaded with the user's token and pass id.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(List<ImageEditData> frameList) {
        List<Observable<Response<UploadMaterialData>>> uploads = new ArrayList<>();
        MaterialLibraryTask materialLibraryTask = new MaterialLibraryTask();

        for (int i = 0; i < frameList.size(); i++) {
            final ImageEditData imageEditData = frameList.get(i);
            final ImageData image = imageEditData.getFrameData().getMemoryImage();
            String contentImage = image.getContentImage();
            final String isVertical = imageEditData.getIsVertical();
            Observable<Response<UploadMaterialData>> observable;
            if (!TextUtils.isEmpty(contentImage)) {
                final String path = contentImage;
                if (contentImage.contains("http")) {
                    // 已经是网络路径，不用重新上传
                    observable = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                        @Override
                        public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
                            // Status "1" is the value this response treats as success, so isStatus
                            // lets it through the map and onNext like a real upload.
                            Response<UploadMaterialData> response = new Response<>();
                            response.setStatus("1");
                            UploadMaterialData uploadMaterialData = new UploadMaterialData();
                            uploadMaterialData.setId(image.getMaterialId());
                            uploadMaterialData.setTemplateNumber(isVertical);
                            uploadMaterialData.setZoomScale(image.getRemoteScaleSize());
                            response.setData(uploadMaterialData);

                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    // 上传
                    String passId = AppProfile.getUserInfo().getPassId();
                    String token = AppProfile.getUserInfo().getUser().getUtoken();
                    observable = materialLibraryTask.uploadMaterial(
                            token, passId, "android", "evderen", path).retry(new Func2<Integer, Throwable, Boolean>() {
                        @Override
                        public Boolean call(Integer retryCount, Throwable throwable) {
                            if (retryCount <= 3) {
                                return true;
                            }
                            Observable.error(new UpdateException());
                            return false;
                        }
                    });
                }
                final int index = i;
                // Failed responses pass through unchanged. Successful ones get the frame's
                // orientation value, its original path (used by onNext's equality and http checks)
                // and its index.
                observable = observable.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                    @Override
                    public Response<UploadMaterialData> call(Response<UploadMaterialData> response) {
                        if (response != null && response.isStatus()) {
                            UploadMaterialData data = response.getData();
                            data.setTemplateNumber(isVertical);
                            data.setLocalPath(path);
                            data.setIndex(index);
                        }
                        return response;
                    }
                });
                uploads.add(observable);
            }
        }
        return uploads;
    }


    private class UpdateException extends Exception {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds ButterKnife fields after the base class onCreate has run.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_edit_land;
    }


    /**
     * Copies the uploaded id and remote scale into the preview's material entry at the same index.
     * This relies on the preview's frame list and material list being in the same order.
     */
    private void fillEditBean(FrameData data, int index) {
        MaterialEditBean materialEditBean = seniorPreviewFragment.getTargetMaterial(index);
        final ImageData image = data.getMemoryImage();
        materialEditBean.setMaterialId(image.getMaterialId());
        materialEditBean.setScale(image.getRemoteScaleSize());
    }


    /**
     * Tracks the buy action and opens the order screen. A response whose data is exactly "true"
     * opens it with the fill-order title; any other value, including null data, opens it with the
     * confirm-order title.
     */
    private void buy() {
        RetrofitHelper.subscribe(RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken()), new Action1<Response<String>>() {
            @Override
            public void call(Response<String> response) {
                boolean aBoolean = "true".equals(response.getData());
                trackCompleteOrAddCarOrBuynow(typeName + "直接购买");

                if (aBoolean) {
                    GeneralActivity.start(BuilderLightSetEditLandActivity.this, GeneralActivity.ORDER, "填写订单", 0);
                } else {
                    GeneralActivity.start(BuilderLightSetEditLandActivity.this, GeneralActivity.ORDER, "确认订单", 0);
                }
            }
        });
    }


    /**
     * 立即购买、加入购物车跟踪
     */
    private void trackCompleteOrAddCarOrBuynow(String name) {
        // Built from fields set in buildDataAndStartNextActivity. The price is sent as text, so
        // 99.0f becomes "99.0".
        Map<String, Object> map = new HashMap<>();
        map.put("名称", typeName);
        map.put("SKU", sku);
        map.put("价格", price + "");
        map.put("类型编码", typeCode);
        map.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, name, map);
    }

    public ImageView getSelectImage() {
        return ((ActivityBuilderEditLandBinding) dataBinding).ivSelect;
    }

    /**
     * Returns the attached edit fragment whose own position equals mCurrentPosition, or null when
     * that page's fragment is not attached.
     */
    private LightSetEditContentItemFragmentNew getCurrentEditFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        LightSetEditContentItemFragmentNew contentItemFragmentNew = null;
        for (Fragment item : fragments) {
            if (item instanceof LightSetEditContentItemFragmentNew) {
                contentItemFragmentNew = (LightSetEditContentItemFragmentNew) item;
                if (contentItemFragmentNew.getCurrentPosition() == mCurrentPosition) {
                    return contentItemFragmentNew;
                }
            }
        }
        return null;
    }

    /**
     * Returns the focused image slot of the page on screen, the target for a picked image.
     */
    public ImageView getDestImage() {
        final LightSetEditContentItemFragmentNew fragment = getCurrentEditFragment();
        return fragment.getIvFocusView();
    }

    /**
     * Shows a progress dialog, writes the draft on the IO thread with the manager for
     * mCurrentType, and on the main thread reports the result. On success it leaves the screen or
     * stays, depending on isBack. A first save goes through saveDraft and later saves through
     * updateDraft with mDraftId.
     */
    private void saveDraftData() {
        final ProgressDialogFragment saveDraftDialog = ProgressDialogFragment.newInstance("保存中，请稍等");
        saveDraftDialog.show(getSupportFragmentManager(), saveDraftDialog.getOurTag());
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean flag;

                // The preview fragment is read through the UpdateImage interface, and each type
                // branch casts it to that type's preview class.
                UpdateImage fragment = seniorPreviewFragment;

                List<ImageEditData> frameLists = fragment.getFrameList();
                if (mCurrentType == Constants.TYPE_VOYAGE) {// 数据存数据库
                    VoyageDraftManager draftManager = AppProfile.getVoyageDraftManager();
                    VoyagePreviewFragment voyagePreviewFragment = (VoyagePreviewFragment) fragment;
                    List<VoyageDoublePageData> voyageDoublePageDatas = voyagePreviewFragment.getVoyagePageData();
                    List<VoyageEditContentBottomData> voyageEditBottoms = voyagePreviewFragment.getVoyageBottomData();
                    if (!mIsFromDraft) {// 草稿箱编辑->保存时是之前保存的数据，即不要另存一份到草稿箱
                        flag = draftManager.saveDraft(voyageDoublePageDatas, voyageEditBottoms, mCurrentType);
                    } else {
                        DraftVoyageData draft = new DraftVoyageData(mDraftId, new Date(), mCurrentType);
                        draft.setPageList(voyageDoublePageDatas);
                        draft.setBottomList(voyageEditBottoms);
                        flag = draftManager.updateDraft(draft);
                    }

                } else if (mCurrentType == Constants.TYPE_SENIOR) {
                    SeniorDraftManager draftManager = AppProfile.getSeniorDraftManager();
                    SeniorPreviewFragmentNew voyagePreviewFragment = (SeniorPreviewFragmentNew) fragment;
                    List<SeniorDoublePageData> voyageDoublePageDatas = voyagePreviewFragment.getVoyagePageData();
                    List<SeniorEditContentBottomData> voyageEditBottoms = voyagePreviewFragment.getVoyageBottomData();
                    if (!mIsFromDraft) {// 草稿箱编辑->保存时是之前保存的数据，即不要另存一份到草稿箱
                        flag = draftManager.saveDraft(voyageDoublePageDatas, voyageEditBottoms, mCurrentType);
                        // Of the type branches, only the senior and light-set ones switch this
                        // flag after a first save; the others call saveDraft again on the next
                        // save.
                        mIsFromDraft = true;
                    } else {
                        DraftSeniorData draft = new DraftSeniorData(mDraftId, new Date(), mCurrentType);
                        draft.setPageList(voyageDoublePageDatas);
                        draft.setBottomList(voyageEditBottoms);
                        flag = draftManager.updateDraft(draft);
                    }
                } else if (mCurrentType == Constants.TYPE_PICK_UP_LIGHT_SET) {
                    LightSetDraftManager draftManager = AppProfile.getLightSetDraftManager();
                    LightSetPreviewFragmentNew voyagePreviewFragment = (LightSetPreviewFragmentNew) fragment;
                    List<LightSetDoublePageData> voyageDoublePageDatas = voyagePreviewFragment.getLightSetPageData();
                    List<LightSetEditContentBottomData> voyageEditBottoms = voyagePreviewFragment.getLightSetBottomData();
                    if (!mIsFromDraft) {// 草稿箱编辑->保存时是之前保存的数据，即不要另存一份到草稿箱
                        flag = draftManager.saveDraft(voyageDoublePageDatas, voyageEditBottoms, mCurrentType);
                        mIsFromDraft = flag;
                    } else {
                        DraftLightSetData draft = new DraftLightSetData(mDraftId, new Date(), mCurrentType);
                        draft.setPageList(voyageDoublePageDatas);
                        draft.setBottomList(voyageEditBottoms);
                        flag = draftManager.updateDraft(draft);
                    }
                    // Both paths store the draft under a new id, listed last, so the next save on
                    // this screen replaces this draft.
                    if (flag) {
                        List<DraftLightSetData> saved = draftManager.queryDraft();
                        mDraftId = saved.get(saved.size() - 1).getId();
                    }
                } else if (mCurrentType == Constants.TYPE_PICK_UP_BABY_TIME) {
                    BabyTimeDraftManager babyTimeDraftManager = AppProfile.getBabyTimeDraftManager();
                    BabyTimePreviewFragment babyTimePreviewFragment = (BabyTimePreviewFragment) fragment;
                    List<BabyTimeDoublePageData> babyTimePageData = babyTimePreviewFragment.getBabyTimePageData();
                    List<BabyTimeEditContentBottomData> babyTimeBottomData = babyTimePreviewFragment.getBabyTimeBottomData();
                    if (!mIsFromDraft) {
                        // 不是从草稿箱传递过来
                        flag = babyTimeDraftManager.saveDraft(babyTimePageData, babyTimeBottomData, mCurrentType);
                    } else {
                        DraftBabyTimeData draftBabyTimeData = new DraftBabyTimeData(mDraftId, new Date(), mCurrentType);
                        draftBabyTimeData.setPageList(babyTimePageData);
                        draftBabyTimeData.setBottomList(babyTimeBottomData);
                        flag = babyTimeDraftManager.updateDraft(draftBabyTimeData);
                    }
                } else {
                    ImageDraftManager draftManager = AppProfile.getImageDraftManager();
                    if (mCurrentType == Constants.TYPE_CALENDAR){
                        // The first frame's size is overwritten for calendars before the save, the
                        // same value that checkout writes.
                        frameLists.get(0).getFrameData().setSize("260X380");
                    }
                    if (!mIsFromDraft) {
                        flag = draftManager.saveDraft(frameLists, mCurrentType);
                    } else {
                        DraftData draft = new DraftData(mDraftId, new Date(), mCurrentType);
                        draft.setEditDataList(frameLists);
                        flag = draftManager.updateDraft(draft);
                    }
                }

                // A single boolean result; an exception thrown inside call goes to the error
                // handler instead.
                subscriber.onNext(flag);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean flag) {
                saveDraftDialog.dismiss();

                // super.onBackPressed skips this class's override, so the save prompt does not
                // open a second time.
                if (flag) {
                    ToastUtil.show("保存成功");
                    if (isBack) {
                        BuilderLightSetEditLandActivity.super.onBackPressed();
                    }else {
                        // Restores the default, so a later successful save from the back dialog
                        // leaves the screen as usual.
                        isBack = true;
                    }
                } else {
                    ToastUtil.show("保存失败");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                saveDraftDialog.dismiss();
                // Shows the exception text to the user and reports the throwable through
                // MobclickAgent.
                ToastUtil.show("发生异常：" + throwable.toString());
                MobclickAgent.reportError(getApplicationContext(), throwable);
            }
        });
    }

    /**
     * Replaces the template of one half of the current double page with moduleType. It trims or
     * pads that half's image and text lists to the new counts, gives every item the new template
     * number and sizes, clears old edit state and redraws that half. The method expects the image
     * and text lists to hold exactly as many entries as the old template's counts.
     */
    public void updateModuleType(LightSetModuleType moduleType, FrameLayout other) {

        if (other == null) {
            ToastUtil.show("因生产制作原因该页不支持替换模板请重新选定");
            return;
        }
        Fragment fragment = mPagerAdapter.getFragment(((ActivityBuilderEditLandBinding) dataBinding).viewPager.getCurrentItem());
        // Returns with no message when the adapter has no content fragment for the current item.
        if (!(fragment instanceof LightSetEditContentItemFragmentNew)) {
            return;
        }
        LightSetEditContentItemFragmentNew fragmentNew = (LightSetEditContentItemFragmentNew) fragment;
        FrameLayout leftFrameLayout = fragmentNew.getLeftFrameLayout();
        LightSetDoublePageData doublePageData = mVoyageDoublePageData.get((((ActivityBuilderEditLandBinding) dataBinding).viewPager.getCurrentItem()));
        LightSetModuleView moduleView;
        LightSetDoublePageData.LightSetPage currentPage;
        // The half is chosen by comparing the focus view with the fragment's left frame; any other
        // frame is treated as the right half.
        if (other.equals(leftFrameLayout)) {
            moduleView = fragmentNew.getLeftModuleView();
            currentPage = doublePageData.getLeftPage();
        } else {
            moduleView = fragmentNew.getRightModuleView();
            currentPage = doublePageData.getRightPage();
        }

        // 获取当前旧的类型
        LightSetModuleType oldModuleType = moduleView.getCurrentModuleType();
        // 设置新的类型
        currentPage.setType(moduleType);
        // 获取之前的EditData
        List<ImageEditData> editDatas = currentPage.getMemoryEditData();
        // 计算差集
        int imageCountGap = oldModuleType.getPicCount() - moduleType.getPicCount();
        // 如果EditData>0的情况下修改每张图片的templateNumber属性
        if (editDatas.size() > 0) {
            // Existing images keep their pictures and only take the new template number.
            for (ImageEditData editData : editDatas) {
                editData.getMaterialEditBean().setTemplateNumber(moduleType.getTemplateNumber());
            }
        }
        // 如果旧模板图片数量大于新模板图片数量，从最后一个开始删除多余的editData
        if (imageCountGap > 0) {
            for (int i = 0; i < imageCountGap; i++) {
                // Removes from the end. For example, going from 3 pictures to 1 gives a gap of 2,
                // so indices 2 and then 1 are removed and index 0 is kept.
                ImageEditData removed = editDatas.remove(oldModuleType.getPicCount() - 1 - i);
                FrameData frameData = removed.getFrameData();
            }
        }
        // 如果差值<0，则补齐
        else if (imageCountGap < 0) {
            for (int i = 0; i < -imageCountGap; i++) {
                // Each padding frame starts from CreateFrameData.makeSeniorFrame with an empty
                // image of the new slot's size. Going from 1 to 3 pictures adds the slots at
                // indices 1 and 2.
                FrameData frameData = CreateFrameData.makeSeniorFrame();
                ImageData imageData = new ImageData();
                // 获取当前位置，以获取正确的模板尺寸
                int index = oldModuleType.getPicCount() + i;
                // 填充宽高
                frameData.setWidth(moduleType.getWidth(index));
                frameData.setHeight(moduleType.getHeight(index));
                imageData.setWidth(frameData.getWidth());
                imageData.setHeight(frameData.getHeight());

                frameData.setMemoryImage(imageData);
                ImageEditData imageEditData = new ImageEditData(frameData);
                // The material bean takes a 1-based slot number, index + 1, so the new slots above
                // are numbered 2 and 3.
                imageEditData.setMaterialEditBean(new MaterialEditBean(index + 1, moduleType.getTemplateNumber()));
                editDatas.add(imageEditData);
            }
        }
        // 文字操作和图片类似
        List<TextEditBean> textDatas = currentPage.getTextData();
        if (textDatas.size() > 0) {
            for (TextEditBean editBean : textDatas) {
                editBean.setTemplateNumber(moduleType.getTemplateNumber());
            }
        }
        // Text slots follow the same rule as the images: extras are removed from the end, and new
        // ones are numbered from the old count plus one, again 1-based.
        int textCountGap = oldModuleType.getTextCount() - moduleType.getTextCount();
        if (textCountGap > 0) {
            for (int i = 0; i < textCountGap; i++) {
                textDatas.remove(oldModuleType.getTextCount() - 1 - i);
            }
        } else if (textCountGap < 0) {
            for (int i = 0; i < -textCountGap; i++) {
                textDatas.add(new TextEditBean(moduleType.getTemplateNumber(), oldModuleType.getTextCount() + i + 1));
            }
        }
        // Every remaining image, old or new, gets the new template's width and height for its
        // index on both the frame and the image, so kept pictures are refitted to the new slots.
        for (int i = 0; i < editDatas.size(); i++) {
            ImageEditData editData = editDatas.get(i);
            FrameData frameData = editData.getFrameData();
            frameData.setWidth(moduleType.getWidth(i));
            frameData.setHeight(moduleType.getHeight(i));
            ImageData memoryImage = frameData.getMemoryImage();
            memoryImage.setWidth(moduleType.getWidth(i));
            memoryImage.setHeight(moduleType.getHeight(i));
            // 释放之前的编辑状态
            editData.release();
        }
        for (TextEditBean bean : textDatas) {
            // 释放之前的编辑状态
            bean.release();
        }
        // Redraws only the half that changed; the argument is true for the left half.
        fragmentNew.setPageAllImage(other.equals(leftFrameLayout));
    }

}
