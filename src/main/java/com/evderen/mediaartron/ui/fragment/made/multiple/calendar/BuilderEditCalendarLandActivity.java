/*
 * Runs the landscape editor for a multi-page calendar. The page list comes from
 * CalendarDataManager, and the same list object is handed to the center ViewPager adapter, the
 * preview fragment, the upload code and the draft-save code. initView reads the launch extras and
 * builds the preview pane and the picker pane. It builds the pager only once a list of calendar
 * beans exists, fetching that list from the server when none was passed. EventBus events select
 * pages and drop images into the focused page, and paths that leave the pages are posted back as
 * RemovePreViewImageEvent. Finishing uploads every page concurrently, fills the shared Works and
 * then adds it to the cart or buys; saving writes the pages to the local draft store.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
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
import com.evderen.mediaartron.databinding.ActivityBuilderEditLandCalendarBinding;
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
 * 易创 日历 横向
 */
public class BuilderEditCalendarLandActivity extends AppBaseActivity<ActivityBuilderEditLandCalendarBinding> implements ViewPager.OnPageChangeListener {
    /**
     * Intent extra keys used by the start methods; initView reads every key except CALENDAR back.
     */
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    public static final String IS_DRAFT = "mIsFromDraft";
    public static final String TYPE = "ContentType";
    public static final String CALENDAR = "calendar";
    public static final String DRAFT_ID = "mDraftId";
    public static final String CALENDAR_BEAN = "calendarBean";
    public static final String POSITION = "Position";

    /**
     * Type read from the TYPE extra, defaulting to Constants.TYPE_CALENDAR; it decides whether the
     * cover size is forced on upload and on save.
     */
    private int mCurrentType;
    private ArrayList<BaseMedia> mediaList;
    /**
     * Page list from CalendarDataManager; index 0 is the cover, and each later index matches the
     * pager position and the bean at the same index.
     */
    private List<ImageEditData> mCalendar;
    /**
     * Together with mDraftId, decides whether saveDraftData creates a new draft or updates the one
     * named by mDraftId.
     */
    private boolean mIsFromDraft;
    private String mDraftId;
    /**
     * Pager page currently selected; getCurrentEditFragment matches page fragments against it.
     */
    private int mCurrentPosition;

    private String typeName;
    private String typeCode;
    private float price;
    private String sku;
    private String workSize;
    private String shapeType;
    private String worksColor;
    /**
     * Cleared when the user backs out of the cart progress dialog, so a late cart response no
     * longer opens the cart screen.
     */
    private boolean isStartShoppingCart=true;
    /**
     * Whether a successful save also leaves the screen: the save icon sets it false for one save,
     * and the save callback resets it to true.
     */
    private boolean isBack = true;
    private BaseFragmentPagerAdapter mPagerAdapter;
    private ImageUploadDialogFragment mUploadDialogFragment;
    /**
     * Page requested by the launcher; it is applied through a SelectPageEvent once the preview
     * adapter reports ready.
     */
    private int position = 0;
    /**
     * Screen measurements taken once in initView; initCenterPage measures again into local
     * variables of the same names.
     */
    private int statusBarHeight;
    private int toolBarHeight;
    private int windowHeight;
    private int windowWidth;
    private boolean isScaling;
    private float scaleFactor;
    private TabFragmentNew tabFragmentNew;
    private CalendarPreviewFragmentNew calendarPreviewFragmentNew;
    private SeniorPreviewFragmentNew seniorPreviewFragment;
    private EditText editTextModel;
    /**
     * Reports whether the picker pane replaced the preview pane, as last set by
     * showSelectImagePage.
     */
    public boolean getOpenStatus() {
        return open;
    }

    private boolean open = false;// 记录pagerView的打开关闭状态

    private boolean isBanshi = false;
    public boolean getIsBanShi() {
        return isBanshi;
    }

    /**
     * Opens a fresh, non-draft session at page 0 with an empty draft id; the pages themselves are
     * read from CalendarDataManager in initView, not carried in the intent.
     */
    public static void start(Activity packageContext, ArrayList<BaseMedia> selectedPictures, int mCurrentType, ArrayList<ImageEditData> calendar, List<CalendarPreviewData.CalendarListBean> calendarBeans) {
        start(packageContext, selectedPictures, mCurrentType, false, 0, calendarBeans, "");
    }

