/*
 * Runs the screen where a multi-page calendar work is edited page by page, then saved as a draft
 * or sent on to the cart or an order. The shared page list mCalendar comes from
 * CalendarDataManager and feeds three fragments: a ViewPager of per-page edit fragments, a side
 * preview fragment, and an image picker tab. Picture changes arrive as EventBus events or picker
 * results and go to the fragment for the current page; the images they displace are posted back as
 * RemovePreViewImageEvent. Checkout checks every page, uploads local images in parallel, writes
 * the returned material ids back onto pages and preview beans, and fills the shared Works object.
 * initView must build the preview fragment before the pager, because selecting a page calls into
 * the preview.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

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

import androidx.constraintlayout.widget.Group;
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
import rx.schedulers.Schedulers;

/**
 * The activity is its own ViewPager page-change listener, so page selection drives the title, page
 * sizing and the highlighted preview item. Most state lives in fields that the upload, save and
 * checkout callbacks read and change asynchronously.
 */
public class BuilderEditDeskCalendarActivity extends AppBaseActivity<ActivityBuilderEditCalendarBinding> implements ViewPager.OnPageChangeListener {
    /**
     * Intent extra keys shared by the start overloads and initView; each overload fills only some
     * of them, and initView falls back to defaults for the rest.
     */
    public static final String POSITION = "Position";
    public static final String TYPE = "ContentType";
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    public static final String CALENDAR = "calendar";
    public static final String IS_DRAFT = "mIsFromDraft";
    public static final String DRAFT_ID = "mDraftId";
    public static final String CALENDAR_BEAN = "calendarBean";
    /**
     * Index of the pager page now selected. getCurrentEditFragment finds the page fragment whose
     * own position equals this value, so it must be kept in step with the pager.
     */
    private int mCurrentPosition;

    /**
     * Forwards to the seven-argument overload as a non-draft work opened at page 0 with an empty
     * draft id; calendarList is not passed on.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> list, int type, ArrayList<ImageEditData> calendarList, List<CalendarPreviewData.CalendarListBean> calendarListBeans) {
        start(activity, list, type, false, 0, calendarListBeans, "");
    }

    /**
     * The cast means calendarListBeans must really be an ArrayList at runtime, otherwise the cast
     * throws ClassCastException before the activity is started.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> list, int type, boolean mIsFromDraft, int position, List<CalendarPreviewData.CalendarListBean> calendarListBeans, String mDraftId) {
        Intent intent = new Intent(activity, BuilderEditDeskCalendarActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, list);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, mIsFromDraft);
        intent.putExtra(POSITION, position);
        intent.putExtra(DRAFT_ID, mDraftId);
        intent.putParcelableArrayListExtra(CALENDAR_BEAN, (ArrayList<? extends Parcelable>) calendarListBeans);
        activity.startActivity(intent);
    }

    /**
     * Starts without POSITION or CALENDAR_BEAN extras, so initView opens page 0 and fetches the
     * page beans from the server.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> selectedMedias, int currentType, boolean mIsFromDraft, ArrayList<ImageEditData> dataList) {
        Intent intent = new Intent(activity, BuilderEditDeskCalendarActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedMedias);
        intent.putExtra(TYPE, currentType);
        intent.putExtra(IS_DRAFT, mIsFromDraft);
        intent.putParcelableArrayListExtra(CALENDAR, dataList);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, ArrayList<BaseMedia> list, int type, boolean isDraft) {
        Intent intent = new Intent(activity, BuilderEditDeskCalendarActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, list);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, isDraft);
        activity.startActivity(intent);
    }

    /**
     * Like the four-argument overload, but also opens the pager at the given page index.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> selectedMedias, int currentType, int position, boolean isDraft) {
        Intent intent = new Intent(activity, BuilderEditDeskCalendarActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedMedias);
        intent.putExtra(TYPE, currentType);
        intent.putExtra(POSITION, position);
        intent.putExtra(IS_DRAFT, isDraft);
        activity.startActivity(intent);
    }

    /**
     * Opens a stored draft with no picker selection, so mediaList is null in initView and the page
     * beans are fetched from the server.
     */
    public static void startFromDraft(Activity activity, int currentType, String draftId) {
        Intent intent = new Intent(activity, BuilderEditDeskCalendarActivity.class);
        intent.putExtra(TYPE, currentType);
        intent.putExtra(IS_DRAFT, true);
        intent.putExtra(DRAFT_ID, draftId);
        activity.startActivity(intent);
    }

    /**
     * Product type from the intent; it picks the wall-calendar size rule when saving or uploading,
     * and is passed on to the preview and landscape screens.
     */
    private int mCurrentType;

    // 页面数据
    private List<ImageEditData> mCalendar;
    // 选图数据
    private ArrayList<BaseMedia> mediaList;
    /**
     * One bean per pager page; getItem reads it by page index, so it needs at least as many
     * entries as mCalendar has pages.
     */
    private List<CalendarPreviewData.CalendarListBean> calendarListBeans;

