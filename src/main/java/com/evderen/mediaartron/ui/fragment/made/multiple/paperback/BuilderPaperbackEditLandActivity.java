/*
 * Landscape editor for a multi-page paperback album: a pager of two-page spreads in the centre, a
 * vertical preview strip built from the same page data, a layout picker and an image picker panel
 * that can take the strip's place. A picked image reaches the focused frame of the current spread
 * through EventBus or an activity result, and the placed image paths are compared with an earlier
 * snapshot so the preview can drop images that are no longer used. Checkout checks that every
 * frame has an image, uploads the local ones in parallel with RxJava, fills the shared Works
 * record and then adds to the cart or buys. Drafts are saved on an IO thread through a draft
 * manager chosen by content type. initView sets the build order: the preview fragment has to exist
 * before the pager selects its first spread.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.paperback;

import android.app.Activity;
import android.content.Intent;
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

import butterknife.ButterKnife;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.GridSpacingItemDecoration;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.image.ImageUtils;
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
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.PaperbackAlbumDataManager;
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
import com.evderen.mediaartron.ui.widget.PaperbackAlbumModulePreviewView;
import com.evderen.mediaartron.ui.widget.PaperbackAlbumModuleView;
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
 * 横版编辑页面
 */
public class BuilderPaperbackEditLandActivity extends AppBaseActivity<ActivityBuilderEditLandBinding> implements
        ViewPager.OnPageChangeListener{

    /**
     * Intent extra keys written by the start methods and read back in initView; POSITION and
     * DRAFT_ID are optional and read as 0 and null when absent, and TYPE falls back to
     * Constants.TYPE_CALENDAR.
     */
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    public static final String TYPE = "ContentType";
    public static final String POSITION = "Position";
    public static final String IS_DRAFT = "mIsFromDraft";
    public static final String DRAFT_ID = "mDraftId";


    /**
     * Product code. initCenterPage first takes it from the first frame on spread 1's right page,
     * with a fixed fallback when that path is missing; buildDataAndStartNextActivity overwrites it
     * from the checkout frame. It sets the height of the layout previews and is sent with
     * analytics events.
     */
    private String sku;
    /**
     * Price of the checkout frame, set in buildDataAndStartNextActivity and only used as a string
     * property in trackCompleteOrAddCarOrBuynow.
     */
    private float price;
    /**
     * When true, a successful draft save also leaves the screen through the base back handling.
     * The toolbar save button clears it for a single save so the editor stays open, and the save
     * callback sets it back to true.
     */
    private boolean isBack = true;
    /**
     * Prefix of analytics event names and the value of their type property.
     */
    private String typeName;
    private String typeCode;
    /**
     * Page size as "WxH", for example "210x210"; read in initView before initModeView, which uses
     * it to choose the layout list, and replaced by the checkout frame's size when the Works
     * record is built.
     */
    private String workSize;
    /**
     * Shape and colour sent with the Works record; for desk calendars
     * buildDataAndStartNextActivity moves the frame's shape string into the colour and clears the
     * shape.
     */
    private String shapeType;
    private String worksColor;
    /**
     * True while the image picker panel replaces the preview strip; set only in
     * showSelectImagePage and reported by getOpenStatus.
     */
    private boolean open = false;
    /**
     * Screen metrics captured once in initView; showSelectImagePage sizes the pager from them when
     * the picker panel opens.
     */
    private int statusBarHeight;
    private int toolBarHeight;
    private int windowHeight;
    private int windowWidth;
    /**
     * Content type from the intent. It picks the draft manager in saveDraftData and decides which
     * frame represents the work at checkout.
     */
    private int mCurrentType; //获取当前是什么类型
    /**
     * Media this editor was opened with. It seeds the picker tab and the preview screen, is null
     * for a plain draft launch, and is refilled from the picker's selection before the orientation
     * switch.
     */
    private ArrayList<BaseMedia> mediaList;
    private TabFragmentNew tabFragmentNew;
    /**
     * Chooses between creating a new draft and updating the one named by mDraftId. It becomes true
     * after the first successful paperback-album save, or when the preview screen reports that it
     * saved the work.
     */
    private boolean mIsFromDraft;           //是否是来自草稿的编辑
    private String mDraftId;            //对应的mDraftId

    /**
     * Spreads backing the pager, taken from PaperbackAlbumDataManager: one pager fragment per
     * entry, entry 0 is the cover spread. updateModuleType edits these objects in place, so
     * changes show wherever the same objects are held.
     */
    private List<PaperbackAlbumDoublePageData> mVoyageDoublePageData;
    /**
     * getCurrentEditFragment matches page fragments against this value, so onPageSelected updates
     * it before anything looks up the current fragment.
     */
    private int mCurrentPosition;   //当前选中是哪个页面position

    /**
     * Upload progress dialog, created anew for each checkout attempt and dismissed on an upload
     * error or once the Works record is built.
     */
    private ImageUploadDialogFragment mUploadDialogFragment;
    /**
     * Cleared when the user backs out of the cart progress dialog, so a cart request that still
     * succeeds afterwards neither refreshes the cart nor opens it.
     */
    private boolean isStartShoppingCart = true;
    /**
     * Count of successful upload results in the current checkout; reset to 0 before the uploads
     * start and compared with the frame count to detect completion.
     */
    private int mUpdateIndex = 0;
    /**
     * Pager adapter; getFragment(i) gives the fragment of spread i once it has been created, and
     * null otherwise.
     */
    private BaseFragmentPagerAdapter mPagerAdapter;
    private EditText editTextModel;
    /**
     * Layouts shown in the picker; the item click handler indexes this list by adapter position.
     */
    private List<PaperbackModuleType> moduleTypes;
    private CommonAdapter<PaperbackModuleType> innerAdapter;
    /**
     * Preview strip. Besides showing the pages it supplies the page data, frame list, material
     * beans and text beans used for upload, cart and drafts. initPreviewPage creates it before
     * initCenterPage runs.
     */
    private PaperbackPreviewFragmentNew seniorPreviewFragment;
    /**
     * Spread to open first, from the POSITION extra; used for the pager's first item and for the
     * preview's first selection.
     */
    private int position = 0;

    /**
     * Bottom sheet offering cart, buy and cancel, built only when checkout is started with neither
     * flag set.
     */
    private BottomSheetDialog mDialogBuy;

    private float scaleFactor; //图片的缩放
    private boolean isScaling; //是否正在缩放

    /**
     * Opens the editor for a new work with the picked media, starting on spread 0 with no draft.
     */
    public static void start(Activity context, ArrayList<BaseMedia> datas, int type) {
        start(context, datas, type, false);
    }

    /**
     * Like the three-argument form but marks the launch as a draft edit; no draft id or starting
     * spread is sent, so they read as null and 0.
     */
    public static void start(Activity context, ArrayList<BaseMedia> datas, int type, boolean isDraft) {
        Intent intent = new Intent(context, BuilderPaperbackEditLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, datas);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, isDraft);
        context.startActivity(intent);
    }

    /**
     * Full form that carries the starting spread and the draft id, so the reopened editor shows
     * the same spread and later saves update the same draft.
     */
    public static void start(Activity context, ArrayList<BaseMedia> datas, int type, int position, boolean isDraft, String draftId) {
        Intent intent = new Intent(context, BuilderPaperbackEditLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, datas);
        intent.putExtra(TYPE, type);
        intent.putExtra(POSITION, position);
        intent.putExtra(IS_DRAFT, isDraft);
        intent.putExtra(DRAFT_ID, draftId);
        context.startActivity(intent);
    }

    /**
     * Opens a stored draft without a media list; mediaList is then null, which the rotate handler
     * covers by creating an empty list.
     */
    public static void startFromDraft(Activity context, int type, String draftId) {
        Intent intent = new Intent(context, BuilderPaperbackEditLandActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, true);
        intent.putExtra(DRAFT_ID, draftId);
        context.startActivity(intent);
    }

    /**
     * True between showSelectImagePage(true) and showSelectImagePage(false).
     */
    public boolean getOpenStatus() {
        return open;
    }

    /**
     * Snapshot of placed image paths, taken when a page fragment calls OnGetImage; the matching
     * OnRemoveImage compares the current pages against it. It stays null until the first snapshot.
     */
    private List<String> beforeDataList;
    /**
     * Reads the intent extras and screen metrics, takes the page size from the page data, then
     * builds the screen in a set order and registers for EventBus; the matching unregister is in
     * onDestroy.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        mCurrentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        mediaList = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        mIsFromDraft = getIntent().getBooleanExtra(IS_DRAFT, false);
        position = getIntent().getIntExtra(POSITION, 0);
        mDraftId = getIntent().getStringExtra(DRAFT_ID);
        statusBarHeight = UIUtils.getStatusBarHeight();
        toolBarHeight = UIUtils.getDefaultToolbarHeight();
        windowHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        windowWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;
        try {
            // The page size comes from the first frame on spread 1's right page. Any failure along
            // that chain, such as fewer than two spreads, a null page or an empty frame list,
            // falls back to a fixed size so initModeView still gets a value.
            PaperbackAlbumDoublePageData data = PaperbackAlbumDataManager.getInstance().getPageData().get(1);
            workSize = data.getRightPage().getMemoryEditData().get(0).getFrameData().getSize();
        } catch (Exception e) {
            workSize = "210x210";
        }
        initClick();
        // Must run before initCenterPage: initCenterPage calls onPageSelected, which selects a
        // position on the preview fragment created here.
        initPreviewPage();
        // Needs workSize from above. The adapter it builds reads sku only inside a posted
        // runnable, which runs after initCenterPage has assigned it.
        initModeView();
        initSelectImagePage();
        initCenterPage();

        // The preview is re-synced only when the visible height changes (keyboard show and hide):
        // the re-sync itself lays the preview out again, so doing it on every pass never settles.
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Last visible height handled; it starts at 0, so the first real layout causes one
            // re-sync.
            private int visibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                ((ActivityBuilderEditLandBinding) dataBinding).viewPager.getWindowVisibleDisplayFrame(r);
                // Height of the window's visible frame, which shrinks when the soft keyboard
                // opens; values under 10 px are taken as not yet laid out and ignored.
                int viewPagerHeight = r.bottom - r.top;
                if (viewPagerHeight < 10 || seniorPreviewFragment == null || viewPagerHeight == visibleHeight) {
                    return;
                }
                visibleHeight = viewPagerHeight;
                seniorPreviewFragment.notifyPosition();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the register in initView; after this the onGetMessage handlers get no more events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Left empty here; onPageSelected writes the page title through setTitle.
        mTvTitle.setText("");
        mToolbar.setNavigationIcon(R.drawable.ic_back);//设置图标
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The preview button opens the landscape preview with the current media and draft state; a
        // save made there comes back through the REQUEST_CODE_SAVE_SUCCESS branch of
        // onActivityResult.
        mToolbar.getRootView().findViewById(R.id.iv_liulan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuilderPaperbackAlbumPreviewLandActivity.startFromDraft(BuilderPaperbackEditLandActivity.this, mediaList,
                        mCurrentType, mDraftId, mIsFromDraft);
            }
        });

        mToolbar.getRootView().findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears isBack so this save keeps the editor open; the save callback sets it back
                // to true.
                isBack = false;
                saveDraftData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never leaves at once: it asks whether to save. Only the positive button gets a
        // listener here; it tracks the event and starts a save, and the screen closes only if that
        // save succeeds, because isBack is still true.
        NormalDialogFragment fragment = NormalDialogFragment.newInstance("是否保存作品至个人中心“我的草稿箱“，并返回到上一个界面", "保存返回", "继续编辑");
        fragment.setOnPositiveClickListener(new Action0() {
            @Override
            public void call() {
                Map map = new HashMap();
                map.put("定制类型", typeName);
                ZhugeSdkUtils.tracksWithContent(BuilderPaperbackEditLandActivity.this, typeName + "返回", map);
                saveDraftData();
            }
        });
        fragment.show(getSupportFragmentManager(), fragment.getOurTag());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        String title;
        // Spread 0 is the cover; spread n shows pages 2(n-1) and 2n-1. For example position 3
        // gives (3-1)*2 = 4 and 3*2-1 = 5, so the title reads edit page 4/5.
        title = position == 0 ? "底面/封面" : String.format("编辑页%d/%d", (position - 1) * 2, position * 2 - 1);
        setTitle(title);
        mCurrentPosition = position;
        // Clears the focus of every created page fragment so no frame stays highlighted on a
        // spread that is no longer current.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PaperbackEditContentItemFragmentNew) {
                PaperbackEditContentItemFragmentNew temp = (PaperbackEditContentItemFragmentNew) fragment;
                temp.clearFocusView();
            }
        }
        // Keeps the preview strip on the same spread as the pager.
        seniorPreviewFragment.selectPosition(position, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A save on the preview returns RESULT_OK and only marks the work as the draft it names,
        // so later saves take the update branch. Picker data is not read for it.
        if (requestCode == BuilderPaperbackAlbumPreviewLandActivity.REQUEST_CODE_SAVE_SUCCESS && resultCode == RESULT_OK) {
            mIsFromDraft = true;
            mDraftId = data.getStringExtra(BuilderPaperbackAlbumPreviewLandActivity.DRAFT_ID);
            return;
        }
        // Any other result is read as picker output; only when it holds media is the first picked
        // image placed in the focus view of the current spread.
        ArrayList<BaseMedia> result = Boxing.getResult(data);
        if (result != null && result.size() > 0) {
            // The same event goes to the current spread and to the preview so both show the new
            // image in the same frame.
            SelectImageEvent event = new SelectImageEvent(getCurrentEditFragment().getIvFocusView(), (ImageMedia) result.get(0));
            getCurrentEditFragment().onGetMessage(event);
            seniorPreviewFragment.onGetMessage(event);
        }
        // The save branch above returns before this, so the base class never sees that result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Another component asks for a spread; if the item changes, the pager calls onPageSelected,
     * which updates the title, mCurrentPosition and the preview.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectPageEvent event) {
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.setCurrentItem(event.position);
    }

    /**
     * An image picked in the panel: take a snapshot of placed paths before the spread changes its
     * data, put the image in the focused frame, move the preview to the page index stored on the
     * target view under indexForTotal, then post the paths that are no longer placed. Taking the
     * snapshot after the change would leave nothing to remove.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {
            List<String> beforeDataList = getBeforeDataList();
            getCurrentEditFragment().onGetMessage(event);
            Object tag = event.ivDest.getTag(R.id.indexForTotal);
            if (tag instanceof Integer) {
                seniorPreviewFragment.selectPosition((Integer) tag, true);
            }
            sendEventBus(beforeDataList);
    }

    /**
     * Collects every image path now placed on any page, then posts a RemovePreViewImageEvent with
     * each snapshot path missing from that set, in snapshot order. Example: snapshot [a, b, b]
     * with placed images [a, c] posts [b, b], since snapshot duplicates are kept. An empty
     * snapshot posts an empty list.
     */
    private void sendEventBus(List<String> beforeDataList) {
        // Keyed by path, so frames that use the same picture collapse into one entry; only whether
        // a path is present matters.
        Map<String, ImageData> imageDatas = new HashMap<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (int i = 0; i < mVoyageDoublePageData.size(); i++) {
                PaperbackAlbumDoublePageData doublePageData = mVoyageDoublePageData.get(i);
                final PaperbackAlbumDoublePageData.PaperbackAlbumPage leftPage = doublePageData.getLeftPage();
                final PaperbackAlbumDoublePageData.PaperbackAlbumPage rightPage = doublePageData.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> leftDataList = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(leftDataList)) {
                        for (ImageEditData data : leftDataList) {
                            FrameData frameData = data.getFrameData();
                            if (frameData != null) {
                                ImageData imageData = frameData.getMemoryImage();
                                if (imageData != null) {
                                    if (!TextUtils.isEmpty(imageData.getContentImage())) {
                                        imageDatas.put(imageData.getContentImage(), imageData);
                                    }
                                }
                            }
                        }
                    }
                }

                if (rightPage != null) {
                    List<ImageEditData> rightDataList = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(rightDataList)) {
                        for (ImageEditData data : rightDataList) {
                            FrameData frameData = data.getFrameData();
                            if (frameData != null) {
                                ImageData imageData = frameData.getMemoryImage();
                                if (imageData != null) {
                                    if (!TextUtils.isEmpty(imageData.getContentImage())) {
                                        imageDatas.put(imageData.getContentImage(), imageData);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A path counts as removed only when no frame on any page uses it any more.
        List<String> newBeforeDataList = new ArrayList<>();
        for (String str : beforeDataList) {
            ImageData data = imageDatas.get(str);
            if (data == null) {
                newBeforeDataList.add(str);
            }
        }
        EventBus.getDefault().post(new RemovePreViewImageEvent(newBeforeDataList));
    }

    /**
     * Collects the content image paths of all frames, spread by spread and left page before right.
     * It skips null pages, frames without FrameData or image and empty paths, and keeps
     * duplicates. It returns an empty list when there are no spreads.
     */
    private List<String> getBeforeDataList() {
        //存放之前的所有图片
        List<String> beforeDataList = new ArrayList<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (int i = 0; i < mVoyageDoublePageData.size(); i++) {
                PaperbackAlbumDoublePageData doublePageData = mVoyageDoublePageData.get(i);
                final PaperbackAlbumDoublePageData.PaperbackAlbumPage leftPage = doublePageData.getLeftPage();
                final PaperbackAlbumDoublePageData.PaperbackAlbumPage rightPage = doublePageData.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> leftDataList = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(leftDataList)) {
                        for (ImageEditData data : leftDataList) {
                            FrameData frameData = data.getFrameData();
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

                if (rightPage != null) {
                    List<ImageEditData> rightDataList = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(rightDataList)) {
                        for (ImageEditData data : rightDataList) {
                            FrameData frameData = data.getFrameData();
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

    /**
     * 显示/隐藏整个选图片页面
     *
     * @param isShow true-显示，false-隐藏
     */
    public void showSelectImagePage(boolean isShow) {
        if (isShow) {
            open = true;
            ((ActivityBuilderEditLandBinding) dataBinding).llPreview.setVisibility(View.GONE);
            ((ActivityBuilderEditLandBinding) dataBinding).llSelectImage.setVisibility(View.VISIBLE);
            ((ActivityBuilderEditLandBinding) dataBinding).ivRotate.setVisibility(View.GONE);
            int createHeight = (statusBarHeight + toolBarHeight);
            changeCenterPageSize(windowHeight - createHeight, windowWidth, 0);
        } else {
            open = false;
            ((ActivityBuilderEditLandBinding) dataBinding).llPreview.setVisibility(View.VISIBLE);
            ((ActivityBuilderEditLandBinding) dataBinding).llSelectImage.setVisibility(View.GONE);
            ((ActivityBuilderEditLandBinding) dataBinding).ivRotate.setVisibility(View.VISIBLE);
            int createHeight = (UIUtils.getStatusBarHeight() + UIUtils.getDefaultToolbarHeight());
            changeCenterPageSize(windowHeight - createHeight, windowWidth, 0);
        }
    }

    /**
     * Binds the pager to the spreads, one PaperbackEditContentItemFragmentNew each, wired to take
     * a snapshot before an image is changed and to compare against it after one is removed. It
     * then sets the starting spread, the size, the off-screen limit and the neighbour scaling, and
     * finally registers this activity as page listener.
     */
    private void initCenterPage() {
        mVoyageDoublePageData = PaperbackAlbumDataManager.getInstance().getPageData();
        // Reads sku from the first frame on spread 1's right page, with a fixed fallback when that
        // path is missing.
        try {
            PaperbackAlbumDoublePageData data = mVoyageDoublePageData.get(1);
            sku = data.getRightPage().getMemoryEditData().get(0).getFrameData().getSku();
        } catch (Exception e) {
            sku = "D20W18";
        }
        mPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                // PagerAdapter reads the count again only after notifyDataSetChanged, so a change
                // to the list length also needs that call.
                return mVoyageDoublePageData.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Each fragment gets its spread object, its index, and the sku and page size read
                // earlier.
                PaperbackEditContentItemFragmentNew fragment = PaperbackEditContentItemFragmentNew.newInstance(mVoyageDoublePageData.get(position), position, sku, workSize, true);
                fragment.setOnGetImageListener(new PaperbackEditContentItemFragmentNew.OnGetImage() {
                    @Override
                    public void getImage() {
                        // Snapshot taken before this fragment changes an image, for the removal
                        // below to compare against.
                        beforeDataList = getBeforeDataList();
                    }
                });
                fragment.setOnRemoveImageListener(new PaperbackEditContentItemFragmentNew.OnRemoveImage() {
                    @Override
                    public void remove() {
                        // Depends on a snapshot from getImage having been taken earlier, because
                        // it compares the current pages with the beforeDataList field; the preview
                        // is then re-synced with the new frame contents.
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
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.setCurrentItem(position);
        // The page listener is registered only at the end of this method, so this direct call is
        // what sets the first title, mCurrentPosition and preview selection.
        onPageSelected(position);
        int createHeight = (UIUtils.getStatusBarHeight() + UIUtils.getDefaultToolbarHeight());
        int height = UIUtils.getResources().getDisplayMetrics().heightPixels;
        int width = UIUtils.getResources().getDisplayMetrics().widthPixels;
        // Pager takes the full width and 90% of the space below the toolbar.
        changeCenterPageSize(height - createHeight, width, 0);
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.setScrollable(true);
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.setOffscreenPageLimit(3);
        // With clipping off on both the pager and its parent, the scaled neighbouring spreads can
        // be drawn outside the current page's bounds.
        if (((ActivityBuilderEditLandBinding) dataBinding).viewPager.getParent() instanceof ViewGroup) {
            ((ViewGroup) ((ActivityBuilderEditLandBinding) dataBinding).viewPager.getParent()).setClipChildren(false);
            ((ActivityBuilderEditLandBinding) dataBinding).viewPager.setClipChildren(false);
        }
        /**
         * 相邻页面的缩放效果
         */
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View view, float position) {
                // Position is clamped to [-1, 1], so pages further away get the same smallest
                // scale as a direct neighbour.
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    position = -1;
                }
                if (position > 1) { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    position = 1;
                }
                float scaleFactor = 0;
                if (position < 0) {
                    scaleFactor = 1 + position;
                } else {
                    scaleFactor = 1 - position;
                }
                // The scale is 0.8 + 0.1 × (1 − |position|): the centred page is drawn at 0.9, a
                // neighbour one page away at 0.8, and halfway through a swipe both are at 0.85.
                float scale = scaleFactor * (0.9f - 0.8f) + 0.8f;
                view.setScaleX(scale);
                view.setScaleY(scale);
                if (Build.VERSION.SDK_INT < 19)
                    view.getParent().requestLayout();
            }
        });
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.removeOnPageChangeListener(this);
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.addOnPageChangeListener(this);
    }

    /**
     * Sets the pager to the full given width and 90% of the given height, with the given bottom
     * margin; for example a height of 1000 px gives 900 px. Every caller here passes a margin of
     * 0.
     */
    private void changeCenterPageSize(int parentHeight, int parentWidth, int margin) {
        Log.d(TAG, "parentHeight: " + parentHeight + "\t margin：" + margin);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((ActivityBuilderEditLandBinding) dataBinding).viewPager.getLayoutParams();
        params.width = (int) (parentWidth * (1.0f));
        params.height = (int) (parentHeight * 0.9f);
        params.bottomMargin = margin;
        ((ActivityBuilderEditLandBinding) dataBinding).viewPager.setLayoutParams(params);
    }

    /**
     * Builds the vertical all-pages preview from the data manager's page and bottom data, with a
     * white background and image selection turned off, and puts it in framelayout_preview. When
     * its adapter is ready it jumps to the starting spread, which can happen after onPageSelected
     * has already run.
     */
    private void initPreviewPage() {
        seniorPreviewFragment = PaperbackPreviewFragmentNew.newInstance(PaperbackPreviewFragmentNew.STYLE_VERTICAL_ALL_PREVIEW,
                PaperbackAlbumDataManager.getInstance().getPageData(), PaperbackAlbumDataManager.getInstance().getBottomData());
        seniorPreviewFragment.setBackgroundColor(Color.WHITE);
        seniorPreviewFragment.setImageCheckAble(false);
        seniorPreviewFragment.setOnAdapterReady(new PaperbackPreviewFragmentNew.OnAdapterReady() {
            @Override
            public void ready() {
                seniorPreviewFragment.selectPosition(position, true);
            }
        });
        addFragment(R.id.framelayout_preview, seniorPreviewFragment, false);
    }

    private void initModeView() {
        // The default list covers any size not named in the switch, including the fallback size
        // from initView.
        moduleTypes = CreateFrameData.makePaperbackAlbumModuleType();
        switch (workSize) {
            case "145x210":
                moduleTypes = CreateFrameData.makePaperbackAlbumModuleType145x210();
                break;
            case "210x145":
                moduleTypes = CreateFrameData.makePaperbackAlbumModuleType210x145();
                break;
            case "285x210":
                moduleTypes = CreateFrameData.makePaperbackAlbumModuleType285x210();
                break;
            case "210x285":
                moduleTypes = CreateFrameData.makePaperbackAlbumModuleType210x285();
                break;
        }
        setData(moduleTypes);
    }

    /**
     * Sets up the layout picker as a single vertical column with 8 dp spacing. Each holder sizes
     * its preview view from sku, each bind draws the layout with placeholder images, and a tap
     * applies that layout to the focused side of the current spread.
     */
    public void setData(List<PaperbackModuleType> moduleTypes) {


        ((ActivityBuilderEditLandBinding) dataBinding).recyclerViewModule.setLayoutManager(
                new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL,
                        false));
        int spacing = DensityUtils.dip2px(8);
        ((ActivityBuilderEditLandBinding) dataBinding).recyclerViewModule.
                addItemDecoration(new GridSpacingItemDecoration(100, spacing, spacing));

        innerAdapter = new CommonAdapter<PaperbackModuleType>(getApplicationContext(),
                R.layout.item_paperback_album_edit_center_menu_module, moduleTypes) {

            // Width last set by a holder's sizing runnable; holders share it because every one
            // computes the same width for a given sku, and convert passes it to setPageWidth.
            private int mWidth;

            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                final PaperbackAlbumModulePreviewView moduleView = holder.getView(R.id.LayoutLightSetEditLeftMenu_module);
                // Deferred with post, so it runs after initView has returned and sku has been
                // assigned.
                moduleView.post(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) moduleView.getLayoutParams();
                        // Width is fixed at 120 dp and the height follows the aspect ratio chosen
                        // by the sku's substring. For example, if 120 dp is 360 px, the second
                        // branch gives ceil(360 / 210 × 285) = 489 px and the fourth ceil(360 /
                        // 210 × 145) = 249 px. An sku with none of these substrings keeps the size
                        // from the item layout.
                        if (sku.contains("H0501")) {
                            layoutParams.width = DensityUtils.dip2px(120);
                            layoutParams.height = DensityUtils.dip2px(120);
                        } else if (sku.contains("H0502")) {
                            layoutParams.width = DensityUtils.dip2px(120);
                            layoutParams.height = (int) Math.ceil(((float) DensityUtils.dip2px(120f)) / 210 * 285);
                        } else if (sku.contains("H0503")) {
                            layoutParams.width = DensityUtils.dip2px(120);
                            layoutParams.height = (int) Math.ceil(((float) DensityUtils.dip2px(120f)) / 285 * 210);
                        } else if (sku.contains("H0504")) {
                            layoutParams.width = DensityUtils.dip2px(120);
                            layoutParams.height = (int) Math.ceil(((float) DensityUtils.dip2px(120f)) / 210 * 145);
                        } else if (sku.contains("H0505")) {
                            layoutParams.width = DensityUtils.dip2px(120);
                            layoutParams.height = (int) Math.ceil(((float) DensityUtils.dip2px(120f)) / 145 * 210);
                        }
                        mWidth = layoutParams.width;
                        moduleView.setLayoutParams(layoutParams);
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder holder, PaperbackModuleType moduleType, int position) {
                PaperbackAlbumModulePreviewView moduleView = holder
                        .getView(R.id.LayoutLightSetEditLeftMenu_module);
                moduleView.setPageWidth(mWidth);
                moduleView.setModuleType(moduleType, workSize);
                moduleView.setShow();
                for (ImageView imageView : moduleView.getContentImage()) {
                    // The five listed layouts draw their placeholders clipped to a circle; every
                    // other layout draws them as plain images.
                    if (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum19
                            || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum11_145_210
                            || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum15_210_145
                            || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum8_210_285
                            || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum25_285_210) {
                        ImageUtils.setCircleResId(imageView, R.drawable.ic_default_image);
                    } else {
                        imageView.setImageResource(R.drawable.ic_default_image);
                    }
                }
            }
        }.setEnable(true);


        // With no current fragment the tap does nothing; a null focus view is handled inside
        // updateModuleType with a toast.
        innerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                PaperbackModuleType moduleType = moduleTypes.get(position);
                if (getCurrentEditFragment() != null) {
                    updateModuleType(moduleType, getCurrentEditFragment().getFocusView());
                }
            }
        });
        ((ActivityBuilderEditLandBinding) dataBinding).recyclerViewModule.setAdapter(innerAdapter);


    }

    private void initSelectImagePage() {
        // Reuses the picker tab found by tag, for example after the activity is recreated, so a
        // second copy is not added. commitAllowingStateLoss does not throw when the commit comes
        // after the state has been saved.
        tabFragmentNew = (TabFragmentNew) getSupportFragmentManager().findFragmentByTag("TabFragment");
        if (tabFragmentNew == null) {
            tabFragmentNew = TabFragmentNew.newInstance(true, DensityUtils.dip2px(200), mediaList);
            tabFragmentNew.setSelectedBundle(mediaList);
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_select_image, tabFragmentNew, "TabFragment").commitAllowingStateLoss();
        }
        // Set up for both reused and new tabs: multi-image mode with a camera tile and a fresh
        // presenter.
        final AbsBoxingViewFragment absBoxingViewFragment = tabFragmentNew.getBoxingFragment();
        final BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_add);
        absBoxingViewFragment.setPresenter(new PickerPresenter(absBoxingViewFragment));
        absBoxingViewFragment.setPickerConfig(config);
        Boxing.get().setupFragment(absBoxingViewFragment, null);
    }

    /**
     * True while the layout tab is active; set by the two tab click handlers.
     */
    public boolean getIsBanShi(){
        return isBanshi;
    }
    /**
     * 是否为版式，默认是图片
     */
    private boolean isBanshi = false;

    /**
     * Wires the picker panel toggles, the cart and buy buttons, the image and layout tabs, and the
     * switch to the other orientation. The image tab starts selected, matching isBanshi = false.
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
        /**
         * 提交去购物车
         */
        ((ActivityBuilderEditLandBinding) dataBinding).ivShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cart path: upload, then add to cart directly without the bottom sheet.
                uploadImage(true, false);
            }
        });
        ((ActivityBuilderEditLandBinding) dataBinding).tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buy path: upload, then go straight to ordering.
                uploadImage(false, true);

            }
        });

        //图片tab选择
        ((ActivityBuilderEditLandBinding) dataBinding).llImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when switching tabs; a second tap on the active tab does nothing.
                if(!((ActivityBuilderEditLandBinding) dataBinding).llImage.isSelected()) {
                    isBanshi = false;
                    // Only created spreads are visited; each one loses the selection on both sides
                    // and its focus, since in image mode single frames are the target and whole
                    // sides are not.
                    for(int i=0;i<mVoyageDoublePageData.size();i++){
                        PaperbackEditContentItemFragmentNew fragment = (PaperbackEditContentItemFragmentNew)mPagerAdapter.getFragment(i);
                        if(fragment!=null){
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

        //版式tab选择
        ((ActivityBuilderEditLandBinding) dataBinding).llBanshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Layout mode: the focused side of each created spread is selected as a whole so
                // updateModuleType has a target.
                if(!((ActivityBuilderEditLandBinding) dataBinding).llBanshi.isSelected()) {
                    isBanshi = true;
                    for(int i=0;i<mVoyageDoublePageData.size();i++){
                        PaperbackEditContentItemFragmentNew fragment = (PaperbackEditContentItemFragmentNew)mPagerAdapter.getFragment(i);
                        if(fragment!=null)
                        {
                            ImageView imageView = fragment.getIvFocusView();
                            FrameLayout layout = fragment.getFocusView();
                            //之前有选中图
                            if(layout!=null){
                                layout.setSelected(true);
                                int size = layout.getChildCount();
                                for(int j=0;j<size;j++){
                                    View view =  layout.getChildAt(j);
                                    view.setSelected(false);
                                }
                                if(imageView!=null){
                                    imageView.setSelected(true);
                                }
                            }else{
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

        ((ActivityBuilderEditLandBinding) dataBinding).ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A draft launch carries no media list, so one is created before it is filled.
                if (mediaList == null) {
                    mediaList = new ArrayList<>();
                }
                if (tabFragmentNew != null) {
                    // Replaced by the picker's current selection so the other editor opens with
                    // the same picks.
                    mediaList.clear();
                    mediaList.addAll(tabFragmentNew.getSelectedMedias());
                }
                // Passes the current spread and draft state so the other orientation opens on the
                // same page and saves into the same draft; finishing here leaves one editor on the
                // stack.
                BuilderPaperbackEditActivity.start(BuilderPaperbackEditLandActivity.this, mediaList, mCurrentType, mCurrentPosition, mIsFromDraft, mDraftId);
                finish();
            }
        });
    }

    /**
     * Builds a check list of every page from the preview's page data and shows it in a dialog. The
     * positive button checks the frames and uploads; tapping an item closes the dialog and moves
     * the pager to that spread.
     */
    public void uploadImage(final boolean isShoppingCart, final boolean isBuy) {
        final List<PaperbackAlbumDoublePageData> doublePageDatas = seniorPreviewFragment.getLightSetPageData();
        final List<ImageEditData> newFrameList = seniorPreviewFragment.getFrameList();
        final ArrayList<CheckItemData> datas = new ArrayList<>();
        for (int i = 0; i < doublePageDatas.size(); i++) {
            PaperbackAlbumDoublePageData pageData = doublePageDatas.get(i);
            final PaperbackAlbumDoublePageData.PaperbackAlbumPage leftPage = pageData.getLeftPage();
            final PaperbackAlbumDoublePageData.PaperbackAlbumPage rightPage = pageData.getRightPage();
            // Each spread gives check items for its left and right page through the portrait
            // editor's createData.
            BuilderPaperbackEditActivity.createData(datas, i, leftPage, true);
            BuilderPaperbackEditActivity.createData(datas, i, rightPage, false);
        }
        // 弹出 dialog 提交订单
        BuilderCheckItemDialogFragment dialogFragment = new BuilderCheckItemDialogFragment(this);
        dialogFragment.setData(datas);
        dialogFragment.setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override
            public void onClick(BuilderCheckItemDialogFragment dialog) {
                // Any frame without an image stops checkout with a notice before anything uploads.
                // After this check every frame produces one upload observable, so the expected
                // result count equals the frame count.
                for (ImageEditData data : newFrameList) {
                    if (TextUtils.isEmpty(data.getFrameData().getMemoryImage().getContentImage())) {
                        NormalDialogFragment fragment = NormalDialogFragment.newInstance("提示", "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null);
                        fragment.show(getSupportFragmentManager(), fragment.getOurTag());
                        return;
                    }
                }
                // Starts at 1 and gains one for each frame whose image is already a remote URL;
                // passed to the upload dialog together with the frame count.
                int needUpdate = 1;
                for (ImageEditData temp : newFrameList) {
                    if (temp.getFrameData().getMemoryImage().getContentImage().contains("http")) {
                        needUpdate++;
                    }
                }
                // Reset for each attempt, so a repeated checkout counts from 0.
                mUpdateIndex = 0;
                mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", newFrameList.size(), needUpdate);
                mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());
                List<Observable<Response<UploadMaterialData>>> observableList = getUpdateObservable(newFrameList);
                // All uploads run at once and results arrive in finishing order, so each result
                // carries its frame index to find its frame.
                Observable.merge(observableList)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<UploadMaterialData>>() {

                            @Override
                            public void onCompleted() {
                                // Reaching the end with fewer successes than frames, for example
                                // after a response with a failed status, shows the network error;
                                // a full count has already moved on inside onNext.
                                if (mUpdateIndex < newFrameList.size()) {
                                    mUploadDialogFragment.dismiss();
                                    NormalDialogFragment fragment = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                    fragment.show(getSupportFragmentManager(), fragment.getOurTag());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                mUploadDialogFragment.dismiss();
                                NormalDialogFragment fragment = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                fragment.show(getSupportFragmentManager(), fragment.getOurTag());
                            }

                            @Override
                            public void onNext(Response<UploadMaterialData> uploadResult) {
                                // A failed status is dropped and not counted, which makes
                                // onCompleted show the error.
                                if (uploadResult == null || !uploadResult.isStatus()) {
                                    return;
                                }
                                mUpdateIndex++;
                                UploadMaterialData uploadData = uploadResult.getData();
                                String localPath = uploadData.getLocalPath();
                                int index = uploadData.getIndex();
                                FrameData frameData = newFrameList.get(index).getFrameData();
                                ImageData imageData = frameData.getMemoryImage();
                                // Applied only when the frame still holds the path that was
                                // uploaded; if the image was replaced meanwhile, the frame keeps
                                // its old state but the result still counts.
                                if (imageData.getContentImage().equals(localPath)) {
                                    imageData.setMaterialId(uploadData.getId());
                                    imageData.setRemoteScaleSize((float) uploadData.getZoomScale());
                                    fillEditBean(frameData, index);
                                    // Remote images were not uploaded, so only local paths move
                                    // the dialog's progress counter.
                                    if (!localPath.contains("http")) {
                                        mUploadDialogFragment.updateNum();
                                    }
                                    // After the last success, the work is described by frame 1 for
                                    // paperback albums and frame 0 for every other type.
                                    if (mUpdateIndex == newFrameList.size()) {
                                        int index1 = 0;
                                        if (mCurrentType == Constants.TYPE_PAPERBACK_ALBUM) {
                                            index1 = 1;
                                        }
                                        ImageEditData data = newFrameList.get(index1);
                                        if (mCurrentType == Constants.TYPE_CALENDAR) {
                                            // Calendars always use this fixed size, matching the
                                            // one saved with calendar drafts.
                                            data.getFrameData().setSize("260X380");
                                        }
                                        // 提交前记录一次尺寸
                                        SuitableSizeHelper.getHelper().addEditDataSinglePic(data);
                                        buildDataAndStartNextActivity(data.getFrameData(), isShoppingCart, isBuy);
                                    }
                                }
                            }
                        });
            }
        }).setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
            @Override
            public void itemClick(BuilderCheckItemDialogFragment dialog, int position) {
                dialog.dismiss();
                // 关闭弹窗，跳转到对应页面
                ((ActivityBuilderEditLandBinding) dataBinding).viewPager.setCurrentItem(position - 1);
            }
        }).show(this);
    }

    /**
     * Maps the checkout frame to a type code, shape, colour and size, and fills the shared Works
     * record from SuitableSizeHelper with them and the preview's material and text beans. It then
     * closes the upload dialog and adds to the cart, buys, or shows the bottom sheet with both
     * options.
     */
    private void buildDataAndStartNextActivity(FrameData frameData, boolean isShoppingCart, boolean isBuy) {
        workSize = frameData.getSize();
        worksColor = "";
        shapeType = frameData.getShapeType();
        //图片类型编码
        if (frameData.getType() == Constants.TYPE_CALENDAR) {
            typeCode = "wallCalendar";
            workSize = "260X380";
        } else if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
            typeCode = "deskCalendar";
            worksColor = frameData.getShapeType();
            shapeType = "";
        } else if (frameData.getType() == Constants.TYPE_SENIOR) {
            typeCode = "seniorYear";
        } else if (frameData.getType() == Constants.TYPE_PICK_UP_BABY_TIME) {
            typeCode = "babyTime";
        } else if (frameData.getType() == Constants.TYPE_COLLECTION) {
            typeCode = "littleCollection";
        } else if (frameData.getType() == Constants.TYPE_VOYAGE) {
            typeCode = "voyage";
        } else if (frameData.getType() == Constants.TYPE_PAPERBACK_ALBUM) {
            typeCode = "paperbackAlbum";
        }
        sku = frameData.getSku();
        price = frameData.getPrice();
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
        // Only desk calendars get their template numbers rewritten here, to 3 for one sku and 1
        // for any other; the beans are changed in place.
        for (MaterialEditBean bean : seniorPreviewFragment.getMaterialList()) {
            if(frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
              if(frameData.getSku().equals("F20005")){
                  bean.setTemplateNumber(3);
              }else{
                  bean.setTemplateNumber(1);
              }
            }
        }
        works.setMaterialEdit(seniorPreviewFragment.getMaterialList());
        List<TextEditBean> textEditBeanList = seniorPreviewFragment.getTextEditList();
        // A null text list leaves the Works text field untouched.
        if (textEditBeanList != null) {
            works.setTextEdit(textEditBeanList);
        }
        mUploadDialogFragment.dismiss();
        if (isShoppingCart) {
            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
            addShoppingCart();
        } else {
            if (isBuy) {
                buy();
            } else {
                mDialogBuy = new BottomSheetDialog(this);
                View contentView = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
                mDialogBuy.setContentView(contentView);

                // The content is measured with the screen width as an AT_MOST limit for both
                // dimensions, and its measured height becomes the peek height, so the sheet opens
                // showing the whole content.
                BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
                int width = getResources().getDisplayMetrics().widthPixels;
                int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
                contentView.measure(widthSpec, widthSpec);

                int peekHeight = contentView.getMeasuredHeight();//获取peekHeight
                behavior.setPeekHeight(peekHeight);
                View addCartView = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
                if (addCartView != null) {
                    // Cart and buy clicks go through ThrottleFirstClickHelper; each one closes the
                    // sheet before starting its request.
                    ThrottleFirstClickHelper.throttleFirst(addCartView, new View.OnClickListener() {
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
                // The design_bottom_sheet container gets a transparent background so the inflated
                // layout's own background is what shows.
                View view = mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
                view.setBackgroundResource(android.R.color.transparent);
                mDialogBuy.show();
            }
        }

    }

    /**
     * Shows a progress dialog, rewrites the template numbers of paperback-album material beans on
     * the shared Works record, and sends the cart request. On a successful response, with the flag
     * still set, it refreshes the cart, posts RemoveDraftEvent(true) and opens the cart screen.
     */
    private void addShoppingCart() {
        isStartShoppingCart = true;
        ProgressDialogFragment fragment = ProgressDialogFragment.newInstance("正在加入购物车");
        fragment.show(getSupportFragmentManager(), fragment.getOurTag());
        fragment.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                isStartShoppingCart = false;
            }
        });
        Works works = SuitableSizeHelper.getHelper().getWorks();
        // 根据尺寸和版式序号重新生成模板编号
        if ("paperbackAlbum".equals(works.getWorksTypeCode())) {
            List<MaterialEditBean> beans = new ArrayList<>(works.getMaterialEdits());
            // Template numbers become "5", the size without its "x", and the old number padded to
            // two digits. For example size "210x210" with number 3 gives 521021003, and with
            // number 12 gives 521021012.
            String workSize = works.getWorksSize().replace("x", "");
            // 设置前两项的 pageSectionId
            beans.get(0).setPageSectionId(3);
            beans.get(1).setPageSectionId(1);
            for (MaterialEditBean bean : beans) {
                int templateNumber = bean.getTemplateNumber();
                if (templateNumber < 10) {
                    bean.setTemplateNumber(Integer.parseInt("5" + workSize + "0" + templateNumber));
                } else {
                    bean.setTemplateNumber(Integer.parseInt("5" + workSize + templateNumber));
                }
            }
            works.setMaterialEdit(beans);
        }
        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(works),
                new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        fragment.dismiss();
                        // 点击返回后可能还会真正加入购物车，所以这里判断一下，如果不加入购物车就不刷新
                        if (isStartShoppingCart && response != null && response.isStatus()) {
                            HomeFragmentFactory.getInstance().updateShoppingCart();
                            EventBus.getDefault().post(new RemoveDraftEvent(true));
                            ShoppingCartActivity.start(getApplicationContext());
                        }
                    }
                });
    }

    /**
     * Makes one observable per frame with a non-empty image, in frame order. A remote URL gets a
     * locally built response with the frame's current material id and scale, without a network
     * call; a local path is uploaded. Each result is then tagged with its template, local path and
     * frame index so onNext can find its frame.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(List<ImageEditData> data) {
        List<Observable<Response<UploadMaterialData>>> list = new ArrayList<>();
        final MaterialLibraryTask task = new MaterialLibraryTask();

        for (int index = 0; index < data.size(); index++) {
            ImageEditData imageEditData = data.get(index);
            final ImageData imageData = imageEditData.getFrameData().getMemoryImage();
            final String contentImage = imageData.getContentImage();
            final String isVertical = imageEditData.getIsVertical();
            if (!TextUtils.isEmpty(contentImage)) {
                Observable<Response<UploadMaterialData>> responseObservable;
                if (contentImage.contains("http")) {
                    responseObservable = Observable .create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                        @Override
                        public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
                            Response<UploadMaterialData> response = new Response<>();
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
                    // The upload is sent with the signed-in user's token and pass id plus fixed
                    // client and channel codes.
                    String userId = AppProfile.getUserInfo().getPassId();
                    responseObservable = task.uploadMaterial(AppProfile.getUserInfo().getUser().getUtoken(), userId, "android", "evderen", contentImage)
                            .retry(new Func2<Integer, Throwable, Boolean>() {
                                @Override
                                public Boolean call(Integer integer, Throwable throwable) {
                                    // Resubscribes to the upload while the attempt counter is at
                                    // most 3; after that the error reaches onError in uploadImage,
                                    // which shows the network error dialog.
                                    if (integer <= 3) {
                                        return true;
                                    } else {
                                        Observable.error(new UpdateException());
                                        return false;
                                    }
                                }
                            });
                }
                final int index1 = index;
                Observable<Response<UploadMaterialData>> map = responseObservable
                        .map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                            @Override
                            public Response<UploadMaterialData> call(Response<UploadMaterialData> uploadMaterialDataResponse) {
                                // A failed or null response passes through untagged, and onNext
                                // drops it.
                                if (uploadMaterialDataResponse != null && uploadMaterialDataResponse.isStatus()) {
                                    UploadMaterialData data = uploadMaterialDataResponse.getData();
                                    data.setTemplateNumber(isVertical);
                                    data.setLocalPath(contentImage);
                                    data.setIndex(index1);
                                }
                                return uploadMaterialDataResponse;
                            }
                        });
                list.add(map);
            }
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound after the base class has finished its own onCreate.
        ButterKnife.bind(this);
    }

    /**
     * Exception type with no members, referenced by the upload retry predicate.
     */
    private class UpdateException extends Exception {

    }

    /**
     * Copies the uploaded material id and remote scale into the preview's material bean at the
     * same index, so positions in the frame list must line up with the preview's material list.
     */
    private void fillEditBean(FrameData frameData, int index) {
        MaterialEditBean editBean = seniorPreviewFragment.getTargetMaterial(index);
        ImageData data = frameData.getMemoryImage();
        editBean.setMaterialId(data.getMaterialId());
        editBean.setScale(data.getRemoteScaleSize());
    }

    /**
     * Asks the server with the user's token and then opens the order screen; the response data
     * "true" titles it for filling in an order, any other value for confirming one.
     */
    private void buy() {
        RetrofitHelper.subscribe(RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken()),
                new Action1<Response<String>>() {
                    @Override
                    public void call(Response<String> response) {
                        boolean isFirst = "true".equals(response.getData());
                        trackCompleteOrAddCarOrBuynow(typeName + "直接购买");
                        if (isFirst) {
                            GeneralActivity.start(BuilderPaperbackEditLandActivity.this, GeneralActivity.ORDER, "填写订单", 0);
                        } else {
                            GeneralActivity.start(BuilderPaperbackEditLandActivity.this, GeneralActivity.ORDER, "确认订单", 0);
                        }
                    }
                });
    }

    /**
     * 加入到购物车和点击购买追踪事件
     */
    private void trackCompleteOrAddCarOrBuynow(String name) {
        // Sends type name, sku, price, type code and size with the event; fields not yet set are
        // sent as null.
        Map map = new HashMap();
        map.put("名称", typeName);
        map.put("SKU", sku);
        map.put("价格", "" + price);
        map.put("类型编码", typeCode);
        map.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, name, map);
    }

    /**
     * Exposes the ivSelect image view of this screen.
     */
    public ImageView getSelectImage() {
        return ((ActivityBuilderEditLandBinding) dataBinding).ivSelect;
    }

    /**
     * Scans the attached fragments for the page fragment whose position equals mCurrentPosition;
     * returns null when that spread's fragment has not been created.
     */
    private PaperbackEditContentItemFragmentNew getCurrentEditFragment() {
        for (Fragment scanFragment : getSupportFragmentManager().getFragments()) {
            if (scanFragment instanceof PaperbackEditContentItemFragmentNew) {
                PaperbackEditContentItemFragmentNew temp = (PaperbackEditContentItemFragmentNew) scanFragment;
                if (temp.getCurrentPosition() == mCurrentPosition) {
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * Focused image of the current spread, the frame a picked image is placed into.
     */
    public ImageView getDestImage() {
        return getCurrentEditFragment().getIvFocusView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_edit_land;
    }

    /**
     * Shows a progress dialog, saves or updates the draft on an IO thread through the manager for
     * mCurrentType, and on the main thread reports the result. Success either leaves the screen or
     * stays, depending on isBack.
     */
    private void saveDraftData() {
        final ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance("保存中，请稍等");
        progressDialog.show(getSupportFragmentManager(), progressDialog.getOurTag());
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean isSuccess = true;
                // The preview is reached through UpdateImage and cast to the preview type of each
                // branch; dataList is used only by the generic image branch.
                UpdateImage updateImage = seniorPreviewFragment;
                List<ImageEditData> dataList = updateImage.getFrameList();
                if (mCurrentType == Constants.TYPE_VOYAGE) {
                    VoyageDraftManager voyageDraftManager = AppProfile.getVoyageDraftManager();
                    VoyagePreviewFragment voyageFragment = (VoyagePreviewFragment) updateImage;
                    List<VoyageDoublePageData> pageDataList = voyageFragment.getVoyagePageData();
                    List<VoyageEditContentBottomData> bottomDataList = voyageFragment.getVoyageBottomData();
                    if (!mIsFromDraft) {
                        isSuccess = voyageDraftManager.saveDraft(pageDataList, bottomDataList, mCurrentType);
                    } else {
                        DraftVoyageData draftVoyageData = new DraftVoyageData(mDraftId, new Date(), mCurrentType);
                        draftVoyageData.setPageList(pageDataList);
                        draftVoyageData.setBottomList(bottomDataList);
                        isSuccess = voyageDraftManager.updateDraft(draftVoyageData);
                    }
                } else if (mCurrentType == Constants.TYPE_SENIOR) {
                    SeniorDraftManager draftManager = AppProfile.getSeniorDraftManager();
                    SeniorPreviewFragmentNew voyageFragment = (SeniorPreviewFragmentNew) updateImage;
                    List<SeniorDoublePageData> pageDataList = voyageFragment.getVoyagePageData();
                    List<SeniorEditContentBottomData> bottomDataList = voyageFragment.getVoyageBottomData();
                    if (!mIsFromDraft) {
                        isSuccess = draftManager.saveDraft(pageDataList, bottomDataList, mCurrentType);
                        mIsFromDraft = true;
                    } else {
                        DraftSeniorData draftVoyageData = new DraftSeniorData(mDraftId, new Date(), mCurrentType);
                        draftVoyageData.setPageList(pageDataList);
                        draftVoyageData.setBottomList(bottomDataList);
                        isSuccess = draftManager.updateDraft(draftVoyageData);
                    }
                } else if (mCurrentType == Constants.TYPE_PAPERBACK_ALBUM) {
                    //草稿
                    PaperbackAlbumDraftManager draftManager = AppProfile.getPaperbackAlbumDraftManager();
                    PaperbackPreviewFragmentNew voyageFragment = (PaperbackPreviewFragmentNew) updateImage;
                    List<PaperbackAlbumDoublePageData> pageDataList = voyageFragment.getLightSetPageData();
                    List<PaperbackAlbumEditContentBottomData> bottomDataList = voyageFragment.getLightSetBottomData();
                    if (!mIsFromDraft) {
                        isSuccess = draftManager.saveDraft(pageDataList, bottomDataList, mCurrentType);
                        // A successful first save switches later saves to the update branch.
                        mIsFromDraft = isSuccess;
                    } else {
                        DraftPaperbackAlbumData draftArchiveData = new DraftPaperbackAlbumData(mDraftId, new Date(), mCurrentType);
                        draftArchiveData.setPageList(pageDataList);
                        draftArchiveData.setBottomList(bottomDataList);
                        isSuccess = draftManager.updateDraft(draftArchiveData);
                    }
                    // Both paths store the draft under a new id, listed last, so the next save on
                    // this screen replaces this draft.
                    if (isSuccess) {
                        List<DraftPaperbackAlbumData> saved = draftManager.queryDraft();
                        mDraftId = saved.get(saved.size() - 1).getId();
                    }
                }else if (mCurrentType == Constants.TYPE_PICK_UP_BABY_TIME) {
                    BabyTimeDraftManager draftManager = AppProfile.getBabyTimeDraftManager();
                    BabyTimePreviewFragment voyageFragment = (BabyTimePreviewFragment) updateImage;
                    List<BabyTimeDoublePageData> pageDataList = voyageFragment.getBabyTimePageData();
                    List<BabyTimeEditContentBottomData> bottomDataList = voyageFragment.getBabyTimeBottomData();
                    if (!mIsFromDraft) {
                        isSuccess = draftManager.saveDraft(pageDataList, bottomDataList, mCurrentType);
                    } else {
                        DraftBabyTimeData draftVoyageData = new DraftBabyTimeData(mDraftId, new Date(), mCurrentType);
                        draftVoyageData.setPageList(pageDataList);
                        draftVoyageData.setBottomList(bottomDataList);
                        isSuccess = draftManager.updateDraft(draftVoyageData);
                    }
                } else {
                    // 对应的保存到草稿箱
                    ImageDraftManager draftManager = AppProfile.getImageDraftManager();
                    // Calendars store this fixed size on their first frame, matching the size used
                    // at checkout.
                    if (mCurrentType == Constants.TYPE_CALENDAR) {
                        dataList.get(0).getFrameData().setSize("260X380");
                    }
                    if (!mIsFromDraft) {
                        isSuccess = draftManager.saveDraft(dataList, mCurrentType);
                    } else {
                        DraftData draftData = new DraftData(mDraftId, new Date(), mCurrentType);
                        draftData.setEditDataList(dataList);
                        isSuccess = draftManager.updateDraft(draftData);
                    }
                }
                subscriber.onNext(isSuccess);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        progressDialog.dismiss();
                        if (aBoolean) {
                            ToastUtil.show("保存成功");
                            if (isBack) {
                                // super.onBackPressed skips this class's save prompt, so leaving
                                // after a save does not ask again.
                                BuilderPaperbackEditLandActivity.super.onBackPressed();
                            } else {
                                // Restores the default after a toolbar save, so the next save from
                                // the back prompt leaves the screen.
                                isBack = true;
                            }
                        } else {
                            ToastUtil.show("保存失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progressDialog.dismiss();
                        ToastUtil.show("发生异常：" + throwable.toString());
                        // Besides the toast, the throwable is reported to the analytics service.
                        MobclickAgent.reportError(BuilderPaperbackEditLandActivity.this.getApplicationContext(), throwable);
                    }
                });
    }

    /**
     * 点击模板替换模板布局
     *
     * @param moduleType 模板布局
     */
    public void updateModuleType(PaperbackModuleType moduleType, FrameLayout layout) {
        // Applies a layout to one side of the current spread. It changes the page type and the
        // template numbers, trims or extends the image and text lists, resizes every frame to the
        // new geometry and then redraws that side. It expects each list to have as many entries as
        // the current layout's picture and text counts.
        if (layout == null) {
            ToastUtil.show("因生产制作原因该页不支持替换模板请重新选定");
            return;
        }
        Fragment fragment = mPagerAdapter.getFragment(((ActivityBuilderEditLandBinding) dataBinding).viewPager.getCurrentItem());
        if (!(fragment instanceof PaperbackEditContentItemFragmentNew)) {
            return;
        }
        PaperbackEditContentItemFragmentNew temp = (PaperbackEditContentItemFragmentNew) fragment;
        FrameLayout leftFrameLayout = temp.getLeftFrameLayout();
        PaperbackAlbumModuleView moduleView = null;
        PaperbackAlbumDoublePageData pageData = mVoyageDoublePageData.get(((ActivityBuilderEditLandBinding) dataBinding).viewPager.getCurrentItem());
        PaperbackAlbumDoublePageData.PaperbackAlbumPage albumPage;
        // The side is chosen by comparing with the left frame; any other layout is treated as the
        // right side.
        if (layout.equals(leftFrameLayout)) {
            moduleView = temp.getLeftModuleView();
            albumPage = pageData.getLeftPage();
        } else {
            moduleView = temp.getRightModuleView();
            albumPage = pageData.getRightPage();
        }
        PaperbackModuleType currentModuleType = moduleView.getCurrentModuleType(); // 当前的模板布局
        // 重新设置选中的模板布局
        albumPage.setType(moduleType);

        List<ImageEditData> imageEditDataList = albumPage.getMemoryEditData();
        // Positive means the new layout holds fewer pictures, negative more.
        int diffValue = currentModuleType.getPicCount() - moduleType.getPicCount();
        if (imageEditDataList.size() > 0) {
            // 替换 MaterialEditBean 模板
            for(ImageEditData data :imageEditDataList){
                data.getMaterialEditBean().setTemplateNumber(moduleType.getTemplateNumber());
            }
        }
        if (diffValue > 0) {
            // 移除多出的图片
            for (int i = 0; i < diffValue; i++) {
                // Entries are removed from the end. Example: going from 4 pictures to 2, diff is 2
                // and indexes 3 and then 2 are removed.
                ImageEditData data = imageEditDataList.remove(currentModuleType.getPicCount() - 1 - i);
                FrameData frameData = data.getFrameData();
            }
        } else if (diffValue < 0) {
            for (int i = 0; i < -diffValue; i++) {
                // New frames copy size and sku from the first existing frame, so the list needs at
                // least one entry. Going from 2 pictures to 4 adds frames at index 2 and 3 with
                // material numbers 3 and 4, sized from the new layout.
                FrameData frameData1 = CreateFrameData.makePaperbackAlbumFrame(imageEditDataList.get(0).getFrameData().getSize(),
                        imageEditDataList.get(0).getFrameData().getSku());
                ImageData memoryImage = new ImageData();
                int index = currentModuleType.getPicCount() + i;
                frameData1.setWidth(moduleType.getWidth(index));
                frameData1.setHeight(moduleType.getHeight(index));
                memoryImage.setWidth(frameData1.getWidth());
                memoryImage.setHeight(frameData1.getHeight());
                frameData1.setMemoryImage(memoryImage);
                ImageEditData data = new ImageEditData(frameData1);
                MaterialEditBean editBean = new MaterialEditBean(index + 1, moduleType.getTemplateNumber());
                data.setMaterialEditBean(editBean);
                imageEditDataList.add(data);
            }
        }
        List<TextEditBean> list = albumPage.getTextData();
        if (list.size() > 0) {
            for (TextEditBean bean : list) {
                bean.setTemplateNumber(moduleType.getTemplateNumber());
            }
        }
        // Text beans follow the same rule. Going from 1 text to 3 adds beans numbered 2 and 3;
        // going from 3 to 1 removes indexes 2 and 1.
        diffValue = currentModuleType.getTextCount() - moduleType.getTextCount();
        if (diffValue > 0) {
            for (int i = 0; i < diffValue; i++) {
                list.remove(currentModuleType.getTextCount() - 1 - i);
            }
        } else if (diffValue < 0) {
            for (int i = 0; i < -diffValue; i++) {
                list.add(new TextEditBean(moduleType.getTemplateNumber(), currentModuleType.getTextCount() + i + 1));
            }
        }
        // Every frame, old or new, takes the new layout's width and height for its position, and
        // release is called on each.
        for (int i = 0; i < imageEditDataList.size(); i++) {
            ImageEditData imageEditData = imageEditDataList.get(i);
            FrameData frameData = imageEditData.getFrameData();
            frameData.setWidth(moduleType.getWidth(i));
            frameData.setHeight(moduleType.getHeight(i));
            ImageData memoryImage = frameData.getMemoryImage();
            memoryImage.setWidth(moduleType.getWidth(i));
            memoryImage.setHeight(moduleType.getHeight(i));
            imageEditData.release();
        }
        for (int i = 0; i < list.size(); i++) {
            TextEditBean bean = list.get(i);
            bean.release();
        }
        // Redraws the left side when the left frame was changed, otherwise the right.
        temp.setPageAllImage(layout.equals(leftFrameLayout));
    }

}