    /**
     * Full launcher used when the bean list and page are already known, as when switching
     * orientation. The bean list must be an ArrayList or null, or the cast throws
     * ClassCastException; when it is null or empty, initView fetches the beans from the server.
     */
    public static void start(Activity packageContext, ArrayList<BaseMedia> selectedPictures, int mCurrentType, boolean mIsFromDraft, int position, List<CalendarPreviewData.CalendarListBean> calendarBeans, String draftId) {
        Intent intent = new Intent(packageContext, BuilderEditCalendarLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, mCurrentType);
        intent.putExtra(IS_DRAFT, mIsFromDraft);
        intent.putExtra(POSITION, position);
        intent.putExtra(DRAFT_ID, draftId);
        intent.putParcelableArrayListExtra(CALENDAR_BEAN, (ArrayList<? extends Parcelable>) calendarBeans);
        packageContext.startActivity(intent);
    }

    /**
     * Passes no beans, position or draft id, so initView fetches the beans, starts at page 0 and
     * leaves mDraftId null.
     */
    public static void start(Activity packageContext, ArrayList<BaseMedia> selectedPictures, int mCurrentType, boolean mIsFromDraft, ArrayList<ImageEditData> calendar) {
        Intent intent = new Intent(packageContext, BuilderEditCalendarLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, mCurrentType);
        intent.putExtra(IS_DRAFT, mIsFromDraft);
        packageContext.startActivity(intent);
    }

    /**
     * Same extras as the overload above: no beans, so they are fetched, and the session starts at
     * page 0.
     */
    public static void start(Activity packageContext, ArrayList<BaseMedia> selectedPictures, int mCurrentType, boolean mIsFromDraft) {
        Intent intent = new Intent(packageContext, BuilderEditCalendarLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, mCurrentType);
        intent.putExtra(IS_DRAFT, mIsFromDraft);
        packageContext.startActivity(intent);
    }


    /**
     * Like the overload above, but also passes the page to select once the preview is ready.
     */
    public static void start(Activity packageContext, ArrayList<BaseMedia> selectedPictures, int mCurrentType, int position, boolean mIsFromDraft) {
        Intent intent = new Intent(packageContext, BuilderEditCalendarLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, mCurrentType);
        intent.putExtra(POSITION, position);
        intent.putExtra(IS_DRAFT, mIsFromDraft);
        packageContext.startActivity(intent);
    }