    // 选图模块
    private TabFragmentNew tabFragmentNew;
    // 预览模块
    private DeskCalendarPreviewFragmentNew calendarPreviewFragmentNew;
    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * Set before each add-to-cart request and cleared if the progress dialog is backed out; the
     * response only opens the cart while it is still true.
     */
    private boolean isStartShoppingCart = true;
    /**
     * True while the picker panel replaces the preview panel; onPageSelected passes its negation
     * so a newly selected page is sized for the panel that is showing.
     */
    private boolean open;
    private boolean isBanshi;
    /**
     * Derived once in initView from the first page's frame and handed to every page fragment the
     * adapter creates.
     */
    private boolean isBig;
    private boolean mIsFromDraft;
    /**
     * Decides what a successful save does: true leaves the screen, false stays and resets to true,
     * so the toolbar save button sets it to false first.
     */
    private boolean isBack = true;
    public boolean getOpenStatus() {
        return open;
    }
    /**
     * Id of the draft this work is stored under; saveDraftData replaces it after each successful
     * save and the preview and landscape screens receive it.
     */
    private String mDraftId;
    /**
     * Count of successful upload responses in the current checkout run; reaching mCalendar.size()
     * moves on to building the order data.
     */
    private int mUpdateIndex = 0;
    private ImageUploadDialogFragment mUploadDialogFragment;
    private BottomSheetDialog mDialogBuy;
    /**
     * Initial page from the intent; the preview fragment's adapter-ready callback uses it, since
     * the preview may become ready after the pager.
     */
    private int position = 0;
    /**
     * Order fields set by buildDataAndStartNextActivity and reused by
     * trackCompleteOrAddCarOrBuynow, so they hold the values of the latest checkout run.
     */
    private String typeCode;//sku类型
    private String workSize; //作品尺寸
    private String worksColor;//作品颜色
    private String shapeType;//作品方向
    private String sku;
    private float price;
    private String typeName;
    private EditText editTextModel;
    private List<SeniorModuleType> moduleTypes;
    EditText etInput;
    Group groupInput;
    TextView tvConfirm;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; the @Subscribe handlers below receive
        // events only between the two.
        EventBus.getDefault().register(this);

        // The screen is locked to portrait; the rotate button switches to the separate landscape
        // activity instead.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Without a TYPE extra the work is treated as a wall calendar (Constants.TYPE_CALENDAR).
        mCurrentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        mediaList = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        // The page list comes from the CalendarDataManager singleton, not from the intent, so it
        // must be prepared before this activity starts.
        mCalendar = CalendarDataManager.getInstance().getPageData();
        calendarListBeans = getIntent().getParcelableArrayListExtra(CALENDAR_BEAN);
        mIsFromDraft = getIntent().getBooleanExtra(IS_DRAFT, false);
        position = getIntent().getIntExtra(POSITION, 0);
        mCurrentPosition = position;
        mDraftId = getIntent().getStringExtra(DRAFT_ID);

        // isBig is true when the first page's frame is wider than it is tall, for example 380 wide
        // by 260 high, and also when there is no page data at all.
        if (mCalendar != null && mCalendar.size() > 0) {
            ImageEditData imageEditData = mCalendar.get(0);
            FrameData frameData = imageEditData.getFrameData();
            isBig = frameData.getHeight() < frameData.getWidth();
        }else {
            isBig = true;
        }
        // The order matters: initCenterPage calls onPageSelected, which calls
        // calendarPreviewFragmentNew.selectPosition, so the preview fragment must already exist
        // when the pager is built.
        initClick();
        initPreviewPage();
        initSelectImagePage();
        // Without passed-in beans the pager waits for the server reply; if that reply has an empty
        // list the pager is never built and the screen shows no pages.
        if (ListUtil.isEmpty(calendarListBeans)) {
            // type = 1002为挂历，type = 1003为台历
            Observable<Response<CalendarPreviewData>> calendarList = RetrofitHelper.getMultipleGraphsApi().queryCalendar(AppProfile.getUserInfo().getUser().getUtoken(), "202001", "F00008", "1", "2020", "2");
            RetrofitHelper.subscribe(calendarList, new Action1<Response<CalendarPreviewData>>() {
                @Override
                public void call(Response<CalendarPreviewData> calendarPreviewDataResponse) {
                    CalendarPreviewData data = calendarPreviewDataResponse.getData();
                    List<CalendarPreviewData.CalendarListBean> calendarList = data.getCalendarList();
                    if (!ListUtil.isEmpty(calendarList)) {
                        calendarListBeans = new ArrayList<>();
                        calendarListBeans.addAll(calendarList);
                        // A cover bean built from the cover URL is put in front and marked
                        // selected, so bean index 0 lines up with page 0 of mCalendar and the
                        // server's list starts at index 1.
                        CalendarPreviewData.CalendarListBean calendarBean = new CalendarPreviewData.CalendarListBean(data.getCoverUrl(), "封面");
                        calendarBean.setSelected(true);
                        calendarListBeans.add(0, calendarBean);
                        initCenterPage();
                    }
                }
            });
        } else {
            initCenterPage();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_edit_calendar;
    }

