/*
 * Runs the portrait editing screen for a multi-page calendar work. It combines a ViewPager of
 * per-page edit fragments built over the page list held by CalendarDataManager, a preview fragment
 * beside it, and an image-picker panel that takes turns with the preview. Image placements and
 * page jumps arrive as EventBus events, and removed images are found by comparing page image paths
 * taken before and after each change. Checkout checks every page, uploads or reuses each page
 * image through merged RxJava streams, writes the returned material ids back into the pages and
 * the preview, and fills the shared Works record before adding to the cart or opening an order.
 * Drafts are written on an IO thread through ImageDraftManager, and the preview and picker are
 * created before the pager because page selection calls into the preview fragment.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.db.manager.ImageDraftManager;
import com.evderen.mediaartron.data.entity.CalendarPreviewData;
import com.evderen.mediaartron.data.entity.CheckItemData;
import com.evderen.mediaartron.data.entity.DraftData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorModuleType;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.entity.UploadMaterialData;
import com.evderen.mediaartron.data.entity.Works;
import com.evderen.mediaartron.data.event.RemoveDraftEvent;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.production.CalendarDataManager;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.data.task.AddShoppingCartTask;
import com.evderen.mediaartron.data.task.MaterialLibraryTask;
import com.evderen.mediaartron.databinding.ActivityBuilderEditCalendarBinding;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.fragment.dialog.ImageUploadDialogFragment;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.fragment.dialog.ProgressDialogFragment;
import com.evderen.mediaartron.ui.fragment.factory.HomeFragmentFactory;
import com.evderen.mediaartron.ui.fragment.made.multiple.BaseMultipleFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.RemovePreViewImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SelectImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SeniorPreviewFragmentNew;
import com.evderen.mediaartron.ui.fragment.made.picture.TabFragmentNew;
import com.evderen.mediaartron.ui.helper.ThrottleFirstClickHelper;
import com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.evderen.mediaartron.ui.v2.event.SelectPageEvent;
import com.evderen.mediaartron.util.ListUtil;
import com.evderen.mediaartron.util.ScreenSizeUtil;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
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
 * 内容编辑页面
 */