    /**
     * Reopens a stored draft without picked media, so mediaList stays null until the rotate button
     * or picker fills it; the draft flag and id make later saves update that draft.
     */
    public static void startFromDraft(Activity packageContext, int mCurrentType, String draftId) {
        Intent intent = new Intent(packageContext, BuilderEditCalendarLandActivity.class);
        intent.putExtra(TYPE, mCurrentType);
        intent.putExtra(IS_DRAFT, true);
        intent.putExtra(DRAFT_ID, draftId);
        packageContext.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the page-select and image-select
        // events reach only a live activity.
        EventBus.getDefault().register(this);
        // The screen stays in landscape; the rotate button hands the session to
        // BuilderEditCalendarActivity instead of turning this one.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mCurrentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        mediaList = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        mCalendar = CalendarDataManager.getInstance().getPageData();
        calendarListBeans = getIntent().getParcelableArrayListExtra(CALENDAR_BEAN);
        mIsFromDraft = getIntent().getBooleanExtra(IS_DRAFT, false);
        position = getIntent().getIntExtra(POSITION, 0);
        mDraftId = getIntent().getStringExtra(DRAFT_ID);

        statusBarHeight = UIUtils.getStatusBarHeight();
        toolBarHeight = UIUtils.getDefaultToolbarHeight();
        windowHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        windowWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;

        // The preview fragment must exist before the pager is built, because initCenterPage calls
        // onPageSelected, which calls calendarPreviewFragmentNew.selectPosition.
        initClick();
        initPreviewPage();
        initSelectImagePage();
        // Without beans the pager is built only when the server returns a non-empty calendar list;
        // otherwise no adapter is set. Because getItem reads the bean at each page index, the bean
        // list must be at least as long as mCalendar.
        if (ListUtil.isEmpty(calendarListBeans)) {
            // Every query argument except the user token is a fixed literal.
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
                    if (!ListUtil.isEmpty(calendarList)) {
                        calendarListBeans = new ArrayList<>();
                        calendarListBeans.addAll(calendarList);
                        CalendarPreviewData.CalendarListBean bean = new CalendarPreviewData.CalendarListBean(calendarPreviewData.getCoverUrl(), "封面");
                        bean.setSelected(true);
                        // The cover entry goes in front so list index matches pager position,
                        // where 0 is the cover.
                        calendarListBeans.add(0, bean);
                        initCenterPage();
                    }
                }
            });
        } else {
            initCenterPage();
        }
    }

    /**
     * Scans every fragment in the activity's fragment manager and returns the first
     * CalendarEditContentItemFragmentNew whose getCurrentPosition equals mCurrentPosition, or
     * null. onActivityResult, the SelectImageEvent handler and getDestImage use the result without
     * a null check, so they need the current page's fragment to be attached.
     */
    private CalendarEditContentItemFragmentNew getCurrentEditFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof CalendarEditContentItemFragmentNew) {
                CalendarEditContentItemFragmentNew calendarContentItemFragment = (CalendarEditContentItemFragmentNew) fragment;
                boolean compare;
                compare = calendarContentItemFragment.getCurrentPosition() == mCurrentPosition;
                if (compare) {
                    return calendarContentItemFragment;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; after this the activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        mTvTitle.setText("作品编辑");
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        View rootView = mToolbar.getRootView();
        // The preview icon opens the landscape preview with the current media, type, draft id and
        // draft flag, without passing a page list.
        rootView.findViewById(R.id.iv_liulan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuilderPreviewCalendarLandActivity.startFromDraft(BuilderEditCalendarLandActivity.this,
                        mediaList, null, mCurrentType, mDraftId,mIsFromDraft);
            }
        });
        // The save icon saves without leaving: isBack false makes the save callback stay on this
        // screen.
        rootView.findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBack = false;
                saveDraftData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. Only the dialog's positive button saves with isBack true,
        // and the screen closes only after that save succeeds. The other button just closes the
        // dialog and editing goes on.
        NormalDialogFragment fragment = NormalDialogFragment.newInstance(
                "是否保存作品至个人中心“我的草稿箱“，并返回到上一个界面",
                "保存返回",
                "继续编辑"
        );
        fragment.setOnPositiveClickListener(new Action0() {
            @Override
            public void call() {
                Map<String, Object> map = new HashMap<>();
                map.put("定制类型", typeName);
                ZhugeSdkUtils.tracksWithContent(BuilderEditCalendarLandActivity.this, typeName + "返回", map);
                isBack = true;
                saveDraftData();
            }
        });
        fragment.show(getSupportFragmentManager(), fragment.getOurTag());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the cover; each later pager page shows two page numbers, (position - 1) *
        // 2 and position * 2 - 1, for example position 1 shows 0/1 and position 3 shows 4/5.
        setTitle(position == 0 ? "底面/封面" : String.format("编辑页%d/%d", (position - 1) * 2, (position ) * 2 - 1));
        mCurrentPosition = position;
        changeCenterPageSize(!open);
        // Keeps the highlighted item in the preview strip in step with the pager.
        calendarPreviewFragmentNew.selectPosition(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private List<SeniorDoublePageData> mVoyageDoublePageData;
    private List<SeniorModuleType> moduleTypes;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request 1111 only marks the work as the draft it names, so later
        // saves update it instead of creating a new one. It returns before super, so fragments do
        // not receive this result.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            mIsFromDraft = true;
            mDraftId = data.getStringExtra(BuilderPreviewCalendarLandActivity.DRAFT_ID);
            return;
        }
        // A non-empty picker result only serves as a trigger: the single-picture edit data held by
        // SuitableSizeHelper is what goes to the current page fragment and to the preview.
        ArrayList<BaseMedia> mediaArrayList = Boxing.getResult(data);
        if (mediaArrayList != null && mediaArrayList.size() > 0) {
            ImageEditData singlePic = SuitableSizeHelper.getHelper().getEditDataSinglePic();
            getCurrentEditFragment().onGetMessage(singlePic);
            calendarPreviewFragmentNew.onGetMessageNo(singlePic);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectPageEvent event) {
        // Moves the pager; when the page actually changes, the listener runs onPageSelected, which
        // updates the title and the preview highlight.
        dataBinding.viewPager.setCurrentItem(event.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {
        // Takes a snapshot of page paths, lets the current page apply the image, then reports the
        // paths that have left the pages. For example, before [a, b] and after [a, c] posts a
        // remove list of [b].
        List<String> beforeDataList = getBeforeDataList();
        getCurrentEditFragment().onGetMessage(event);
        boolean isTotal = event.ivDest.getTag(R.id.indexForTotal) instanceof Integer;
        sendEventBus(beforeDataList);
    }

    /**
     * Builds a map of the image paths still present in the pages and posts every path in
     * beforeDataList that is not a key in that map. A path still used by another page is not
     * reported, and an empty list is still posted.
     */
    private void sendEventBus(List<String> beforeDataList) {
        Map<String, ImageData> imageData = new HashMap<>();
        for (ImageEditData datum : mCalendar) {
            FrameData frameData = datum.getFrameData();
            if (frameData != null) {
                ImageData image = frameData.getMemoryImage();
                if (image != null && !TextUtils.isEmpty(image.getContentImage())) {
                    imageData.put(image.getContentImage(), image);
                }
            }
        }
        List<String> removeList = new ArrayList<>();
        for (String beforeData : beforeDataList) {
            ImageData data = imageData.get(beforeData);
            if (data == null) {
                removeList.add(beforeData);
            }
        }
        EventBus.getDefault().post(new RemovePreViewImageEvent(removeList));
    }

    /**
     * Collects each page's content image path in page order, skipping pages with no frame, no
     * image or an empty path; duplicate paths are kept.
     */
    private List<String> getBeforeDataList() {
        List<String> beforeDataList = new ArrayList<>();
        for (ImageEditData datum : mCalendar) {
            FrameData frameData = datum.getFrameData();
            if (frameData != null) {
                ImageData image = frameData.getMemoryImage();
                if (image != null && !TextUtils.isEmpty(image.getContentImage())) {
                    beforeDataList.add(image.getContentImage());
                }
            }
        }
        return beforeDataList;
    }

    /**
     * Snapshot taken when a page fragment reports it is about to take an image and compared when
     * that fragment reports a removal.
     */
    private List<String> beforeDataList;
    private List<CalendarPreviewData.CalendarListBean> calendarListBeans;

    /**
     * Builds one edit fragment per page from the page data, its index and the bean at the same
     * index. The page-change listener is added only at the end, and setCurrentItem on the page
     * that is already current does not report a change, so onPageSelected is called by hand to set
     * the title and preview highlight.
     */
    private void initCenterPage() {
        mPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mCalendar.size();
            }

            @Override
            public Fragment getItem(int position) {
                CalendarEditContentItemFragmentNew calendarContentItemFragment = CalendarEditContentItemFragmentNew.newInstance(mCalendar.get(position), position, true, calendarListBeans.get(position));
                calendarContentItemFragment.setOnGetImageListener(new CalendarEditContentItemFragmentNew.OnGetImage() {
                    @Override
                    public void getImage() {
                        beforeDataList = getBeforeDataList();
                    }
                });
                calendarContentItemFragment.setOnRemoveImageListener(new CalendarEditContentItemFragmentNew.OnRemoveImage() {
                    @Override
                    public void remove() {
                        sendEventBus(beforeDataList);
                        if (calendarPreviewFragmentNew != null) {
                            calendarPreviewFragmentNew.notifyPosition();
                        }
                    }
                });
                return calendarContentItemFragment;
            }
        };
        dataBinding.viewPager.setAdapter(mPagerAdapter);
        dataBinding.viewPager.setCurrentItem(mCurrentPosition);
        onPageSelected(mCurrentPosition);

        int statusBarHeight = UIUtils.getStatusBarHeight();
        int toolBarHeight = UIUtils.getDefaultToolbarHeight();
        int bottomHeight = DensityUtils.dip2px(245);
        int windowHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        int windowWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;

        dataBinding.viewPager.setScrollable(true);
        // A limit of 30 keeps up to 30 pages on each side of the current one attached, so
        // getCurrentEditFragment can find the page fragment after long jumps.
        dataBinding.viewPager.setOffscreenPageLimit(30);
        //显示ViewPager两边View
        if (dataBinding.viewPager.getParent() instanceof ViewGroup) {
            ((ViewGroup) dataBinding.viewPager.getParent()).setClipChildren(false);
            dataBinding.viewPager.setClipChildren(false);
        }

        // Clamps the offset to [-1, 1] and scales each page by 0.8 + 0.1 * (1 - |offset|): the
        // centered page draws at 0.9, a neighbour at offset 1 draws at 0.8, and a page halfway
        // there draws at 0.85.
        dataBinding.viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (position < -1) {
                    position = -1;
                }
                if (position > 1) {
                    position = 1;
                }
                float tempScale = position < 0 ? 1 + position : 1 - position;

                float slope = (0.9f - 0.8f) / 1;
                float scaleValue = 0.8f + tempScale * slope;
                page.setScaleX(scaleValue);
                page.setScaleY(scaleValue);
                // On releases below KitKat the parent container is asked to lay out again after
                // each scale change.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    View containerOne = ((View) page.getParent());
                    containerOne.requestLayout();
                }
            }
        });

        // Removing first keeps the listener from being registered twice if the pager is built
        // again.
        dataBinding.viewPager.removeOnPageChangeListener(this);
        dataBinding.viewPager.addOnPageChangeListener(this);
    }

    /**
     * The preview shows all pages of mCalendar with image checking turned off. When its adapter is
     * ready it jumps to the launch position through the same handler that the SelectPageEvent bus
     * uses.
     */
    private void initPreviewPage() {
        calendarPreviewFragmentNew = CalendarPreviewFragmentNew.newInstance(
                CalendarPreviewFragmentNew.STYLE_VERTICAL_ALL_PREVIEW, mCalendar);

        calendarPreviewFragmentNew.setImageCheckAble(false);
        calendarPreviewFragmentNew.setOnAdapterReady(new CalendarPreviewFragmentNew.OnAdapterReady() {
            @Override
            public void ready() {
                onGetMessage(new SelectPageEvent(position));
            }
        });
        addFragment(R.id.framelayout_preview, calendarPreviewFragmentNew, false);
    }

    /**
     * Reuses the picker fragment tagged "TabFragment" if the fragment manager still holds one;
     * otherwise it creates one with a 200dp bottom height and the current media. The Boxing
     * presenter and config are set up again in both cases.
     */
    private void initSelectImagePage() {
        tabFragmentNew = (TabFragmentNew) getSupportFragmentManager().findFragmentByTag("TabFragment");
        if (tabFragmentNew == null) {
            int bottomHeight = DensityUtils.dip2px(200);
            tabFragmentNew = TabFragmentNew.newInstance(true, bottomHeight, mediaList);
            tabFragmentNew.setSelectedBundle(mediaList);
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_select_image, tabFragmentNew, "TabFragment").commitAllowingStateLoss();
        }
        AbsBoxingViewFragment boxingFragment = tabFragmentNew.getBoxingFragment();
        // Multi-image picking with a camera entry that uses the add icon.
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_add);
        boxingFragment.setPresenter(new PickerPresenter(boxingFragment));
        boxingFragment.setPickerConfig(config);
        Boxing.get().setupFragment(boxingFragment, null);
    }

    private void initClick() {
        dataBinding.vShowSelectImage.setOnClickListener(v -> {
            showSelectImagePage(true);
        });
        dataBinding.vHideSelectImage.setOnClickListener(v -> {
            showSelectImagePage(false);
        });
        // The cart icon uploads and then adds straight to the cart; the buy button uploads and
        // then goes straight to ordering.
        dataBinding.ivShoppingCart.setOnClickListener(v -> {
            uploadImage(true, false);
        });
        dataBinding.tvBuy.setOnClickListener(v -> {
            uploadImage(false, true);
        });
        // Refreshes mediaList from the picker's current selection, then gives the portrait editor
        // the same type, draft flag, current page, beans and draft id before finishing this
        // screen.
        dataBinding.ivRotate.setOnClickListener(v -> {
            if (mediaList == null)
                mediaList = new ArrayList<>();
            if (tabFragmentNew != null) {
                mediaList.clear();
                mediaList.addAll(tabFragmentNew.getSelectedMedias());
            }
            BuilderEditCalendarActivity.start(BuilderEditCalendarLandActivity.this, mediaList, mCurrentType, mIsFromDraft, mCurrentPosition, calendarListBeans, mDraftId);
            finish();
        });
    }

    /**
     * While the picker is open it replaces the preview pane and hides the rotate button; closing
     * it restores both.
     */
    public void showSelectImagePage(boolean show) {
        open = show;
        if (show) {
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

    private void changeCenterPageSize(boolean isScale) {
    }

    /**
     * Lists each page that has no image or fails BaseMultipleFragment.isShowTips. Items carry
     * 1-based positions: index 0 is labelled as the cover and index i as page i, so index 2
     * becomes position 3 and 第2页. Every page must have frame data and a memory image, because they
     * are read without null checks.
     */
    public void uploadImage(boolean toShoppingCart, boolean buyNow) {
        List<CheckItemData> emptyImageList = new ArrayList<>();
        for (int i = 0; i < mCalendar.size(); i++) {
            ImageEditData editData = mCalendar.get(i);
            boolean emptyPic = TextUtils.isEmpty(editData.getFrameData().getMemoryImage().getContentImage());
            boolean isLow = !BaseMultipleFragment.isShowTips(editData);
            if (emptyPic || isLow) {
                CheckItemData itemData = new CheckItemData();
                itemData.setEmptyPic(emptyPic);
                itemData.setLowQuality(isLow);
                itemData.setPosition(i + 1);
                if (i>0) {
                    itemData.setMessage("第" + (i) + "页");
                } else {
                    itemData.setMessage("封面");
                }
                emptyImageList.add(itemData);
            }
        }
        // The check dialog is shown even when nothing was flagged; its positive button starts the
        // upload.
        BuilderCheckItemDialogFragment builderCheckItemDialogFragment = new BuilderCheckItemDialogFragment(BuilderEditCalendarLandActivity.this);
        builderCheckItemDialogFragment.setData(emptyImageList);
        builderCheckItemDialogFragment.setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override
            public void onClick(BuilderCheckItemDialogFragment dialogFragment) {
                // Empty pages block the upload with a notice, while pages that are only low
                // quality are allowed through.
                for (ImageEditData data : mCalendar) {
                    if (TextUtils.isEmpty(data.getFrameData().getMemoryImage().getContentImage())) {
                        NormalDialogFragment dialog = NormalDialogFragment.newInstance("提示",
                                "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null
                        );
                        dialog.show(getSupportFragmentManager(), dialog.getOurTag());
                        return;
                    }
                }
                // Starts at 1 and adds one for each page whose path contains "http"; for example,
                // 12 pages with 3 remote images give 4. It is passed to the dialog together with
                // the page count.
                int totalSize = 1;
                for (ImageEditData data : mCalendar) {
                    if (data.getFrameData().getMemoryImage().getContentImage().contains("http")) {
                        totalSize +=1;
                    }
                }
                // The counter is reset for each run, because onNext and onCompleted compare it
                // with the page count.
                mUpdateIndex = 0;
                mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", mCalendar.size(),totalSize);
                mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());
                // merge subscribes to all per-page observables at once on the io scheduler and
                // delivers results on the main thread in completion order, not page order, so each
                // result carries its own page index.
                Observable.merge(getUpdateObservable(mCalendar)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<UploadMaterialData>>() {
                            @Override
                            public void onCompleted() {
                                // A stream that completes with fewer successful responses than
                                // pages shows the network error. For example, with 12 pages and
                                // one response whose status failed, the count stops at 11.
                                if (mUpdateIndex < mCalendar.size()) {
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
                            public void onNext(Response<UploadMaterialData> response) {
                                // Responses with a failed status are not counted here, which
                                // leaves the counter short for the check in onCompleted.
                                if (response != null && response.isStatus()) {
                                    mUpdateIndex++;
                                    UploadMaterialData data = response.getData();
                                    String path = data.getLocalPath();
                                    // The page index was stored 1-based by the map in
                                    // getUpdateObservable, so one is subtracted to index
                                    // mCalendar.
                                    int index = data.getIndex() - 1;
                                    FrameData frameData = mCalendar.get(index).getFrameData();
                                    ImageData memoryImage = frameData.getMemoryImage();
                                    // Uploads run concurrently. The result is applied only if the
                                    // page still holds the exact path that was uploaded; if the
                                    // picture was swapped meanwhile, it is not applied. It has
                                    // already been counted in mUpdateIndex by this point.
                                    if (memoryImage.getContentImage().equals(path)) {
                                        memoryImage.setMaterialId(data.getId());
                                        memoryImage.setRemoteScaleSize((float) data.getZoomScale());
                                        fillEditBean(frameData, index);
                                    }
                                    // Only uploads of local files advance the dialog counter;
                                    // remote paths, which were answered locally, do not.
                                    if(!path.contains("http")) {
                                        mUploadDialogFragment.updateNum();
                                    }
                                    // Once every page is counted, the cover frame at index 0
                                    // describes the product: the wall-calendar type forces its
                                    // size, and it is stored in SuitableSizeHelper before the
                                    // order data is built.
                                    if (mUpdateIndex == mCalendar.size()) {
                                        ImageEditData imageEditData = mCalendar.get(0);
                                        if(mCurrentType==Constants.TYPE_CALENDAR){
                                            imageEditData.getFrameData().setSize("260X380");
                                        }
                                        SuitableSizeHelper.getHelper().addEditDataSinglePic(imageEditData);
                                        buildDataAndStartNextActivity(imageEditData.getFrameData(), toShoppingCart, buyNow);
                                    }
                                }
                            }
                        });
            }
        }).setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
            @Override
            public void itemClick(BuilderCheckItemDialogFragment dialogFragment, int itemPosition) {
                dialogFragment.dismiss();
                dataBinding.viewPager.setCurrentItem(itemPosition - 1);
            }
        }).show(BuilderEditCalendarLandActivity.this);
    }

    /**
     * 显示底部按钮
     */
    private void buildDataAndStartNextActivity(FrameData frameData, boolean isShowButton, boolean buyNow) {
        // Copies title, size and shape from the cover frame and maps the frame type to a type
        // code. The desk calendar moves its shape into the colour and clears the shape, the wall
        // calendar forces its size, and any other type keeps the previous typeCode. The results
        // fill the shared Works. A true isShowButton means add to the cart directly.
        typeName = frameData.getTitle();
        workSize = frameData.getSize();
        shapeType = frameData.getShapeType();
        worksColor = "";
        if (frameData.getType() == Constants.TYPE_CALENDAR) {
            typeCode = "wallCalendar";
            workSize = "260X380";
        } else if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
            typeCode = "deskCalendar";
            shapeType = "";
            worksColor = frameData.getShapeType();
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
        // For the desk calendar type, each material gets template number 3 for one specific SKU
        // and 1 otherwise; other types leave the materials unchanged.
        for (MaterialEditBean materialEditBean : calendarPreviewFragmentNew.getMaterialList()) {
            if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
                if (frameData.getSku().equals("F20005")) {
                    materialEditBean.setTemplateNumber(3);
                } else {
                    materialEditBean.setTemplateNumber(1);
                }
            }
        }
        // The preview's material list, already updated by fillEditBean with ids and scales,
        // becomes the work's material edits.
        works.setMaterialEdit(calendarPreviewFragmentNew.getMaterialList());
        List<TextEditBean> textEditList = calendarPreviewFragmentNew.getTextEditList();
        if (textEditList != null) {
            works.setTextEdit(textEditList);
        }
        mUploadDialogFragment.dismiss();

        if (isShowButton) {
            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
            addShoppingCart();
        } else if (buyNow) {
            buy();
        } else {
            // Neither flag is set, so a bottom sheet offers both cart and buy. Its content is
            // measured at most at screen width and the peek height is set to that measured height,
            // so the sheet opens at its full content height.
            mDialogBuy = new BottomSheetDialog(this);
            View buyView = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
            mDialogBuy.setContentView(buyView);
            final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) buyView.getParent());
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int unspecified = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST);
            buyView.measure(unspecified, unspecified);
            mBehavior.setPeekHeight(buyView.getMeasuredHeight());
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
                        trackCompleteOrAddCarOrBuynow(typeName + "取消");
                        mDialogBuy.dismiss();
                    }
                });
            }
            // Clearing the design_bottom_sheet container background lets the layout's own
            // background show.
            FrameLayout bottomSheet = mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            mDialogBuy.show();
        }
    }

    /**
     * 加入购物车
     */
    private void addShoppingCart() {
        // The cart request is not cancelled when the progress dialog is backed out; the cleared
        // flag only stops the cart screen from opening. A success refreshes the cart count and
        // posts RemoveDraftEvent(true) before opening the cart.
        isStartShoppingCart = true;
        ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance("正在加入购物车");
        progressDialogFragment.show(getSupportFragmentManager(), progressDialogFragment.getOurTag());
        progressDialogFragment.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                isStartShoppingCart = false;
            }
        });
        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(SuitableSizeHelper.getHelper().getWorks()), new Action1<Response>() {
            @Override
            public void call(Response response) {
                progressDialogFragment.dismiss();
                if(isStartShoppingCart && response != null && response.isStatus()) {
                    HomeFragmentFactory.getInstance().updateShoppingCart();
                    EventBus.getDefault().post(new RemoveDraftEvent(true));
                    ShoppingCartActivity.start(getApplicationContext());
                }
            }
        });
    }

    /**
     * Counts successful upload responses in the current run.
     */
    private int mUpdateIndex = 0;

    /**
     * Returns one observable per page with a non-empty path. A path containing "http" is answered
     * locally with its stored material id and scale, while a local file is uploaded. The map tags
     * each successful response with its template number, the exact path that was uploaded, and its
     * 1-based page index. uploadImage blocks empty pages first, so in that flow every page gets an
     * observable.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(List<ImageEditData> mContentList) {
        List<Observable<Response<UploadMaterialData>>> observableList = new ArrayList<>();
        MaterialLibraryTask task = new MaterialLibraryTask();
        for (int i = 0; i < mContentList.size(); i++) {
            ImageEditData imageEditData = mContentList.get(i);
            ImageData image = imageEditData.getFrameData().getMemoryImage();
            String contentImage = image.getContentImage();
            String isVertical = imageEditData.getIsVertical();
            if (TextUtils.isEmpty(contentImage)) {
                continue;
            }
            Observable<Response<UploadMaterialData>> observable;
            if (contentImage.contains("http")) {
                // No request is made: the response is built on subscribe from values already held
                // in the image, so it still passes through the same tagging map.
                observable = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                    @Override
                    public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
                        Response<UploadMaterialData> data = new Response<>();
                        data.setStatus("1");
                        UploadMaterialData materialData = new UploadMaterialData();
                        materialData.setId(image.getMaterialId());
                        materialData.setTemplateNumber(isVertical);
                        materialData.setZoomScale(image.getRemoteScaleSize());
                        data.setData(materialData);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            } else {
                String passId = AppProfile.getUserInfo().getPassId();
                observable = task.uploadMaterial(AppProfile.getUserInfo().getUser().getUtoken(), passId, "android", "evderen",contentImage)
                        .retry(new Func2<Integer, Throwable, Boolean>() {
                            @Override
                            public Boolean call(Integer integer, Throwable throwable) {
                                if (integer <= 3)
                                    return true;
                                else {
                                    Observable.error(new UpdateException());
                                }
                                return false;
                            }
                        });
            }

            // A final copy of the index for the map closure, which runs after the loop has moved
            // on.
            final int index = i;
            observableList.add(observable.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                @Override
                public Response<UploadMaterialData> call(Response<UploadMaterialData> data) {
                    if (data != null && data.isStatus()) {
                        UploadMaterialData materialData = data.getData();
                        materialData.setTemplateNumber(isVertical);
                        // The exact path uploaded, which onNext compares with the page's current
                        // path before applying the result.
                        materialData.setLocalPath(contentImage);
                        materialData.setIndex(index + 1);
                    }
                    return data;
                }
            }));
        }
        return observableList;
    }

    private class UpdateException extends Exception {
    }

    /**
     * Copies the uploaded material id and remote scale into the preview's material at the same
     * page index; that list is what buildDataAndStartNextActivity puts into the Works.
     */
    private void fillEditBean(FrameData frameData, int index) {
        MaterialEditBean materialEditBean = calendarPreviewFragmentNew.getTargetMaterial(index);
        ImageData memoryImage = frameData.getMemoryImage();
        materialEditBean.setMaterialId(memoryImage.getMaterialId());
        materialEditBean.setScale(memoryImage.getRemoteScaleSize());
    }

    private BottomSheetDialog mDialogBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 直接购买
     */
    private void buy() {
        // Asks the server about the user's order state; a "true" data string opens the order page
        // titled 填写订单, and anything else opens the same page titled 确认订单. The Works was already
        // filled in SuitableSizeHelper.
        RetrofitHelper.subscribe(RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken()), new Action1<Response<String>>() {
            @Override
            public void call(Response<String> response) {
                boolean isFrist = "true".equals(response.getData());
                trackCompleteOrAddCarOrBuynow(typeName + "直接购买");
                if (isFrist) {
                    GeneralActivity.start(BuilderEditCalendarLandActivity.this, GeneralActivity.ORDER, "填写订单", 0);
                } else {
                    GeneralActivity.start(BuilderEditCalendarLandActivity.this, GeneralActivity.ORDER, "确认订单", 0);
                }
            }
        });
    }

    /**
     * Reports the product fields last set by buildDataAndStartNextActivity under the given event
     * name; before that runs, the text fields are null and the price is 0.
     */
    private void trackCompleteOrAddCarOrBuynow(String string) {
        Map<String, Object> map = new HashMap<>();
        map.put("名称", typeName);
        map.put("SKU", sku);
        map.put("价格", price + "");
        map.put("类型编码", typeCode);
        map.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, string, map);
    }

    public ImageView getSelectImage() {
        return dataBinding.ivSelect;
    }

    /**
     * 当前编辑页中获得焦点的图片
     */
    public ImageView getDestImage() {
        // Throws NullPointerException when no attached page fragment matches mCurrentPosition,
        // because the lookup result is used directly.
        return getCurrentEditFragment().getIvFocusView();
    }

    /**
     * Saving runs on the io scheduler. A first save that creates a draft sets mIsFromDraft, so
     * every later save updates the draft under mDraftId. Type 1002 forces the cover size before
     * saving, as the upload does.
     */
    private void saveDraftData() {
        ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance("保存中，请稍等");
        progressDialogFragment.show(getSupportFragmentManager(), progressDialogFragment.getOurTag());
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                ImageDraftManager imageDraftManager = AppProfile.getImageDraftManager();
                boolean result = false;
                if (mCurrentType == Constants.TYPE_CALENDAR) {
                    mCalendar.get(0).getFrameData().setSize("260X380");
                }
                if (!mIsFromDraft) {
                    result = imageDraftManager.saveDraft(mCalendar, mCurrentType);
                    // A failed first save leaves the flag false, so the next save tries to create
                    // a draft again.
                    mIsFromDraft = result;
                } else {
                    // The updated draft is stamped with the current time and holds the whole
                    // current page list.
                    DraftData draftData = new DraftData(mDraftId, new Date(), mCurrentType);
                    draftData.setEditDataList(mCalendar);
                    result = imageDraftManager.updateDraft(draftData);
                }
                // Both paths store the draft under a new id, listed last, so the next save on
                // this screen replaces this draft.
                if (result) {
                    List<DraftData> saved = imageDraftManager.queryDraft();
                    mDraftId = saved.get(saved.size() - 1).getId();
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // A success with isBack set calls the base back handler directly, so the
                        // save dialog in onBackPressed is not shown again. Otherwise isBack is
                        // reset so that a later back press leaves after saving.
                        progressDialogFragment.dismiss();
                        if (aBoolean) {
                            ToastUtil.show("保存成功");
                            if (isBack) {
                                BuilderEditCalendarLandActivity.super.onBackPressed();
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
                        // An exception thrown while saving is shown in a toast and reported to
                        // Umeng analytics; the draft flag and id keep whatever was set before the
                        // throw.
                        progressDialogFragment.dismiss();
                        ToastUtil.show("发生异常：" + throwable.toString());
                        MobclickAgent.reportError(getApplicationContext(), throwable);
                    }
                });
    }

    /**
     * Layout that the base class inflates for dataBinding.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_edit_land_calendar;
    }
}