    /**
     * Only the confirm button is handled; it hides the soft keyboard opened for etInput.
     */
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_confirm) {
            UIUtils.hiddenKeyboard(etInput);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds annotated views after the base activity's own onCreate has run.
        ButterKnife.bind(this);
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
        rootView.findViewById(R.id.iv_liulan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the preview screen with the current picker media and draft state; null is
                // passed for the page list argument.
                BuilderPreviewDeskCalendarActivity.startFromDraft(BuilderEditDeskCalendarActivity.this, mediaList, null, mCurrentType
                        , mDraftId, mIsFromDraft);
            }
        });
        rootView.findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing isBack makes the save keep the user on this screen; the save callback
                // sets it back to true.
                isBack = false;
                saveDraftData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: it asks first, and only the positive button saves, with
        // isBack true, so the screen closes once the save succeeds.
        NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("是否保存作品至个人中心“我的草稿箱“，并返回到上一个界面", "保存返回", "继续编辑");
        dialogFragment.setOnPositiveClickListener(new Action0() {
            @Override
            public void call() {
                Map<String, String> contentMap = new HashMap<>();
                contentMap.put("定制类型", typeName);
                ZhugeSdkUtils.tracksWithContent(BuilderEditDeskCalendarActivity.this, typeName + "返回", contentMap);
                isBack = true;
                saveDraftData();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
    }

    //滚动时
    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
    }

    //滚动后，选中时的回调
    @Override
    public void onPageSelected(int position) {
        // Page 0 is the cover; page p shows the spread of pages (p-1)*2 and 2p-1, so p = 3 gives
        // the title for pages 4/5.
        String title = position == 0 ? "底面/封面" : String.format("编辑页%d/%d", (position - 1) * 2, position * 2 - 1);
        setTitle(title);
        mCurrentPosition = position;
        // The new page is sized to fill the banner only while the picker panel is hidden.
        changeCenterPageSize(!open);
        calendarPreviewFragmentNew.selectPosition(position, true);
    }

    //滚动的状态发生改变时的回调
    @Override
    public void onPageScrollStateChanged(int state) {
        //state有三种状态，正在拖动（1），正在归位（2），静止没有滚动（0）
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request 1111 only marks the work as the draft it names. Any other result is
        // read as a picker result before being passed on to super.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            mIsFromDraft = true;
            mDraftId = data.getStringExtra(BuilderPreviewDeskCalendarActivity.DRAFT_ID);
        } else {
            // Boxing.getResult reads the picker's result from the returned intent; the new image
            // data itself is fetched from SuitableSizeHelper, not from that list.
            ArrayList<BaseMedia> result = Boxing.getResult(data);
            if (result != null && result.size() > 0) {
                ImageEditData imageEditData = SuitableSizeHelper.getHelper().getEditDataSinglePic();
                // The same ImageEditData goes to the current page fragment and to the preview so
                // both show the chosen picture.
                getCurrentEditFragment().onGetMessage(imageEditData);
                calendarPreviewFragmentNew.onGetMessageNo(imageEditData);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 滚动到固定的页面
     *
     * @param pageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectPageEvent pageEvent) {
        // Lets other components jump the pager, which then calls onPageSelected through the
        // listener.
        dataBinding.viewPager.setCurrentItem(pageEvent.position);
    }


    /**
     * 监听选图事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {
        // The page images are captured before the page fragment applies the event, so sendEventBus
        // can tell which images the change removed.
        List<String> beforeDataList = getBeforeDataList();
        getCurrentEditFragment().onGetMessage(event);
        boolean isContains = event.ivDest.getTag(R.id.indexForTotal) instanceof Integer;
        sendEventBus(beforeDataList);
    }

    /**
     * Snapshot taken through a page fragment's OnGetImage callback and used when its OnRemoveImage
     * callback fires, so the two callbacks must come in that order.
     */
    private List<String> beforeDataList;

    /**
     * Posts the paths that were in the snapshot but no longer appear on any page. For example,
     * before [a, b] and now [a, c] posts [b]; an empty list is still posted.
     */
    private void sendEventBus(List<String> beforeDataList) {
        Map<String, ImageData> map = new HashMap<>();
        for (ImageEditData imageEditData : mCalendar) {
            FrameData frameData = imageEditData.getFrameData();
            if (frameData != null) {
                ImageData memoryImage = frameData.getMemoryImage();
                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                    // Keyed by content path, so two pages showing the same image give one entry,
                    // and a path still shown on any page is not reported.
                    map.put(memoryImage.getContentImage(), memoryImage);
                }
            }
        }

        List<String> list = new ArrayList<>();
        for (String pageData : beforeDataList) {
            ImageData imageData = map.get(pageData);
            if (imageData == null) {
                list.add(pageData);
            }
        }

        EventBus.getDefault().post(new RemovePreViewImageEvent(list));
    }

    /**
     * Lists the content path of every page in page order, skipping pages without a frame or image
     * and empty paths; duplicates are kept.
     */
    private List<String> getBeforeDataList() {
        List<String> list = new ArrayList<>();
        List<ImageEditData> calendar = mCalendar;
        for (ImageEditData imageEditData : calendar) {
            FrameData frameData = imageEditData.getFrameData();
            if (frameData != null) {
                ImageData memoryImage = frameData.getMemoryImage();
                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                    list.add(memoryImage.getContentImage());
                }
            }
        }
        return list;
    }

    /**
     * Switches the lower area between preview and picker, hiding the rotate button while picking,
     * and resizes the current page to match.
     */
    public void showSelectImagePage(boolean isSelectImagePageShow) {
        open = isSelectImagePageShow;
        if (isSelectImagePageShow) {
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

    /**
     * May run once the server reply arrives; the adapter reads mCalendar and calendarListBeans at
     * the time each page is created.
     */
    private void initCenterPage() {
        mPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mCalendar.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Each page fragment gets its page data, its index, the bean at the same index and
                // the shared isBig flag.
                DeskCalendarEditContentItemFragmentNew fragment = DeskCalendarEditContentItemFragmentNew.newInstance(mCalendar.get(position), position, false, calendarListBeans.get(position), isBig);
                // The two listeners work as a pair: getImage snapshots the page images and remove
                // posts the ones that disappeared, then refreshes the preview.
                fragment.setOnGetImageListener(new DeskCalendarEditContentItemFragmentNew.OnGetImage() {
                    @Override
                    public void getImage() {
                        beforeDataList = getBeforeDataList();
                    }
                });
                fragment.setOnRemoveImageListener(new DeskCalendarEditContentItemFragmentNew.OnRemoveImage() {
                    @Override
                    public void remove() {
                        sendEventBus(beforeDataList);
                        if (calendarPreviewFragmentNew != null) {
                            calendarPreviewFragmentNew.notifyPosition();
                        }
                    }
                });
                return fragment;
            }
        };
        dataBinding.viewPager.setAdapter(mPagerAdapter);
        // The page listener is only added at the end of this method, so onPageSelected is called
        // by hand here to set the title and preview selection for the first page.
        dataBinding.viewPager.setCurrentItem(mCurrentPosition);
        onPageSelected(mCurrentPosition);

        int statusBarHeight = UIUtils.getStatusBarHeight();
        int defaultToolbarHeight = UIUtils.getDefaultToolbarHeight();

        int groupHeight = DensityUtils.dip2px(245f);
        int height = UIUtils.getResources().getDisplayMetrics().heightPixels;
        int width = UIUtils.getResources().getDisplayMetrics().widthPixels;

        dataBinding.viewPager.setScrollable(true);
        // Up to 30 pages on each side stay created, so getCurrentEditFragment, which scans the
        // fragment manager, can find the fragment for the page being edited.
        dataBinding.viewPager.setOffscreenPageLimit(30);

        // With clipping off on the pager and its parent, scaled neighbour pages can draw outside
        // the pager's own bounds.
        if (dataBinding.viewPager.getParent() instanceof ViewGroup) {
            ((ViewGroup) dataBinding.viewPager.getParent()).setClipChildren(false);
            dataBinding.viewPager.setClipChildren(false);
        }

        //设置页面切换的动画
        dataBinding.viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {

                // Positions beyond one page away are clamped, so pages far off get the same scale
                // as the direct neighbours.
                if (position < -1) {
                    position = -1;
                } else if (position > 1) {
                    position = 1;
                }

                // tempScale is 1 minus the distance from center: 1 for the centered page, 0 for a
                // page one full width away.
                float tempScale = position < 0 ? 1 + position : 1 - position;

                float slope = 0.9f - 0.8f;
                // The scale runs from 0.8 to 0.9: a centered page gets 0.9, a neighbour at ±1 gets
                // 0.8 and a page halfway off center gets 0.85.
                float scaleValue = 0.8f + tempScale * slope;
                page.setScaleX(scaleValue);
                page.setScaleY(scaleValue);

                // Below API 19 a layout pass on the parent is requested after each scale change.
                if (Build.VERSION.SDK_INT < 19) {
                    page.getParent().requestLayout();
                }
            }
        });

        // Removing before adding keeps the activity from being registered twice if the pager is
        // rebuilt.
        dataBinding.viewPager.removeOnPageChangeListener(this);
        dataBinding.viewPager.addOnPageChangeListener(this);

    }

    /**
     * Does nothing when no fragment for the current page exists yet, for example before the pager
     * is built.
     */
    private void changeCenterPageSize(boolean isBannerFullScreen) {
        DeskCalendarEditContentItemFragmentNew currentFragment = getCurrentEditFragment();
        if (currentFragment != null) {
            currentFragment.refreshLayout(isBannerFullScreen);
        }
    }

    private void initPreviewPage() {
        // The preview receives the same page list object and shows every page in the right-hand
        // vertical style; picking images in it is turned off.
        calendarPreviewFragmentNew = DeskCalendarPreviewFragmentNew.newInstance(DeskCalendarPreviewFragmentNew.STYLE_VERTICAL_ALL_PREVIEW_RIGHT, mCalendar);
        calendarPreviewFragmentNew.setImageCheckAble(false);
        calendarPreviewFragmentNew.setOnAdapterReady(new DeskCalendarPreviewFragmentNew.OnAdapterReady() {
            @Override
            public void ready() {
                calendarPreviewFragmentNew.selectPosition(position, true);
            }
        });
        addFragment(R.id.framelayout_preview, calendarPreviewFragmentNew, false);
    }

    private void initSelectImagePage() {
        // An existing picker fragment is found by its tag and reused, so only one is added to the
        // container.
        tabFragmentNew = (TabFragmentNew) getSupportFragmentManager().findFragmentByTag("TabFragment");
        if (tabFragmentNew == null) {
            tabFragmentNew = TabFragmentNew.newInstance(true, ScreenSizeUtil.screenWidth(getApplicationContext()), mediaList);
            tabFragmentNew.setSelectedBundle(mediaList);
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_select_image, tabFragmentNew, "TabFragment").commitAllowingStateLoss();
        }
        // The Boxing picker inside the tab is configured each time, in multi-image mode with a
        // camera entry, and is given its presenter before Boxing sets it up.
        AbsBoxingViewFragment boxingFragment = tabFragmentNew.getBoxingFragment();
        //初始化Fragment配置
        BoxingConfig boxingConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_add);
        boxingFragment.setPresenter(new PickerPresenter(boxingFragment));
        boxingFragment.setPickerConfig(boxingConfig);
        Boxing.get().setupFragment(boxingFragment, null);
    }

    public boolean getIsBanShi() {
        return isBanshi;
    }

    private void initClick() {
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
                // The cart button and the buy button share the upload path; the flags decide where
                // it ends up after all uploads succeed.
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
            public void onClick(View v) {
                // Before rotating, mediaList is refilled from the picker's current selection so
                // the landscape screen keeps it; this screen then finishes.
                if (mediaList == null) {
                    mediaList = new ArrayList<>();
                }
                if (tabFragmentNew != null) {
                    mediaList.clear();
                    mediaList.addAll(tabFragmentNew.getSelectedMedias());
                }
                BuilderEditDeskCalendarLandActivity.start(BuilderEditDeskCalendarActivity.this, mediaList, mCurrentType, mIsFromDraft, mCurrentPosition, calendarListBeans, mDraftId);
                finish();
            }
        });
    }

    /**
     * Works in two steps: first list the pages that are empty or low quality in a check dialog,
     * then, on its positive button, upload every page image and continue to cart or purchase. type
     * means add to cart; isBuy means buy directly.
     */
    public void uploadImage(boolean type, boolean isBuy) {
        //检查模形数据是否存在空的、未调整好的图片
        List<CheckItemData> listCheckItemData = new ArrayList<>();
        for (int i = 0; i < mCalendar.size(); i++) {
            ImageEditData imageEditData = mCalendar.get(i);
            FrameData frameData = imageEditData.getFrameData();
            // Every page is expected to have a frame with a memory image; only the content path is
            // allowed to be empty.
            boolean isEmpty = TextUtils.isEmpty(frameData.getMemoryImage().getContentImage());
            // A page is marked low quality when BaseMultipleFragment.isShowTips returns false for
            // it.
            boolean isShowTip = !BaseMultipleFragment.isShowTips(imageEditData);
            if (isEmpty || isShowTip) {
                CheckItemData checkItemData = new CheckItemData();
                checkItemData.setEmptyPic(isEmpty);
                checkItemData.setLowQuality(isShowTip);
                // Check items are numbered from 1: page index 2 gets position 3 and message "第2页",
                // and the item click maps position 3 back to pager index 2.
                checkItemData.setPosition(i + 1);
                if (i > 0) {
                    checkItemData.setMessage("第" + i + "页");
                } else {
                    checkItemData.setMessage("封面");
                }
                listCheckItemData.add(checkItemData);
            }
        }

        BuilderCheckItemDialogFragment dialogFragment = new BuilderCheckItemDialogFragment(this);
        dialogFragment.setData(listCheckItemData);
        dialogFragment.setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override
            public void onClick(BuilderCheckItemDialogFragment fragment) {
                // An empty page blocks the upload with a notice even after the user confirms the
                // check dialog.
                for (ImageEditData data : mCalendar) {
                    if (TextUtils.isEmpty(data.getFrameData().getMemoryImage().getContentImage())) {
                        NormalDialogFragment notifyDialog = NormalDialogFragment.newInstance("提示", "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null);
                        notifyDialog.show(getSupportFragmentManager(), notifyDialog.getOurTag());
                        return;
                    }
                }
                // 检查图片路径是否为网络地址，如果是网络地址，则不上传
                int pos = 1;
                for (ImageEditData entity : mCalendar) {
                    String contentImage = entity.getFrameData().getMemoryImage().getContentImage();
                    if (contentImage.contains("http")) {
                        pos++;
                    }
                }
                // The counter is reset so a retried checkout counts from zero.
                mUpdateIndex = 0;
                mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", mCalendar.size(), pos);
                mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());
                // merge subscribes to all uploads together on the io scheduler, so responses come
                // in any order; each carries its page index so it can be mapped back.
                Observable.merge(getUpdateObservable(mCalendar))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<UploadMaterialData>>() {
                            @Override
                            public void onCompleted() {
                                // Completion with fewer successful responses than pages means some
                                // response had a failed status, so the dialog is closed and an
                                // error is shown.
                                if (mUpdateIndex < mCalendar.size()) {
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
                            public void onNext(Response<UploadMaterialData> response) {
                                if (response != null && response.isStatus()) {
                                    mUpdateIndex++;
                                    UploadMaterialData uploadMaterialData = response.getData();
                                    String localPath = uploadMaterialData.getLocalPath();
                                    // The index in the response is 1-based, set in
                                    // getUpdateObservable, so 1 is subtracted to get the page.
                                    int index = uploadMaterialData.getIndex() - 1;
                                    FrameData frameData = mCalendar.get(index).getFrameData();
                                    ImageData memoryImage = frameData.getMemoryImage();
                                    // The result is applied only if the page still shows the image
                                    // that was uploaded. If the user swapped the picture while the
                                    // upload ran, the id and scale are not written onto the new
                                    // image, but the response still counts below.
                                    if (memoryImage.getContentImage().equals(localPath)) {
                                        memoryImage.setMaterialId(uploadMaterialData.getId());
                                        memoryImage.setRemoteScaleSize((float) uploadMaterialData.getZoomScale());
                                        fillEditBean(frameData, index);
                                    }
                                    // Only responses for local files advance the dialog's count;
                                    // remote images finish without an upload.
                                    if (!localPath.contains("http")) {
                                        mUploadDialogFragment.updateNum();
                                    }
                                    // Once every page has succeeded, page 0's frame describes the
                                    // whole work; a wall calendar gets its fixed size first, and
                                    // the page is stored in SuitableSizeHelper before the order
                                    // data is built.
                                    if (mUpdateIndex == mCalendar.size()) {
                                        ImageEditData imageEditData = mCalendar.get(0);
                                        if (mCurrentType == Constants.TYPE_CALENDAR) {
                                            imageEditData.getFrameData().setSize("260X380");
                                        }
                                        SuitableSizeHelper.getHelper().addEditDataSinglePic(imageEditData);
                                        buildDataAndStartNextActivity(imageEditData.getFrameData(), type, isBuy);
                                    }
                                }
                            }
                        });
            }
        }).setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
            @Override
            public void itemClick(BuilderCheckItemDialogFragment fragment, int itemPosition) {
                fragment.dismiss();
                // Item positions are 1-based, so 1 is subtracted to open the matching pager page.
                dataBinding.viewPager.setCurrentItem(itemPosition - 1);
            }
        }).show(BuilderEditDeskCalendarActivity.this);
    }

    /**
     * Turns the cover frame into order fields and fills the shared Works object, then goes to the
     * cart, to purchase, or to a bottom sheet offering both.
     */
    private void buildDataAndStartNextActivity(FrameData frameData, boolean type, boolean isBuy) {
        typeName = frameData.getTitle();
        workSize = frameData.getSize();
        worksColor = "";
        shapeType = frameData.getShapeType();
        // For a desk calendar the shape value is sent as the color and the shape is left empty; a
        // wall calendar always uses the fixed size. Types that match no branch keep the typeCode
        // of an earlier run, which is null on the first run.
        if (frameData.getType() == Constants.TYPE_CALENDAR) {
            typeCode = "wallCalendar";
            workSize = "260X380";
        } else if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
            typeCode = "deskCalendar";
            worksColor = frameData.getShapeType();
            shapeType = "";
        } else if (frameData.getType() == Constants.TYPE_SENIOR) {
            typeCode = "seniorYear";
        } else if (frameData.getType() == Constants.TYPE_COLLECTION) { //小幅挂画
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
        // Works comes from the SuitableSizeHelper singleton and is changed in place;
        // addShoppingCart later reads the same object.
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

        List<MaterialEditBean> materialList = calendarPreviewFragmentNew.getMaterialList();

        // For desk calendars every material bean gets template number 3 when the sku is F20005 and
        // 1 otherwise; other types keep their values.
        for (MaterialEditBean materialEditBean : materialList) {
            if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
                if (frameData.getSku().equals("F20005")) {
                    materialEditBean.setTemplateNumber(3);
                } else {
                    materialEditBean.setTemplateNumber(1);
                }
            }
        }

        works.setMaterialEdit(calendarPreviewFragmentNew.getMaterialList());

        List<TextEditBean> textEditList = calendarPreviewFragmentNew.getTextEditList();
        if (textEditList != null) {
            works.setTextEdit(textEditList);
        }

        // The upload dialog stays open until here, so it covers the whole time from the first
        // upload to the start of the next step.
        mUploadDialogFragment.dismiss();
        if (type) {//加入购物车
            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
            addShoppingCart();
        } else {
            if (isBuy) {// 直接购买
                buy();
            } else {
                // Reached only when both type and isBuy are false; the sheet lets the user pick
                // cart or buy.
                View view = null;
                mDialogBuy = new BottomSheetDialog(this);
                view = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
                mDialogBuy.setContentView(view);
                // The content is measured at no more than the screen width and its height becomes
                // the peek height, so the sheet opens showing all of its content.
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
                int width = getResources().getDisplayMetrics().widthPixels;
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
                view.measure(widthMeasureSpec, widthMeasureSpec);
                bottomSheetBehavior.setPeekHeight(view.getMeasuredHeight());

                View componentAddShoppingCart = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
                if (componentAddShoppingCart != null) {
                    ThrottleFirstClickHelper.throttleFirst(componentAddShoppingCart, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialogBuy.dismiss();
                            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
                            addShoppingCart();
                        }
                    });
                }
                View componentAddBuy = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_buy);
                if (componentAddBuy != null) {
                    ThrottleFirstClickHelper.throttleFirst(componentAddBuy, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialogBuy.dismiss();
                            buy();
                        }
                    });
                }
                View componentCancel = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
                if (componentCancel != null) {
                    componentCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackCompleteOrAddCarOrBuynow(typeName + "取消");
                            mDialogBuy.dismiss();
                        }
                    });
                }
                // The sheet's own container is made transparent so only the inflated layout's
                // background shows.
                View parent = mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
                parent.setBackgroundResource(android.R.color.transparent);
                mDialogBuy.show();

            }
        }


    }

    /**
     * 加入购物车
     */
    private void addShoppingCart() {
        // Reset at the start of each request so an earlier back-out does not block this one.
        isStartShoppingCart = true;
        //提交至服务器上传加入购物车订单
        ProgressDialogFragment fragment = ProgressDialogFragment.newInstance("正在加入购物车");
        fragment.show(getSupportFragmentManager(), fragment.getOurTag());
        // Backing out of the progress dialog stops the move to the cart once the request returns.
        fragment.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                isStartShoppingCart = false;
            }
        });
        Observable<Response> observable = AddShoppingCartTask.addShoppingCart(SuitableSizeHelper.getHelper().getWorks());
        RetrofitHelper.subscribe(observable, new Action1<Response>() {
            @Override
            public void call(Response response) {
                fragment.dismiss();
                // The cart only opens if the dialog was not backed out and the server reported
                // success; RemoveDraftEvent is posted on that same path.
                if (isStartShoppingCart && response != null && response.isStatus()) {
                    HomeFragmentFactory.getInstance().updateShoppingCart();
                    EventBus.getDefault().post(new RemoveDraftEvent(true));
                    ShoppingCartActivity.start(getApplicationContext());
                }
            }
        });
    }

    private class UpdateException extends Exception {
    }

    /**
     * Builds one observable per page that has a content path; pages with an empty path get none,
     * so fewer responses arrive than there are pages.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(final List<ImageEditData> strings) {
        List<Observable<Response<UploadMaterialData>>> observables = new ArrayList<>();
        MaterialLibraryTask task = new MaterialLibraryTask();
        for (int i = 0; i < strings.size(); i++) {
            ImageEditData imageEditData = strings.get(i);
            final ImageData image = imageEditData.getFrameData().getMemoryImage();
            final String contentImage = image.getContentImage();
            final String isVertical = imageEditData.getIsVertical();
            if (!TextUtils.isEmpty(contentImage)) {
                Observable<Response<UploadMaterialData>> observable;
                // Images already on the server are not uploaded again: a ready-made response
                // carries their stored material id and scale.
                if (contentImage.contains("http")) {
                    observable = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                        @Override
                        public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
                            Response<UploadMaterialData> response = new Response<>();
                            response.setStatus("1");
                            UploadMaterialData materialData = new UploadMaterialData();
                            materialData.setId(image.getMaterialId());
                            materialData.setTemplateNumber(isVertical);
                            materialData.setZoomScale(image.getRemoteScaleSize());
                            response.setData(materialData);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    observable = task.uploadMaterial(AppProfile.getUserInfo().getUser().getUtoken(), AppProfile.getUserInfo().getPassId(),
                            "android", "evderen",
                            contentImage)
                            // retry Func2：
                            // 参数一为异常的次数，参数二为异常（错误），
                            // 返回值为判断条件，如果符合条件，就会进行重试机制，
                            // 如果不符合条件，那么就会抛出该异常以终止操作
                            .retry((integer, throwable) -> {
                                // The first failure and up to two more are retried, so one image
                                // is tried at most four times before the error reaches onError in
                                // uploadImage.
                                if (integer <= 3) {
                                    return true;
                                } else {
                                    Observable.error(new UpdateException());
                                    return false;
                                }
                            });
                }
                // The loop index is captured per page because the map runs later, when the
                // response arrives.
                final int index = i;
                observables.add(observable.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                    @Override
                    public Response<UploadMaterialData> call(Response<UploadMaterialData> response) {
                        if (response != null && response.isStatus()) {
                            UploadMaterialData data = response.getData();
                            // Stamps each successful response with the page's orientation value,
                            // its local path and its 1-based page index, which onNext uses to find
                            // the page.
                            data.setTemplateNumber(isVertical);
                            data.setLocalPath(contentImage);
                            data.setIndex(index + 1);
                        }
                        return response;
                    }
                }));
            }
        }
        return observables;
    }

    /**
     * Copies the page's material id and remote scale onto the preview's material bean for the same
     * index; these beans become Works' material list.
     */
    private void fillEditBean(FrameData frameData, int index) {
        MaterialEditBean materialEditBean = calendarPreviewFragmentNew.getTargetMaterial(index);
        ImageData imageData = frameData.getMemoryImage();
        materialEditBean.setMaterialId(imageData.getMaterialId());
        materialEditBean.setScale(imageData.getRemoteScaleSize());
    }

    private void buy() {
        // Asks the server about the user's order history before opening the order screen.
        Observable<Response<String>> observable = RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken());
        RetrofitHelper.subscribe(observable, new Action1<Response<String>>() {
            @Override
            public void call(Response<String> response) {
                String bean = response.getData();
                // Only the exact string "true" counts; null or any other reply is treated as
                // false.
                boolean isNewUser = "true".equals(bean);
                int currentType = mCurrentType;
                if (currentType == Constants.TYPE_CALENDAR || currentType == Constants.TYPE_ART_DESK_CALENDAR) {
                    trackCompleteOrAddCarOrBuynow(typeName + "直接购买");
                } else {
                    trackCompleteOrAddCarOrBuynow(typeName + "直接购买");
                }
                // The order screen gets the title "填写订单" when the reply was "true" and "确认订单"
                // otherwise.
                if (isNewUser) {
                    GeneralActivity.start(BuilderEditDeskCalendarActivity.this, GeneralActivity.ORDER, "填写订单", 0);
                } else {
                    GeneralActivity.start(BuilderEditDeskCalendarActivity.this, GeneralActivity.ORDER, "确认订单", 0);
                }
            }
        });
    }

    /**
     * Sends the given action to Zhuge with the order fields from the latest
     * buildDataAndStartNextActivity run.
     */
    private void trackCompleteOrAddCarOrBuynow(String action) {
        Map<String, String> contentMap = new HashMap<>();
        contentMap.put("名称", typeName);
        contentMap.put("SKU", sku);
        contentMap.put("价格", price + "");
        contentMap.put("类型编码", typeCode);
        contentMap.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, action, contentMap);
    }

    public ImageView getSelectImage() {
        return dataBinding.ivSelect;
    }

    /**
     * Scans every fragment in the manager and returns the first edit page fragment whose position
     * equals mCurrentPosition, or null when none is created yet; onActivityResult, the image event
     * handler and getDestImage use the result without a null check.
     */
    private DeskCalendarEditContentItemFragmentNew getCurrentEditFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof DeskCalendarEditContentItemFragmentNew) {
                DeskCalendarEditContentItemFragmentNew editContentItemFragment = (DeskCalendarEditContentItemFragmentNew) fragment;
                if (editContentItemFragment.getCurrentPosition() == mCurrentPosition) {
                    return editContentItemFragment;
                }
            }
        }
        return null;
    }

    public ImageView getDestImage() {
        return getCurrentEditFragment().getIvFocusView();
    }

    /**
     * Saves on the io scheduler and reports on the main thread. The first successful save creates
     * a draft; later saves update the one under mDraftId.
     */
    private void saveDraftData() {
        ProgressDialogFragment saveDialog = ProgressDialogFragment.newInstance("保存中，请稍等");
        saveDialog.show(getSupportFragmentManager(), saveDialog.getOurTag());
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                ImageDraftManager imageDraftManager = AppProfile.getImageDraftManager();
                boolean isSuccess;
                if (mCurrentType == Constants.TYPE_CALENDAR) {
                    // A wall-calendar work always stores its cover frame with the fixed size
                    // before saving.
                    mCalendar.get(0).getFrameData().setSize("260X380");
                }
                // A first save that creates a draft sets mIsFromDraft, so every later save
                // updates the draft under mDraftId instead.
                if (!mIsFromDraft) {
                    isSuccess = imageDraftManager.saveDraft(mCalendar, mCurrentType);
                    mIsFromDraft = isSuccess;
                } else {
                    DraftData draftData = new DraftData(mDraftId, new Date(), mCurrentType);
                    draftData.setEditDataList(mCalendar);
                    isSuccess = imageDraftManager.updateDraft(draftData);
                }
                // Both paths store the draft under a new id, listed last, so the next save on
                // this screen replaces this draft.
                if (isSuccess) {
                    List<DraftData> saved = imageDraftManager.queryDraft();
                    // After a successful save the draft id is read from the last entry of
                    // queryDraft, which must then be non-empty.
                    mDraftId = saved.get(saved.size() - 1).getId();
                }
                subscriber.onNext(isSuccess);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        saveDialog.dismiss();
                        if (aBoolean) {
                            ToastUtil.show("保存成功");
                            // super.onBackPressed skips this class's save prompt, so a successful
                            // save that began from back closes the screen without asking again.
                            if (isBack) {
                                BuilderEditDeskCalendarActivity.super.onBackPressed();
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
                        saveDialog.dismiss();
                        // The exception text is shown to the user and also reported to
                        // MobclickAgent.
                        ToastUtil.show("发生异常：" + throwable.toString());
                        MobclickAgent.reportError(getApplicationContext(), throwable);
                    }
                });
    }
}