public class BuilderEditCalendarActivity extends AppBaseActivity<ActivityBuilderEditCalendarBinding>
        implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys. initView reads TYPE, SELECTED_PICTURES, CALENDAR_BEAN, IS_DRAFT, POSITION
     * and DRAFT_ID; CALENDAR is only written by one start overload, because the page list itself
     * is taken from CalendarDataManager.
     */
    public static final String TYPE = "ContentType";
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    public static final String CALENDAR = "calendar";
    public static final String IS_DRAFT = "mIsFromDraft";
    public static final String POSITION = "Position";
    public static final String DRAFT_ID = "mDraftId";
    public static final String CALENDAR_BEAN = "calendarBean";
    EditText etInput;
    Group groupInput;
    TextView tvConfirm;
    /**
     * Start page from the intent. Unlike mCurrentPosition it is only assigned in initView, so the
     * preview's ready callback selects the page the screen opened on, not the one shown later.
     */
    private int position = 0;//指定页面位置
    /**
     * True while the picker panel replaces the preview; onPageSelected passes its negation to
     * refreshLayout so a newly selected page is sized for the panel that is open.
     */
    private boolean open = false;
    /**
     * Content type from the intent, defaulting to the calendar type; for the calendar type the
     * first page's size is forced before both saving and checkout.
     */
    private int mCurrentType;
    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * Page edit data shared through CalendarDataManager rather than passed in the intent; the
     * pager, the preview fragment, uploads and drafts all read and change this same list, and
     * pager page i is element i.
     */
    private List<ImageEditData> mCalendar;
    private int statusBarHeight; // 状态栏高度
    private int toolBarHeight; // 标题栏高度
    private int windowWidth;
    private int windowHeight;
    /**
     * Picker tab fragment, found by tag or created in initSelectImagePage; the rotate button
     * copies its current selection before switching screens.
     */
    private TabFragmentNew tabFragmentNew;
    private boolean isScaling; // 是否正在缩放
    private float scaleFactor; // ImageView缩放系数
    /**
     * Pictures chosen before this screen; passed to the picker as its preselection and to the
     * preview and landscape screens. The rotate button overwrites it with the picker's current
     * selection.
     */
    private ArrayList<BaseMedia> mediaList;
    /**
     * Index of the page now selected; getCurrentEditFragment matches page fragments against it, so
     * picker results and image events go to the visible page.
     */
    private int mCurrentPosition; //跳转到指定页面
    /**
     * Per-page calendar beans at the same index as the pager pages; when fetched in initView,
     * element 0 is a cover bean put in front of the returned list.
     */
    private List<CalendarPreviewData.CalendarListBean> calendarListBeans;
    /**
     * Preview column fragment; created before the pager because onPageSelected and page removals
     * call into it, and at checkout it supplies the material and text lists for the Works record.
     */
    private CalendarPreviewFragmentNew calendarPreviewFragmentNew;
    /**
     * Whether saves update an existing draft; set from the intent, by a successful first save, or
     * by a result with request code 1111.
     */
    private boolean mIsFromDraft;
    private boolean isBanshi = false;

    private BottomSheetDialog mDialogBuy;

    /**
     * Product fields filled in buildDataAndStartNextActivity and reused by every tracking call;
     * until checkout has built them they keep their initial values.
     */
    private float price;
    private String typeName;
    private String typeCode;
    private String workSize;
    private String worksColor;
    private String shapeType;
    private String sku;
    private boolean isStartShoppingCart = true; // 当用户取消购物车跳转时退出加载对话框
    private SeniorPreviewFragmentNew seniorPreviewFragment;
    /**
     * Draft id used for updates; replaced by the id of the last stored draft after each successful
     * save.
     */
    private String mDraftId;
    /**
     * Snapshot of page image paths taken when a page fragment starts getting an image, later
     * compared by that fragment's remove callback.
     */
    private List<String> beforeDataList;
    private EditText editTextModel;
    /**
     * Count of successful upload responses in the current checkout; reset before each run and
     * compared with the page count to decide when checkout can go on.
     */
    private int mUpdateIndex = 0;

    private List<SeniorDoublePageData> mVoyageDoublePageData;
    private List<SeniorModuleType> moduleTypes;

    /**
     * Opens the editor with preselected pictures, content type and draft flag; the ImageEditData
     * list goes under CALENDAR, while initView loads the pages from CalendarDataManager instead.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures,
                             int contentType, boolean isFromDraft, ArrayList<ImageEditData> calendar) {
        Intent intent = new Intent(activity, BuilderEditCalendarActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, contentType);
        intent.putExtra(IS_DRAFT, isFromDraft);
        intent.putParcelableArrayListExtra(CALENDAR, calendar);
        activity.startActivity(intent);
    }

    /**
     * Lets page fragments ask whether the picker panel is open, as last set by
     * showSelectImagePage.
     */
    public boolean getOpenStatus(){
        return open;
    }
    /**
     * Full launch used when resuming a work: besides the pictures it carries the start page, page
     * beans and draft id. The bean list is cast to ArrayList, so a caller passing another List
     * type gets a ClassCastException.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures,
                             int contentType, boolean isFromDraft, int position,
                             List<CalendarPreviewData.CalendarListBean> calendarListBeans, String draftId) {
        Intent intent = new Intent(activity, BuilderEditCalendarActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, contentType);
        intent.putExtra(IS_DRAFT, isFromDraft);
        intent.putExtra(POSITION, position);
        intent.putExtra(DRAFT_ID, draftId);
        intent.putParcelableArrayListExtra(CALENDAR_BEAN, (ArrayList<? extends Parcelable>) calendarListBeans);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures,
                             int contentType, ArrayList<ImageEditData> calendar,
                             List<CalendarPreviewData.CalendarListBean> calendarListBeans) {
        // Delegates to the full launch with no draft, page 0 and an empty draft id.
        start(activity, selectedPictures, contentType, false, 0, calendarListBeans, "");
    }

    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures, int contentType,
                             boolean isFromDraft) {
        Intent intent = new Intent(activity, BuilderEditCalendarActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, contentType);
        intent.putExtra(IS_DRAFT, isFromDraft);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures,
                             int contentType, int position, boolean isFromDraft) {
        Intent intent = new Intent(activity, BuilderEditCalendarActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, contentType);
        intent.putExtra(POSITION, position);
        intent.putExtra(IS_DRAFT, isFromDraft);
        activity.startActivity(intent);
    }

    /**
     * @param draftId 草稿箱唯一Id值
     */
    public static void startFromDraft(Activity activity, int contentType, String draftId) {
        // Opens a stored draft with only the type, the draft flag and the draft id; no pictures,
        // start page or page beans travel with it, so the editor starts on page 0.
        Intent intent = new Intent(activity, BuilderEditCalendarActivity.class);
        intent.putExtra(TYPE, contentType);
        intent.putExtra(IS_DRAFT, true);
        intent.putExtra(DRAFT_ID, draftId);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_edit_calendar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Registered here and unregistered in onDestroy, so the page and image events below are
        // only handled while this activity exists.
        EventBus.getDefault().register(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 获取跳转的类型
        mCurrentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        // All launch state is read first; the click handlers, preview and picker are then set up
        // before the pager, because initCenterPage calls onPageSelected, which uses
        // calendarPreviewFragmentNew.
        mediaList = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        // Page data does not come from the intent but from the CalendarDataManager singleton, so
        // whoever starts this screen must have filled it first.
        mCalendar = CalendarDataManager.getInstance().getPageData();
        calendarListBeans = getIntent().getParcelableArrayListExtra(CALENDAR_BEAN);
        mIsFromDraft = getIntent().getBooleanExtra(IS_DRAFT, false);
        position = getIntent().getIntExtra(POSITION, 0);
        // Both positions start equal; only mCurrentPosition follows swipes afterwards.
        mCurrentPosition = position;
        mDraftId = getIntent().getStringExtra(DRAFT_ID);

        statusBarHeight = UIUtils.getStatusBarHeight(); // 状态栏高度
        toolBarHeight = UIUtils.getDefaultToolbarHeight(); // 标题栏高度

        windowHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        windowWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;
        initClick();

        initPreviewPage();
        initSelectImagePage();
        // Without page beans the calendar list is fetched with fixed query values; a cover bean
        // built from the returned cover URL is inserted at index 0 and marked selected, so later
        // entries follow the returned order shifted by one.
        if (ListUtil.isEmpty(calendarListBeans)) {
            Observable<Response<CalendarPreviewData>> observable = RetrofitHelper.getMultipleGraphsApi()
                    .queryCalendar(AppProfile.getUserInfo().getUser().getUtoken(),
                            "202001", "F00008",
                            "1", "2020",
                            "2");

            RetrofitHelper.subscribe(observable, new Action1<Response<CalendarPreviewData>>() {
                @Override
                public void call(Response<CalendarPreviewData> response) {
                    CalendarPreviewData calendarPreviewData = response.getData();
                    List<CalendarPreviewData.CalendarListBean> calendarList = calendarPreviewData.getCalendarList();
                    // An empty returned list leaves the pager without an adapter, so
                    // getCurrentEditFragment keeps returning null.
                    if (!ListUtil.isEmpty(calendarList)) {
                        calendarListBeans = new ArrayList<>();
                        calendarListBeans.addAll(calendarList);
                        CalendarPreviewData.CalendarListBean bean = new CalendarPreviewData.CalendarListBean(calendarPreviewData.getCoverUrl(), "封面");
                        bean.setSelected(true);
                        calendarListBeans.add(0, bean);
                        initCenterPage();
                    }
                }
            });
        } else {
            // Beans came with the intent, so the pager can be built right away.
            initCenterPage();
        }
    }

    public void onClick(View view) {
        int vId = view.getId();
        // Only the confirm button is handled here: it closes the soft keyboard for etInput.
        if (vId == R.id.tv_confirm) {
            UIUtils.hiddenKeyboard(etInput);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // 设置标题栏标题
        mTvTitle.setText("作品编辑");
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 浏览
        mToolbar.getRootView().findViewById(R.id.iv_liulan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full preview with the current draft id and flag, which a save on this
                // screen or a 1111 result may have changed since launch.
                BuilderPreviewCalendarActivity.startFromDraft(BuilderEditCalendarActivity.this, mediaList,
                        null, mCurrentType, mDraftId, mIsFromDraft);
            }
        });
        // 保存
        mToolbar.getRootView().findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isBack false makes a successful save stay on this screen; saveDraftData then
                // sets it back to true so a later save from the back dialog leaves.
                isBack = false;
                saveDraftData();
            }
        });
    }

    // 返回前提示保存草稿
    @Override
    public void onBackPressed() {
        // Back does not leave directly: it shows a save dialog, and only a successful save started
        // from its positive button finishes the screen through super.onBackPressed.
        NormalDialogFragment fragment = NormalDialogFragment.newInstance("是否保存作品至个人中心“我的草稿箱“，并返回到上一个界面", "保存返回", "继续编辑");
        fragment.setOnPositiveClickListener(new Action0() {
            @Override
            public void call() {
                Map<String, String> maps = new HashMap<>();
                maps.put("定制类型", typeName);
                // typeName is only assigned in buildDataAndStartNextActivity, so before any
                // checkout this event carries its initial null value.
                ZhugeSdkUtils.tracksWithContent(BuilderEditCalendarActivity.this, typeName + "返回", maps);
                isBack = true;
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
        // Page 0 shows the bottom/cover title; page p shows edit pages (p-1)*2 to p*2-1, e.g. p =
        // 1 gives 0/1 and p = 3 gives 4/5.
        String text = position == 0 ? "底面/封面" : String.format("编辑页%d/%d", (position - 1) * 2, position * 2 - 1);
        setTitle(text);
        mCurrentPosition = position;
        // The new page is resized for whichever panel is open, then the preview highlights the
        // same index.
        changeCenterPageSize(!open);
        calendarPreviewFragmentNew.selectPosition(position,true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This request code with RESULT_OK only marks the work as the saved draft the result names.
        // It returns before the picker result is read and before super is called.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            mIsFromDraft = true;
            mDraftId = data.getStringExtra(BuilderPreviewCalendarActivity.DRAFT_ID);
            return;
        }
        final ArrayList<BaseMedia> result = Boxing.getResult(data);

        // The picked media list is only a trigger: the placed image comes from
        // SuitableSizeHelper's single-picture edit data, which goes to the visible page fragment
        // and then to the preview.
        if (result != null && result.size() > 0) {
            ImageEditData editData = SuitableSizeHelper.getHelper().getEditDataSinglePic();

            CalendarEditContentItemFragmentNew fragmentNew = getCurrentEditFragment();
            fragmentNew.onGetMessage(editData);
            calendarPreviewFragmentNew.onGetMessageNo(editData);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectPageEvent event) {
        // Moving the pager fires onPageSelected through the listener attached in initCenterPage,
        // which updates the title, size and preview.
        dataBinding.viewPager.setCurrentItem(event.position);
    }

    // 点击了选择照片后摆放图片
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {

        // Paths are captured before the visible page fragment places the image, so sendEventBus
        // can find images that the placement replaced.
        List<String> beforeDataList = getBeforeDataList();
        CalendarEditContentItemFragmentNew fragmentNew = getCurrentEditFragment();
        fragmentNew.onGetMessage(event);

        boolean isIndexed = event.ivDest.getTag(R.id.indexForTotal) instanceof Integer;

        sendEventBus(beforeDataList);

    }

    /**
     * Posts RemovePreViewImageEvent with every path from the given snapshot that no page uses any
     * more. Example: snapshot [a, b] while pages now hold a and c posts [b]. A repeated path is
     * posted once per occurrence, and an empty result is still posted.
     */
    private void sendEventBus(List<String> list) {
        // Keyed by path so each snapshot entry is a single map lookup; pages without frame data,
        // without an image, or with an empty path are left out.
        Map<String, ImageData> exitDataList = new HashMap<>();
        for (ImageEditData temp : mCalendar) {
            FrameData frameData = temp.getFrameData();
            if (frameData != null) {
                ImageData memoryImage = frameData.getMemoryImage();
                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                    exitDataList.put(memoryImage.getContentImage(), memoryImage);
                }
            }
        }
        List<String> needImage = new ArrayList<>();
        for (String path : list) {
            if (exitDataList.get(path) == null) {
                needImage.add(path);
            }
        }
        EventBus.getDefault().post(new RemovePreViewImageEvent(needImage));
    }

    /**
     * Collects the non-empty image paths of all pages in page order, skipping pages without frame
     * data or image; repeated paths are kept.
     */
    private List<String> getBeforeDataList() {
        List<String> list = new ArrayList<>();

        for (ImageEditData temp : mCalendar) {
            FrameData frameData = temp.getFrameData();
            if (frameData != null) {
                ImageData memoryImage = frameData.getMemoryImage();
                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {

                    list.add(memoryImage.getContentImage());
                }
            }
        }
        return list;
    }

    // 控制当前预览页和选择图片的页面交替显示
    public void showSelectImagePage(boolean open) {

        // The picker replaces the preview and the rotate button is hidden while it is open; the
        // visible page is refreshed with false when opening and true when closing.
        this.open = open;
        if (open) {
            dataBinding.llPreview.setVisibility(View.GONE);
            dataBinding.llSelectImage.setVisibility(View.VISIBLE);
            dataBinding.ivRotate.setVisibility(View.GONE);
            changeCenterPageSize(false);
        } else {
            dataBinding.llPreview.setVisibility(View.VISIBLE);
            dataBinding.llSelectImage.setVisibility(View.GONE);
            dataBinding.ivRotate.setVisibility(View.VISIBLE);
            changeCenterPageSize(true);
        }
    }

    // 中间编辑页
    private void initCenterPage() {
        // The adapter takes its count from mCalendar.size() and builds each page fragment from the
        // page and the bean at the same index, so calendarListBeans must hold at least as many
        // entries as mCalendar.
        mPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mCalendar.size();
            }

            @Override
            public Fragment getItem(int position) {
                CalendarEditContentItemFragmentNew fragmentNew =
                        CalendarEditContentItemFragmentNew.newInstance(mCalendar.get(position), position, false, calendarListBeans.get(position));
                // Pairs with the remove listener: the snapshot taken when a page starts getting an
                // image is compared when it removes one, so the preview can drop images no page
                // uses.
                fragmentNew.setOnGetImageListener(new CalendarEditContentItemFragmentNew.OnGetImage() {
                    @Override
                    public void getImage() {
                        beforeDataList = getBeforeDataList();
                    }
                });
                fragmentNew.setOnRemoveImageListener(new CalendarEditContentItemFragmentNew.OnRemoveImage() {
                    @Override
                    public void remove() {
                        sendEventBus(beforeDataList);
                        // The preview is checked for null before it is told to refresh after the
                        // removal.
                        if (calendarPreviewFragmentNew != null) {
                            calendarPreviewFragmentNew.notifyPosition();
                        }
                    }
                });

                return fragmentNew;
            }
        };

        dataBinding.viewPager.setAdapter(mPagerAdapter);
        // The change listener is attached only at the end, so this direct onPageSelected call is
        // what sets the title, page size and preview highlight for the start page.
        dataBinding.viewPager.setCurrentItem(mCurrentPosition);
        this.onPageSelected(mCurrentPosition);

        int toolBarHeight = UIUtils.getDefaultToolbarHeight();
        int previewPageWidth = DensityUtils.dip2px(245);

        int heightPixels = UIUtils.getResources().getDisplayMetrics().heightPixels;
        int widthPixels = UIUtils.getResources().getDisplayMetrics().widthPixels;

        dataBinding.viewPager.setScrollable(true);
        // Up to 30 pages on each side of the current one keep their fragments instead of being
        // destroyed when swiped away.
        dataBinding.viewPager.setOffscreenPageLimit(30);

        //处理滑动
        if (dataBinding.viewPager.getParent() instanceof ViewGroup) {
            ((ViewGroup) dataBinding.viewPager.getParent()).setClipChildren(false);
            // Turning off clipping on the pager and its parent lets the scaled neighbouring pages
            // be drawn outside the pager's bounds.
            dataBinding.viewPager.setClipChildren(false);
        }


        // Scales each page by its distance from the centre: position is clamped to [-1, 1], the
        // centre page gets 0.9 and a page one full width away 0.8. Example: position 0.5 gives
        // tempScale 0.5 and 0.8 + 0.5 × 0.1 = 0.85.
        dataBinding.viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                if (position < -1) {
                    position = -1;
                } else if (position > 1) {
                    position = 1;
                }

                float tempScale = position < 0 ? 1 + position : 1 - position;
                float slope = 0.9f - 0.8f;
                float scaleValue = 0.8f + tempScale * slope;
                page.setScaleX(scaleValue);
                page.setScaleY(scaleValue);

                // Below API level 19 each transform also requests a new layout of the pager's
                // parent.
                if (Build.VERSION.SDK_INT < 19) {
                    page.getParent().requestLayout();
                }
            }
        });

        // Removing before adding keeps the listener registered once if the pager is built again.
        dataBinding.viewPager.removeOnPageChangeListener(this);
        dataBinding.viewPager.addOnPageChangeListener(this);
    }


    /**
     * Refreshes only the visible page's fragment; when no page fragment matches mCurrentPosition
     * nothing happens.
     */
    private void changeCenterPageSize(boolean is) {
        CalendarEditContentItemFragmentNew fragmentNew = getCurrentEditFragment();
        if (fragmentNew != null) {
            fragmentNew.refreshLayout(is);
        }
    }

    // 右侧预览页
    private void initPreviewPage() {
        // The preview lists all pages vertically on the right from the shared page list, with
        // image checking off; once its adapter is ready it selects the launch position.
        calendarPreviewFragmentNew = CalendarPreviewFragmentNew.newInstance(CalendarPreviewFragmentNew.STYLE_VERTICAL_ALL_PREVIEW_RIGHT,
                mCalendar);
        calendarPreviewFragmentNew.setImageCheckAble(false);
        calendarPreviewFragmentNew.setOnAdapterReady(new CalendarPreviewFragmentNew.OnAdapterReady() {
            @Override
            public void ready() {
                calendarPreviewFragmentNew.selectPosition(position,true);
            }
        });
        addFragment(R.id.framelayout_preview, calendarPreviewFragmentNew, false);
    }

    // 选择图片页
    private void initSelectImagePage() {
        // 设置框架
        tabFragmentNew = (TabFragmentNew) getSupportFragmentManager().findFragmentByTag("TabFragment");
        // The picker fragment is looked up by tag so an existing one is reused; otherwise it is
        // created with the launch pictures preselected and committed allowing state loss, which
        // does not throw when state has already been saved.
        if (tabFragmentNew == null) {
            tabFragmentNew = TabFragmentNew.newInstance(true, ScreenSizeUtil.screenWidth(getApplicationContext()), mediaList);
            tabFragmentNew.setSelectedBundle(mediaList);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.framelayout_select_image, tabFragmentNew, "TabFragment");
            transaction.commitAllowingStateLoss();
        }

        final AbsBoxingViewFragment absBoxingViewFragment = tabFragmentNew.getBoxingFragment();
        //配置参数
        final BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .needCamera(R.drawable.ic_selection_add); // 开启内置相机
        // The picker inside the tab fragment gets multi-image mode with a camera entry using the
        // add icon and a PickerPresenter; its results are read in onActivityResult with
        // Boxing.getResult.
        absBoxingViewFragment.setPresenter(new PickerPresenter(absBoxingViewFragment));
        absBoxingViewFragment.setPickerConfig(config);
        Boxing.get().setupFragment(absBoxingViewFragment, null);
    }

    public boolean getIsBanShi(){
        return isBanshi;
    }

    // 各点击事件
    private void initClick() {
        // Two overlay views open and close the picker panel; the cart icon and the buy button
        // start the same check-and-upload flow, each with one flag set.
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


        dataBinding.ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaList == null) {
                    mediaList = new ArrayList<>();
                }
                //横竖屏切换时不改变显示数据
                if (tabFragmentNew != null) {
                    // Cleared and refilled in place so the landscape screen receives exactly the
                    // picker's current selection, together with the current page, beans and draft
                    // state, before this screen finishes.
                    mediaList.clear();
                    mediaList.addAll(tabFragmentNew.getSelectedMedias());
                }

                BuilderEditCalendarLandActivity.start(BuilderEditCalendarActivity.this,
                        mediaList, mCurrentType, mIsFromDraft, mCurrentPosition,
                        calendarListBeans, mDraftId);
                BuilderEditCalendarActivity.this.finish();
            }
        });

    }

    // 添加购物车
    public void uploadImage(final boolean isAddShopping, final boolean isBuy) {

        // 校验数据是否可以上传
        List<CheckItemData> dataList = new ArrayList<>();
        // Builds one check row per page that has no image or fails
        // BaseMultipleFragment.isShowTips. Rows hold a 1-based position and label page 0 as the
        // cover and page i as page i; e.g. i = 3 is labelled page 3 with position 4.
        for (int i = 0; i < mCalendar.size(); i++) {

            ImageEditData imageEditData = mCalendar.get(i);
            ImageData memoryImage = imageEditData.getFrameData().getMemoryImage();

            boolean isEmpty = TextUtils.isEmpty(memoryImage.getContentImage());

            // 检查图片像素
            boolean isShow = BaseMultipleFragment.isShowTips(imageEditData);
            if (isEmpty || !isShow) {
                CheckItemData itemData = new CheckItemData();

                itemData.setEmptyPic(isEmpty);
                itemData.setLowQuality(!isShow);
                itemData.setPosition(i + 1);
                if (i > 0) {
                    itemData.setMessage("第" + (i) + "页");
                } else {
                    itemData.setMessage("封面");
                }
                dataList.add(itemData);
            }
        }

        BuilderCheckItemDialogFragment fragment = new BuilderCheckItemDialogFragment(this);
        fragment.setData(dataList);
        fragment.setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override
            public void onClick(BuilderCheckItemDialogFragment dialogFragment) {

                // Confirming still stops at the first page without an image and shows a notice, so
                // uploading starts only when every page has an image path.
                for (ImageEditData temp : mCalendar) {
                    FrameData frameData = temp.getFrameData();
                    ImageData memoryImage = frameData.getMemoryImage();
                    boolean empty = TextUtils.isEmpty(memoryImage.getContentImage());
                    if (empty) {
                        NormalDialogFragment dialogFragment1 =
                                NormalDialogFragment.newInstance("提示", "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null);
                        dialogFragment1.show(getSupportFragmentManager(), dialogFragment1.getOurTag());
                        return;
                    }
                }
                // uploadSize starts at 1 and adds one for each page whose path contains http; it
                // goes to the upload dialog together with the page count.
                int uploadSize = 1;
                for (ImageEditData data: mCalendar) {
                    ImageData memoryImage = data.getFrameData().getMemoryImage();
                    String path = memoryImage.getContentImage();

                    if (path.contains("http")) {
                        uploadSize++;
                    }
                }
                // The counter is reset before the merged streams start; it counts successful
                // responses, including the locally built ones for images that were uploaded
                // before.
                mUpdateIndex = 0;
                mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", mCalendar.size(),uploadSize);
                mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());

                // All page streams run at once on the IO scheduler and deliver on the main thread,
                // so results can arrive in any order; each one carries its own page index.
                Observable.merge(getUpdateObservable(mCalendar))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<UploadMaterialData>>() {
                            @Override
                            public void onCompleted() {
                                // Completing with fewer successes than pages, for example when a
                                // response came back with a failed status, shows the network error
                                // dialog instead of moving on.
                                if (mUpdateIndex < mCalendar.size()) {
                                    mUploadDialogFragment.dismiss();
                                    NormalDialogFragment dialogFragment
                                            = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                    dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                                // A stream that still fails after its retries ends the whole merge
                                // here.
                                mUploadDialogFragment.dismiss();
                                NormalDialogFragment dialogFragment
                                        = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
                            }

                            @Override
                            public void onNext(Response<UploadMaterialData> response) {
                                // Null responses and failed statuses are not counted, which leaves
                                // mUpdateIndex short and leads to the error dialog in onCompleted.
                                if (response == null) {
                                    return;
                                }

                                if (response.isStatus()) {
                                    mUpdateIndex++;

                                    UploadMaterialData data = response.getData();
                                    String path = data.getLocalPath();
                                    final int index = data.getIndex();

                                    // The index is 1-based from getUpdateObservable, so the result
                                    // for page 0 carries 1 and maps back to mCalendar.get(0).
                                    FrameData frameData = mCalendar.get(index - 1).getFrameData();
                                    ImageData memoryImage = frameData.getMemoryImage();
                                    // The counter above has already gone up, so a result for an
                                    // image that was removed or replaced during the upload still
                                    // counts toward completion. Only the write-back of material id
                                    // and scale is skipped.
                                    // 当上传的图片已经被删除或者重新替换过了就不需要替换了
                                    if (memoryImage.getContentImage().equals(path)) {
                                        // The id and scale are first stored on the page, then
                                        // copied into the preview's material bean for the same
                                        // page.
                                        memoryImage.setMaterialId(data.getId());
                                        memoryImage.setRemoteScaleSize((float) data.getZoomScale()); // 设置缩放比
                                        fillEditBean(frameData, index - 1);
                                    }


                                    // Only fresh uploads advance the dialog's counter; reused
                                    // images whose path contains http do not.
                                    if (!path.contains("http")) {
                                        mUploadDialogFragment.updateNum();
                                    }

                                    if (mUpdateIndex == mCalendar.size()) {

                                        if (mCurrentType == Constants.TYPE_VOYAGE) {
                                        } else if (mCurrentType == Constants.TYPE_SENIOR) {
                                        }

                                        // The last success finishes checkout: for the calendar
                                        // type page 0's size is forced to the same fixed value
                                        // that saveDraftData uses, the page is stored in
                                        // SuitableSizeHelper, and its frame describes the whole
                                        // work.
                                        ImageEditData imageEditData = mCalendar.get(0);
                                        if (mCurrentType == Constants.TYPE_CALENDAR) {
                                            imageEditData.getFrameData().setSize("260X380");
                                        }
                                        SuitableSizeHelper.getHelper().addEditDataSinglePic(imageEditData);
                                        buildDataAndStartNextActivity(imageEditData.getFrameData(), isAddShopping, isBuy);
                                    }
                                }
                            }
                        });
            }
        });

        // Check rows are 1-based, so tapping a row dismisses the dialog and shows pager page
        // position - 1; e.g. the row for page 3 has position 4 and moves the pager to 3.
        fragment.setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
            @Override
            public void itemClick(BuilderCheckItemDialogFragment fragment, int position) {
                fragment.dismiss();
                dataBinding.viewPager.setCurrentItem(position - 1);
            }
        });

        // The dialog is shown even when no page failed the checks; uploading starts only from its
        // positive button.
        fragment.show(this);
    }

    /**
     * Derives the product fields from page 0's frame, fills the shared Works record from
     * SuitableSizeHelper, then adds to the cart, buys, or offers both in a bottom sheet. The
     * fields set here also feed every tracking call.
     */
    private void buildDataAndStartNextActivity(FrameData frameData, boolean isAddShopping, boolean isBuy) {

        typeName = frameData.getTitle();
        workSize = frameData.getSize();
        worksColor = "";
        shapeType = frameData.getShapeType();
        // Each frame type maps to a type code; the wall calendar also forces its size, and the
        // desk calendar moves its shape type into the colour and clears the shape. A type not
        // listed here keeps the typeCode from an earlier run.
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

        Works productWorksInfo = SuitableSizeHelper.getHelper().getWorks();
        productWorksInfo.setWorksName(frameData.getTitle())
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
        List<MaterialEditBean> materialEditBeans = calendarPreviewFragmentNew.getMaterialList();
        // For the desk calendar every material bean gets template number 3 when the SKU is F20005
        // and 1 otherwise; other types leave the beans unchanged.
        for (MaterialEditBean temp : materialEditBeans) {
            if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
                if (frameData.getSku().equals("F20005")) {
                    temp.setTemplateNumber(3);
                } else {
                    temp.setTemplateNumber(1);
                }
            }
        }
        // The preview's material list carries the ids and scales that fillEditBean wrote during
        // upload.
        productWorksInfo.setMaterialEdit(calendarPreviewFragmentNew.getMaterialList());
        List<TextEditBean> textEditList = calendarPreviewFragmentNew.getTextEditList();
        if (textEditList != null) {
            productWorksInfo.setTextEdit(textEditList);
        }
        // The upload dialog closes before any of the three endings. The two click handlers in
        // initClick each pass one true flag, so the sheet only appears for a caller that passes
        // both as false.
        mUploadDialogFragment.dismiss();
        if (isAddShopping) {
            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
            addShoppingCart();
        } else if (isBuy) {
            buy();
        } else {
            mDialogBuy = new BottomSheetDialog(this);
            View view = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
            mDialogBuy.setContentView(view);
            BottomSheetBehavior bottomSheetBehavior =
                    BottomSheetBehavior.from((View) view.getParent());
            // The sheet content is measured with the screen width as the upper bound, and its
            // measured height becomes the peek height, so the sheet opens showing the whole
            // layout.
            int width = View.MeasureSpec.makeMeasureSpec(getResources()
                            .getDisplayMetrics().widthPixels,
                    View.MeasureSpec.AT_MOST);
            view.measure(width, width);
            bottomSheetBehavior.setPeekHeight(view.getMeasuredHeight());


            View addShoppingCart = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
            if (addShoppingCart != null) {
                // Add and buy use a first-click throttle, so a burst of taps acts once; each
                // closes the sheet before acting.
                ThrottleFirstClickHelper.throttleFirst(addShoppingCart, new View.OnClickListener() {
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

            // The sheet container's background is set to transparent, so only the inflated
            // layout's own background shows.
            mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet)
                    .setBackgroundResource(android.R.color.transparent);

            mDialogBuy.show();
        }
    }

    private void addShoppingCart() {
        isStartShoppingCart = true;
        final ProgressDialogFragment fragment = ProgressDialogFragment.newInstance("正在加入购物车");
        fragment.show(getSupportFragmentManager(), fragment.getOurTag());
        // Backing out of the progress dialog only stops the jump to the cart; the add request
        // still completes. Each add sets the flag back to true above. A failed answer neither
        // opens the cart nor asks for the draft to be removed.
        fragment.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                isStartShoppingCart = false;
            }
        });
        // Sends the Works record built at checkout; on success the home cart count is refreshed, a
        // RemoveDraftEvent is posted and the cart opens with the application context.
        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(
                SuitableSizeHelper.getHelper().getWorks()), new Action1<Response>() {
            @Override
            public void call(Response response) {

                fragment.dismiss();


                if (isStartShoppingCart && response != null && response.isStatus()) {
                    HomeFragmentFactory.getInstance().updateShoppingCart();
                    EventBus.getDefault().post(new RemoveDraftEvent(true));

                    ShoppingCartActivity.start(getApplicationContext());
                }
            }
        });
    }

    // 返回
    private boolean isBack = true;
    /**
     * Upload progress dialog for the current checkout; created in the confirm handler and
     * dismissed on error, on incomplete completion, or once the Works record has been built.
     */
    private ImageUploadDialogFragment mUploadDialogFragment;

    /**
     * Builds one stream per page with a non-empty image path. Paths containing http are answered
     * locally from the stored material id and scale; other paths are uploaded with the user token
     * and pass id. Every successful response is then stamped with the orientation flag, the local
     * path and the 1-based page index.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(List<ImageEditData> imageEditList) {

        List<Observable<Response<UploadMaterialData>>> observableList = new ArrayList<>();
        final MaterialLibraryTask task = new MaterialLibraryTask();

        for (int i = 0; i < imageEditList.size(); i++) {
            final int index = i;
            ImageEditData imageEditData = imageEditList.get(i);
            final ImageData imageData = imageEditData.getFrameData().getMemoryImage();

            final String isVertical = imageEditData.getIsVertical();
            final String path = imageData.getContentImage();
            if (!TextUtils.isEmpty(path)) {

                Observable<Response<UploadMaterialData>> observable;
                // 已上传过的图片直接使用已有的素材信息
                if (path.contains("http")) {
                    // The locally built response lets reused images go through the same map and
                    // onNext steps as real uploads without a network call.
                    observable = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                        @Override
                        public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
                            Response<UploadMaterialData> data = new Response<>();
                            data.setStatus("1");
                            UploadMaterialData uploadMaterialData = new UploadMaterialData();
                            uploadMaterialData.setId(imageData.getMaterialId());
                            uploadMaterialData.setTemplateNumber(isVertical);
                            uploadMaterialData.setZoomScale(imageData.getRemoteScaleSize());
                            data.setData(uploadMaterialData);
                            subscriber.onNext(data);
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    // The retry predicate returns true while the attempt count is 3 or less, so
                    // one upload is tried up to four times before its error reaches the merge.
                    String passId = AppProfile.getUserInfo().getPassId();
                    observable = task.uploadMaterial(AppProfile.getUserInfo().getUser().getUtoken(),
                            passId, "android", "evderen", path)
                            .retry(new Func2<Integer, Throwable, Boolean>() {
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


                // Only successful responses are stamped; the path captured here is what onNext
                // compares against the page's current path to detect a replaced image.
                observable = observable.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                    @Override
                    public Response<UploadMaterialData> call(Response<UploadMaterialData> data) {

                        if (data != null && data.isStatus()) {
                            UploadMaterialData uploadMaterialData = data.getData();
                            uploadMaterialData.setTemplateNumber(isVertical);
                            uploadMaterialData.setLocalPath(path);
                            uploadMaterialData.setIndex(index + 1);
                        }

                        return data;
                    }
                });

                observableList.add(observable);
            }
        }

        return observableList;
    }

    /**
     * Copies the uploaded material id and scale from the page into the preview's material bean at
     * the same 0-based index, so getMaterialList returns them when the Works record is filled.
     */
    private void fillEditBean(FrameData frameData, int index) {
        MaterialEditBean materialEditBean = calendarPreviewFragmentNew.getTargetMaterial(index);

        ImageData memoryImage = frameData.getMemoryImage();

        materialEditBean.setMaterialId(memoryImage.getMaterialId());
        materialEditBean.setScale(memoryImage.getRemoteScaleSize());
    }

    private class UpdateException extends Exception {
    }

    /**
     * Asks the server which order page to open; only the exact data string "true" selects the
     * fill-in-order title, and anything else, including null, selects the confirm-order title.
     */
    private void buy() {
        Observable<Response<String>> observable = RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken());
        RetrofitHelper.subscribe(observable, new Action1<Response<String>>() {
            @Override
            public void call(Response<String> response) {
                boolean isCanHeJi = "true".equals(response.getData());

                trackCompleteOrAddCarOrBuynow(typeName + "直接购买");
                if (isCanHeJi) {
                    GeneralActivity.start(BuilderEditCalendarActivity.this, GeneralActivity.ORDER, "填写订单", 0);
                } else {
                    GeneralActivity.start(BuilderEditCalendarActivity.this, GeneralActivity.ORDER, "确认订单", 0);
                }
            }
        });
    }

    /**
     * Sends the product fields set by buildDataAndStartNextActivity under the given event name;
     * the price becomes text through string concatenation.
     */
    private void trackCompleteOrAddCarOrBuynow(String trackMsg) {
        Map<String, String> map = new HashMap<>();
        map.put("名称", typeName);
        map.put("SKU", sku);
        map.put("价格", "" + price);
        map.put("类型编码", typeCode);
        map.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, trackMsg, map);
    }

    public ImageView getSelectImage() {
        return dataBinding.ivSelect;
    }

    /**
     * Scans every fragment in the support manager for the page fragment whose own position equals
     * mCurrentPosition; returns null when none matches, for example before initCenterPage has run.
     */
    private CalendarEditContentItemFragmentNew getCurrentEditFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment: fragments) {
            if (fragment instanceof CalendarEditContentItemFragmentNew) {
                CalendarEditContentItemFragmentNew itemFragmentNew = (CalendarEditContentItemFragmentNew) fragment;
                if (itemFragmentNew.getCurrentPosition() == mCurrentPosition) {
                    return itemFragmentNew;
                }
            }
        }

        return null;
    }

    public ImageView getDestImage() {
        return getCurrentEditFragment().getIvFocusView();
    }

    // 保存草稿数据
    private void saveDraftData() {

        // The progress dialog is shown on the main thread, the draft is written on an IO thread,
        // and the dialog and toasts are handled back on the main thread.
        final ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance("保存中，请稍等");
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                ImageDraftManager manager = AppProfile.getImageDraftManager();

                if (mCurrentType == Constants.TYPE_CALENDAR) {
                    // The same fixed size as on the checkout path is set on the first page before
                    // it is stored.
                    mCalendar.get(0).getFrameData().setSize("260X380");
                }

                boolean updateDraft;
                // A first save that creates a draft flips mIsFromDraft, so later saves in this
                // session update by mDraftId instead of creating another draft.
                if (!mIsFromDraft) {
                    // 保存草稿
                    updateDraft = manager.saveDraft(mCalendar, mCurrentType);
                    mIsFromDraft = updateDraft;
                } else {
                    // 更新草稿
                    DraftData draftData = new DraftData(mDraftId, new Date(), mCurrentType);
                    // An update rebuilds the DraftData with the current time and the whole page
                    // list under the known draft id.
                    draftData.setEditDataList(mCalendar);
                    updateDraft = manager.updateDraft(draftData);
                }
                // Both paths store the draft under a new id, listed last, so the next save on
                // this screen replaces this draft.
                if (updateDraft) {
                    List<DraftData> saved = manager.queryDraft();
                    mDraftId = saved.get(saved.size() - 1).getId();
                }

                subscriber.onNext(updateDraft);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // On success the screen closes only when isBack is true; a toolbar save
                        // keeps editing and restores isBack to true for the next save from the
                        // back dialog. A failed save leaves isBack as it was.
                        dialogFragment.dismiss();
                        if (aBoolean) {
                            ToastUtil.show("保存成功");
                            if (isBack) {
                                BuilderEditCalendarActivity.super.onBackPressed();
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
                        // Errors from the draft manager show their text in a toast and are
                        // reported through MobclickAgent.
                        dialogFragment.dismiss();
                        ToastUtil.show("发生异常：" + throwable.toString());
                        MobclickAgent.reportError(getApplicationContext(), throwable);
                    }
                });
    }
}
