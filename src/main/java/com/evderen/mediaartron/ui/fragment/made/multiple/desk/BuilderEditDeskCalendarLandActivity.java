/*
 * Edits the pages of a calendar work in landscape. Page data comes from the CalendarDataManager
 * singleton and is shown one page per fragment in a scaling ViewPager, mirrored in a preview
 * fragment, and filled from a collapsible Boxing image picker. EventBus events and page-fragment
 * callbacks send each image change to the current page fragment and the preview. They then post
 * the content paths that no longer appear on any page. Cart and buy first list empty or
 * low-quality pages, then upload local images in parallel, write the returned material ids back
 * and fill the shared Works object before leaving. Drafts are saved on an io thread, and the
 * rotate button hands the same state to the portrait editor.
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
 * Registered as its own page change listener, so each page selection updates the title,
 * mCurrentPosition and the preview's selected page.
 */
public class BuilderEditDeskCalendarLandActivity extends AppBaseActivity<ActivityBuilderEditLandCalendarBinding> implements ViewPager.OnPageChangeListener {

    /**
     * Looked up by the tag "TabFragment" in initSelectImagePage, so a recreated activity reuses
     * the existing picker instead of adding a second one.
     */
    private TabFragmentNew tabFragmentNew;
    /**
     * sku, typeName, price, typeCode and workSize are only filled by buildDataAndStartNextActivity
     * and read by the analytics helper. Until a works build has run, the strings are null and
     * price is 0.
     */
    private String sku;
    private String typeName;
    /**
     * Page labels paired with pages by index in the pager adapter. They come from the intent, or
     * from the server with a cover entry inserted at index 0.
     */
    private List<CalendarPreviewData.CalendarListBean> calendarListBeans;
    private DeskCalendarPreviewFragmentNew calendarPreviewFragmentNew;
    private BottomSheetDialog mDialogBuy;
    private float price;
    private String typeCode;
    private String workSize;
    private String worksColor;
    private String shapeType;
    /**
     * Cleared when the user backs out of the cart progress dialog and checked when the cart reply
     * arrives.
     */
    private boolean isStartShoppingCart = true;
    /**
     * Intent extra keys written by the start methods and read back in initView.
     */
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    public static final String TYPE = "ContentType";
    public static final String IS_DRAFT = "mIsFromDraft";
    public static final String POSITION = "Position";
    public static final String DRAFT_ID = "mDraftId";
    public static final String CALENDAR_BEAN = "calendarBean";
    public static final String CALENDAR = "calendar";

    /**
     * True means a successful save also closes the screen. The toolbar save button sets it false
     * for a save that stays on this screen.
     */
    private boolean isBack = true;

    /**
     * Delegates with draft mode off, position 0 and an empty draft id. The calendar argument is
     * not put into the intent, because initView reads page data from CalendarDataManager.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures, int type, ArrayList<ImageEditData> calendar, List<CalendarPreviewData.CalendarListBean> calendarListBeans) {
        start(activity, selectedPictures, type, false, 0, calendarListBeans, "");
    }

    /**
     * The label list is cast to ArrayList for putParcelableArrayListExtra, so callers must pass an
     * ArrayList or null. Any other List type throws ClassCastException here.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures, int type, boolean isFromDraft, int Position, List<CalendarPreviewData.CalendarListBean> calendarListBeans, String draftId) {
        Intent i = new Intent(activity, BuilderEditDeskCalendarLandActivity.class);
        i.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        i.putExtra(TYPE, type);
        i.putExtra(IS_DRAFT, isFromDraft);
        i.putExtra(POSITION, Position);
        i.putExtra(DRAFT_ID, draftId);
        i.putParcelableArrayListExtra(CALENDAR_BEAN, (ArrayList<? extends Parcelable>) calendarListBeans);

        activity.startActivity(i);
    }

    /**
     * Puts no position, labels or draft id, so initView reads position 0, a null draft id and null
     * labels, and then fetches labels from the server.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures, int type, boolean isdraft, ArrayList<ImageEditData> calendar) {
        Intent i = new Intent(activity, BuilderEditDeskCalendarLandActivity.class);
        i.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        i.putExtra(TYPE, type);
        i.putExtra(IS_DRAFT, isdraft);
        activity.startActivity(i);
    }

    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures, int type, boolean isFromDraft) {
        Intent i = new Intent(activity, BuilderEditDeskCalendarLandActivity.class);
        i.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        i.putExtra(TYPE, type);
        i.putExtra(IS_DRAFT, isFromDraft);
        activity.startActivity(i);
    }

    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures, int type, int position, boolean isFromDraft) {
        Intent i = new Intent(activity, BuilderEditDeskCalendarLandActivity.class);
        i.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        i.putExtra(TYPE, type);
        i.putExtra(POSITION, position);
        i.putExtra(IS_DRAFT, isFromDraft);

        activity.startActivity(i);
    }

    /**
     * Opens a stored draft with no picked pictures. Page data still comes from
     * CalendarDataManager, and the draft id lets later saves update that draft instead of creating
     * another.
     */
    public static void startFromDraft(Activity activity, int type, String draftId) {
        Intent i = new Intent(activity, BuilderEditDeskCalendarLandActivity.class);
        i.putExtra(TYPE, type);
        i.putExtra(IS_DRAFT, true);
        i.putExtra(DRAFT_ID, draftId);

        activity.startActivity(i);
    }

    /**
     * One ImageEditData per page. Index 0 is the cover: it is paired with the cover label and gets
     * the cover message in the upload check list.
     */
    private List<ImageEditData> mCalendar;
    private ArrayList<BaseMedia> mediaList;
    private int mCurrentType;
    private BaseFragmentPagerAdapter mPagerAdapter;
    private String mDraftId;
    private boolean mIsFromDraft;
    private ImageUploadDialogFragment mUploadDialogFragment;
    /**
     * Index of the page shown in the pager. getCurrentEditFragment matches page fragments against
     * it, and the rotate button carries it to the portrait editor.
     */
    private int mCurrentPosition;
    private EditText editTextModel;
    private List<SeniorModuleType> moduleTypes;

    /**
     * True while the image picker panel is shown in place of the preview panel.
     */
    private boolean open = false;

    public boolean getOpenStatus() {
        return open;
    }

    /**
     * isBig is true when the first page's frame is wider than it is tall, or when there are no
     * pages; each page fragment receives it.
     */
    private boolean isBanshi = false, isBig = false;
    /**
     * Page index from the intent. It is applied only when the preview fragment reports that its
     * adapter is ready.
     */
    private int position = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_edit_land_calendar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; the SelectPageEvent and SelectImageEvent handlers
        // only receive events while registered.
        EventBus.getDefault().register(this);

        // 横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Missing extras fall back to the calendar type, null lists, false, position 0 and a null
        // draft id.
        mCurrentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        mediaList = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        // Page data comes from the singleton, not from the intent, so whatever the caller stored
        // there before starting this screen is what gets edited.
        mCalendar = CalendarDataManager.getInstance().getPageData();
        calendarListBeans = getIntent().getParcelableArrayListExtra(CALENDAR_BEAN);
        mIsFromDraft = getIntent().getBooleanExtra(IS_DRAFT, false);
        position = getIntent().getIntExtra(POSITION, 0);
        mDraftId = getIntent().getStringExtra(DRAFT_ID);

        if (mCalendar != null && mCalendar.size() > 0) {
            // Example: a first-page frame 380 wide and 260 high gives isBig true; 260 wide and 380
            // high gives false.
            isBig = mCalendar.get(0).getFrameData().getHeight() < mCalendar.get(0).getFrameData().getWidth();
        } else {
            isBig = true;
        }

        // Clicks, preview and picker are set up before the pager, because the pager may have to
        // wait for a network reply carrying its labels.
        initClick();
        initPreviewPage();
        initSelectImagePage();
        if (ListUtil.isEmpty(calendarListBeans)) {
            // Without labels from the intent, the labels are fetched. The pager is only built if
            // the reply's list is non-empty, so an empty reply leaves no pages shown.
            Observable<Response<CalendarPreviewData>> calendarList = RetrofitHelper.getMultipleGraphsApi().queryCalendar(AppProfile.getUserInfo().getUser().getUtoken(), "202001", "F00008", "1", "2020", "2");
            RetrofitHelper.subscribe(calendarList, new Action1<Response<CalendarPreviewData>>() {
                @Override
                public void call(Response<CalendarPreviewData> calendarPreviewDataResponse) {
                    CalendarPreviewData data = calendarPreviewDataResponse.getData();
                    List<CalendarPreviewData.CalendarListBean> calendarList = data.getCalendarList();
                    if (!ListUtil.isEmpty(calendarList)) {
                        calendarListBeans = new ArrayList<>();
                        calendarListBeans.addAll(calendarList);
                        // A cover label built from the reply's cover URL is inserted at index 0
                        // and marked selected, so label n pairs with page n in mCalendar.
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
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView. Without it, EventBus would keep a reference to
        // the finished activity and keep calling its handlers.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        mTvTitle.setText("作品编辑");
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Opens the landscape preview with the current pictures, type and draft state; null is
        // passed in place of a page data list.
        mToolbar.getRootView().findViewById(R.id.iv_liulan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuilderPreviewDeskCalendarLandActivity.startFromDraft(BuilderEditDeskCalendarLandActivity.this,
                        mediaList, null, mCurrentType, mDraftId, mIsFromDraft);
            }
        });

        // Clearing isBack makes a successful save stay on this screen. The save callback then sets
        // the flag back to true.
        mToolbar.getRootView().findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isBack = false;
                saveDraftData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always goes through this dialog, and only its positive button saves. The screen
        // closes later, from the save callback, once the draft has been stored.
        NormalDialogFragment fragment = NormalDialogFragment.newInstance("是否保存作品至个人中心“我的草稿箱“，并返回到上一个界面",
                "保存返回", "继续编辑");
        fragment.setOnPositiveClickListener(new Action0() {
            @Override
            public void call() {
                Map<String, String> context = new HashMap<>();
                // typeName is still null here unless a works build has already run.
                context.put("定制类型", typeName);
                ZhugeSdkUtils.tracksWithContent(BuilderEditDeskCalendarLandActivity.this,
                        typeName + "返回", context);
                // Set explicitly because an earlier toolbar save that failed can leave isBack
                // false.
                isBack = true;
                saveDraftData();
            }
        });

        fragment.show(getSupportFragmentManager(), fragment.getOurTag());
    }

    public boolean isBig() {
        return isBig;
    }

    /**
     * Content paths of all pages, captured when a page fragment starts picking an image and
     * compared in the remove callback.
     */
    private List<String> beforeDataList;

    @Override
    public void onPageSelected(int position) {
        // Position 0 shows the cover title. Other positions show two page numbers: position 1
        // gives 0 and 1, and position 3 gives 4 and 5.
        if (position == 0) {
            setTitle("底面/封面");
        } else {
            setTitle(String.format("编辑页%d/%d", (position - 1) * 2, position * 2 - 1));
        }
        mCurrentPosition = position;

        changeCenterPageSize(!open);
        // Keeps the preview's highlighted page in step with the pager.
        calendarPreviewFragmentNew.selectPosition(position, true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 1111 and RESULT_OK only carries a draft id from the preview
        // screen. Draft mode is switched on so the next save updates that draft, and the picker
        // handling below is skipped.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            mIsFromDraft = true;
            mDraftId = data.getStringExtra(BuilderPreviewDeskCalendarLandActivity.DRAFT_ID);
            return;
        }

        // Beyond the non-empty check, the picked media are not read here. The edited picture is
        // taken from SuitableSizeHelper and handed to both the current page fragment and the
        // preview.
        final ArrayList<BaseMedia> medias = Boxing.getResult(data);
        if (medias != null && medias.size() > 0) {
            ImageEditData singlePic = SuitableSizeHelper.getHelper().getEditDataSinglePic();

            // getCurrentEditFragment returns null when no loaded page fragment reports
            // mCurrentPosition.
            getCurrentEditFragment().onGetMessage(singlePic);
            calendarPreviewFragmentNew.onGetMessageNo(singlePic);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectPageEvent event) {
        // When the position changes, the pager fires onPageSelected, which updates the title,
        // mCurrentPosition and the preview selection.
        dataBinding.viewPager.setCurrentItem(event.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {
        // The snapshot must be taken before the fragment applies the event; taken afterwards, a
        // replaced image would be missing from both lists and never reported.
        List<String> list = getBeforeDataList();
        getCurrentEditFragment().onGetMessage(event);

        boolean isIndexed = event.ivDest.getTag(R.id.indexForTotal) instanceof Integer;

        sendEventBus(list);
    }

    private void sendEventBus(List<String> list) {
        // Collects every non-empty content path still used by some page. Pages without a frame or
        // memory image are skipped.
        Map<String, ImageData> source = new HashMap<>();
        for (ImageEditData data : mCalendar) {
            FrameData frameData = data.getFrameData();

            if (frameData != null) {
                ImageData image = frameData.getMemoryImage();

                if (image != null && !TextUtils.isEmpty(image.getContentImage())) {
                    source.put(image.getContentImage(), image);
                }
            }
        }

        // Example: list [a, b] with pages now holding a and c yields [b], which is posted in a
        // RemovePreViewImageEvent. A path listed twice and no longer used is added twice.
        List<String> after = new ArrayList<>();
        for (String string : list) {
            if (source.get(string) == null) {
                after.add(string);
            }
        }

        RemovePreViewImageEvent image = new RemovePreViewImageEvent(after);
        EventBus.getDefault().post(image);
    }

    /**
     * Walks the pages the same way as sendEventBus and returns the paths in page order. Duplicates
     * are kept and empty paths are left out.
     */
    private List<String> getBeforeDataList() {
        List<String> result = new ArrayList<>();

        for (ImageEditData data : mCalendar) {
            FrameData frameData = data.getFrameData();

            if (frameData != null) {
                ImageData image = frameData.getMemoryImage();

                if (image != null && !TextUtils.isEmpty(image.getContentImage())) {
                    result.add(image.getContentImage());
                }
            }
        }

        return result;
    }

    public void showSelectImagePage(boolean isShow) {
        // open is read by getOpenStatus and by onPageSelected, so set it before the panels change.
        open = isShow;

        if (isShow) {
            // 弹出操作
            dataBinding.llPreview.setVisibility(View.GONE);
            dataBinding.llSelectImage.setVisibility(View.VISIBLE);
            dataBinding.ivRotate.setVisibility(View.GONE);

            changeCenterPageSize(false);
        } else {
            // 收起操作
            dataBinding.llPreview.setVisibility(View.VISIBLE);
            dataBinding.llSelectImage.setVisibility(View.GONE);
            dataBinding.ivRotate.setVisibility(View.VISIBLE);

            changeCenterPageSize(true);
        }
    }

    private void changeCenterPageSize(boolean isBig) {
    }

    private void initCenterPage() {
        // Builds one page fragment per entry of mCalendar. calendarListBeans must have at least as
        // many entries, since getItem reads the label at the same index.
        mPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mCalendar.size();
            }

            @Override
            public Fragment getItem(int position) {
                DeskCalendarEditContentItemFragmentNew fragment = DeskCalendarEditContentItemFragmentNew.newInstance(
                        mCalendar.get(position),
                        position,
                        true,
                        calendarListBeans.get(position),
                        isBig
                );
                // Takes the path snapshot before the fragment changes an image, so the remove
                // callback can report what disappeared.
                fragment.setOnGetImageListener(new DeskCalendarEditContentItemFragmentNew.OnGetImage() {
                    @Override
                    public void getImage() {
                        beforeDataList = getBeforeDataList();
                    }
                });

                fragment.setOnRemoveImageListener(new DeskCalendarEditContentItemFragmentNew.OnRemoveImage() {
                    @Override
                    public void remove() {
                        // Reports paths present at the last getImage snapshot but absent now, then
                        // has the preview refresh its current page.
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
        // The page change listener is only attached at the end of this method, so onPageSelected
        // is called directly to set the title and preview selection for the starting page.
        dataBinding.viewPager.setCurrentItem(mCurrentPosition);
        onPageSelected(mCurrentPosition);

        int statusBarHeight = UIUtils.getStatusBarHeight();
        int defaultToolbarHeight = UIUtils.getDefaultToolbarHeight();
        int pageLeftRightMargin = DensityUtils.dip2px(72 + 64 + 56 + 48 + 5);
        int pageHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        int pageWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;

        dataBinding.viewPager.setScrollable(true);
        // Keeps up to 30 pages on each side of the current one attached instead of destroying
        // their fragments.
        dataBinding.viewPager.setOffscreenPageLimit(30);

        // With child clipping off on both the pager and its parent, neighbouring pages can draw
        // outside the pager's bounds next to the scaled centre page.
        if (dataBinding.viewPager.getParent() instanceof ViewGroup) {
            ((ViewGroup) dataBinding.viewPager.getParent()).setClipChildren(false);
            dataBinding.viewPager.setClipChildren(false);
        }

        dataBinding.viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Clamps position to the range -1 to 1, so pages further away get the same scale
                // as direct neighbours.
                if (position < -1) {
                    position = -1;
                }

                if (position > 1) {
                    position = 1;
                }

                // tempScale is 1 minus the absolute position, and the scale is 0.8 plus tempScale
                // times 0.1. The centred page scales to 0.9, a neighbour at 1 to 0.8, and a page
                // halfway at 0.5 to 0.85.
                float tempScale = position < 0 ? 1f + position : 1f - position;

                float slope = 0.9f - 0.8f;
                float scaleValue = 0.8f + tempScale * slope;

                page.setScaleX(scaleValue);
                page.setScaleY(scaleValue);

                // On API levels below 19, the parent is asked to lay out again after the scale
                // change.
                if (Build.VERSION.SDK_INT < 19) {
                    page.getParent().requestLayout();
                }
            }
        });

        // Removing the listener before adding it keeps a single registration if this method runs
        // again.
        dataBinding.viewPager.removeOnPageChangeListener(this);
        dataBinding.viewPager.addOnPageChangeListener(this);
    }

    private void initPreviewPage() {
        // The preview gets the same page list with image checking off. Its material and text lists
        // are later copied into Works.
        calendarPreviewFragmentNew = DeskCalendarPreviewFragmentNew.newInstance(DeskCalendarPreviewFragmentNew.STYLE_VERTICAL_ALL_PREVIEW, this.mCalendar);
        calendarPreviewFragmentNew.setImageCheckAble(false);
        // When the preview's adapter is ready, the pager jumps to the intent's position through
        // the SelectPageEvent handler.
        calendarPreviewFragmentNew.setOnAdapterReady(new DeskCalendarPreviewFragmentNew.OnAdapterReady() {
            @Override
            public void ready() {
                onGetMessage(new SelectPageEvent(position));
            }
        });

        addFragment(R.id.framelayout_preview, calendarPreviewFragmentNew, false);
    }

    private void initSelectImagePage() {
        // After recreation, the fragment manager restores the picker under this tag, so it is
        // reused rather than replaced.
        tabFragmentNew = (TabFragmentNew) getSupportFragmentManager().findFragmentByTag("TabFragment");

        if (tabFragmentNew == null) {
            tabFragmentNew = TabFragmentNew.newInstance(true, DensityUtils.dip2px(200), mediaList);
            tabFragmentNew.setSelectedBundle(mediaList);

            // commitAllowingStateLoss lets the transaction go through even after the activity's
            // state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_select_image, tabFragmentNew, "TabFragment").commitAllowingStateLoss();
        }

        AbsBoxingViewFragment boxingFragment = tabFragmentNew.getBoxingFragment();
        // Configures multi-image picking with a camera entry drawn from ic_selection_add. The
        // presenter and config are set on the picker's inner Boxing fragment before
        // Boxing.setupFragment.
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_add);
        boxingFragment.setPresenter(new PickerPresenter(boxingFragment));
        boxingFragment.setPickerConfig(config);
        Boxing.get().setupFragment(boxingFragment, null);
    }

    public boolean getIsBanShi() {
        return isBanshi;
    }

    private void initClick() {

        dataBinding.vShowSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectImagePage(true);
            }
        });

        dataBinding.vHideSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectImagePage(false);
            }
        });

        dataBinding.ivShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons upload first. The flags decide whether
                // buildDataAndStartNextActivity then adds to the cart or goes to the order screen.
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
                // mediaList is null when the screen was started without pictures, such as from a
                // draft. It is replaced with the picker's current selection, so the portrait
                // editor opens with the same picks.
                if(mediaList==null){
                    mediaList = new ArrayList<>();
                }

                if (tabFragmentNew != null) {
                    mediaList.clear();
                    mediaList.addAll(tabFragmentNew.getSelectedMedias());
                }

                // Carries draft state, current page, labels and draft id so the portrait editor
                // continues from here; this screen then finishes.
                BuilderEditDeskCalendarActivity.start(BuilderEditDeskCalendarLandActivity.this, mediaList, mCurrentType, mIsFromDraft, mCurrentPosition,calendarListBeans,mDraftId);
                finish();
            }
        });
    }

    /**
     * Lists pages that are empty or low quality in BuilderCheckItemDialogFragment; the upload only
     * starts from its positive button. Every page is expected to have a frame with a memory image,
     * since both are read directly.
     */
    public void uploadImage(boolean isAddShoppingCart, boolean isBuy) {
        List<CheckItemData> uploadCheckData = new ArrayList<>();
        for (int i = 0; i < mCalendar.size(); i++) {
            ImageEditData data = mCalendar.get(i);
            boolean isEmpty = TextUtils.isEmpty(data.getFrameData().getMemoryImage().getContentImage());
            // isShowTips returning false is what marks a page as low quality.
            boolean isLowQuality = !BaseMultipleFragment.isShowTips(data);

            if (isEmpty || isLowQuality) {
                CheckItemData checkData = new CheckItemData();
                checkData.setEmptyPic(isEmpty);
                checkData.setLowQuality(isLowQuality);
                // Positions are 1-based. Index 0 gets position 1 and the cover message, while
                // index 2 gets position 3 and the message naming page 2.
                checkData.setPosition(i + 1);
                if (i > 0) {
                    checkData.setMessage("第" + i + "页");
                } else {
                    checkData.setMessage("封面");
                }
                uploadCheckData.add(checkData);
            }
        }

        BuilderCheckItemDialogFragment fragment = new BuilderCheckItemDialogFragment(this);
        fragment.setData(uploadCheckData);
        fragment.setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override
            public void onClick(BuilderCheckItemDialogFragment listener) {
                // A single empty page blocks the whole upload with a notice. Low-quality pages
                // alone do not block it.
                for (ImageEditData editData : mCalendar) {
                    if (TextUtils.isEmpty(editData.getFrameData().getMemoryImage().getContentImage())) {
                        NormalDialogFragment fragment = NormalDialogFragment.newInstance("提示", "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null);
                        fragment.show(getSupportFragmentManager(), fragment.getOurTag());
                        return;
                    }
                }

                // allCount is 1 plus the number of pages whose path contains "http"; together with
                // the page count it sizes the upload dialog. Example: 13 pages with 2 remote paths
                // give an allCount of 3.
                int allCount = 1;
                for (ImageEditData data : mCalendar) {
                    String image = data.getFrameData().getMemoryImage().getContentImage();
                    if (image.contains("http")) {
                        allCount++;
                    }
                }

                // Resets the success counter for this run, so a retry after a failed run starts
                // from zero.
                mUpdateIndex = 0;
                mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", mCalendar.size(), allCount);
                mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());

                // All page observables run concurrently on io through merge, and results arrive in
                // completion order. Each result's stored index, not its arrival order, identifies
                // its page.
                Observable.merge(getUpdateObservable(mCalendar))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<UploadMaterialData>>() {
                            @Override
                            public void onCompleted() {
                                // mUpdateIndex only counts responses with a true status.
                                // Completing with fewer than mCalendar.size() means some page got
                                // no usable result, so the error dialog is shown instead of
                                // building the work.
                                if (mUpdateIndex < mCalendar.size()) {
                                    mUploadDialogFragment.dismiss();
                                    NormalDialogFragment fragment = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                    fragment.show(getSupportFragmentManager(), fragment.getOurTag());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An upload error that outlasts its retries ends the whole merged
                                // stream here, and no works data is built.
                                mUploadDialogFragment.dismiss();
                                NormalDialogFragment fragment = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                fragment.show(getSupportFragmentManager(), fragment.getOurTag());
                            }

                            @Override
                            public void onNext(Response<UploadMaterialData> uploadMaterialDataResponse) {
                                // A failed-status response is dropped without counting, which
                                // later leads to the error dialog in onCompleted.
                                if (uploadMaterialDataResponse == null || !uploadMaterialDataResponse.isStatus()) {
                                    return;
                                }

                                mUpdateIndex++;
                                UploadMaterialData data = uploadMaterialDataResponse.getData();
                                String localPath = data.getLocalPath();
                                int index = data.getIndex();

                                // getUpdateObservable stored the index 1-based, hence index - 1 to
                                // reach the page.
                                FrameData frameData = mCalendar.get(index - 1).getFrameData();
                                ImageData memoryImage = frameData.getMemoryImage();
                                String contentImage = memoryImage.getContentImage();
                                // The result is applied only if the page still holds the same path
                                // it had when the upload started. That way a reply for an image
                                // the user has since replaced is not written onto the new one; it
                                // still counts toward the final step.
                                if (contentImage.equals(localPath)) {
                                    contentImage = data.getId();
                                    memoryImage.setMaterialId(contentImage);
                                    memoryImage.setRemoteScaleSize((float) data.getZoomScale());

                                    // fillEditBean copies the new material id and scale into the
                                    // preview's bean for this page; Works later takes its material
                                    // list from those beans.
                                    fillEditBean(frameData, index - 1);
                                }
                                // Only local paths advance the dialog's counter, since remote
                                // paths were never uploaded.
                                if (!localPath.contains("http")) {
                                    mUploadDialogFragment.updateNum();
                                }

                                // 全部上传完成后生成作品数据
                                if (mUpdateIndex == mCalendar.size()) {
                                    // Once every page is counted, the cover page's frame supplies
                                    // title, type, sku and price for the work. For the wall
                                    // calendar type, its size is forced to 260X380 first.
                                    ImageEditData dataForEdit = mCalendar.get(0);
                                    if (mCurrentType == Constants.TYPE_CALENDAR) {
                                        dataForEdit.getFrameData().setSize("260X380");
                                    }

                                    SuitableSizeHelper.getHelper().addEditDataSinglePic(dataForEdit);
                                    buildDataAndStartNextActivity(dataForEdit.getFrameData(), isAddShoppingCart, isBuy);
                                }
                            }
                        });
            }
        }).setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
            @Override
            public void itemClick(BuilderCheckItemDialogFragment dialog, int pos) {
                dialog.dismiss();
                dataBinding.viewPager.setCurrentItem(pos - 1);
            }
        }).show(BuilderEditDeskCalendarLandActivity.this);
    }

    /**
     * Maps the frame type to a type code and fills the shared Works from SuitableSizeHelper, then
     * goes to the cart, the order screen, or a bottom sheet offering both. A type outside the
     * chain keeps the typeCode left by an earlier call, or null.
     */
    private void buildDataAndStartNextActivity(FrameData data, boolean isAddShoppingCart, boolean isBuy) {
        typeName = data.getTitle();
        workSize = data.getSize();
        worksColor = "";
        shapeType = data.getShapeType();

        if (data.getType() == Constants.TYPE_CALENDAR) {
            typeCode = "wallCalendar";
            workSize = "260X380";
        } else if (data.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
            typeCode = "deskCalendar";
            // For the art desk calendar, the frame's shape value is sent as the work colour and
            // the shape is sent empty.
            worksColor = data.getShapeType();
            shapeType = "";
        } else if (data.getType() == Constants.TYPE_SENIOR) {
            typeCode = "seniorYear";
        } else if (data.getType() == Constants.TYPE_COLLECTION) {
            typeCode = "littleCollection";
        } else if (data.getType() == Constants.TYPE_VOYAGE) {
            typeCode = "voyage";
        } else if (data.getType() == Constants.TYPE_PICK_UP_LIGHT_SET) {
            typeCode = "pickUpLightSet";
        } else if (data.getType() == Constants.TYPE_PICK_UP_BABY_TIME) {
            typeCode = "babyTime";
        }

        sku = data.getSku();
        price = data.getPrice();

        Works works = SuitableSizeHelper.getHelper().getWorks();
        works.setWorksName(data.getTitle())//作品名称
                .setWorksPrice(data.getPrice())  // 作品单价
                .setWorksTypeCode(typeCode)  //作品类型编码
                .setWorksShape(shapeType)      //作品外形
                .setWorksColor(worksColor)  //作品颜色
                .setWorksSize(workSize) //作品尺寸
                .setWorksQuantity(1) // 作品数量
                .setSkuCode(data.getSku()) // SKU
                .setMaterialId(data.getMemoryImage().getMaterialId())
                .setWorksClientCode("android") //app类型
                .setWorksChannelCode("evderen"); //渠道


        for (MaterialEditBean bean : calendarPreviewFragmentNew.getMaterialList()) {
            // For the art desk calendar type, every material bean gets template number 3 when the
            // sku is F20005 and 1 otherwise. Other types leave the beans untouched.
            if (data.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
                if (data.getSku().equals("F20005")) {
                    bean.setTemplateNumber(3);
                } else {
                    bean.setTemplateNumber(1);
                }
            }
        }

        // By now each bean holds the material id and scale written by fillEditBean during the
        // upload.
        works.setMaterialEdit(calendarPreviewFragmentNew.getMaterialList());

        List<TextEditBean> textEditList = calendarPreviewFragmentNew.getTextEditList();
        // Text edits are only set when the preview returns a list, so a null list leaves Works'
        // existing text edits in place.
        if (textEditList != null) {
            works.setTextEdit(textEditList);
        }

        // The upload dialog stays on screen from the start of the upload until works data is
        // built.
        mUploadDialogFragment.dismiss();

        if (isAddShoppingCart) {
            //加入购物车
            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
            addShoppingCart();
        } else if (isBuy) {
            //确认订单
            buy();
        } else {
            mDialogBuy = new BottomSheetDialog(this);
            View view = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
            mDialogBuy.setContentView(view);
            // The peek height is set to the measured content height, using an AT_MOST spec of the
            // screen width, so the sheet opens showing its whole layout.
            BottomSheetBehavior from = BottomSheetBehavior.from((View) view.getParent());
            int spec = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
            view.measure(spec, spec);
            from.setPeekHeight(view.getMeasuredHeight());
            View buyView = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
            if (buyView != null) {
                ThrottleFirstClickHelper.throttleFirst(buyView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogBuy.dismiss();
                        trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
                        addShoppingCart();
                    }
                });
            }
            buyView = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_buy);
            if (buyView != null) {
                ThrottleFirstClickHelper.throttleFirst(buyView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogBuy.dismiss();
                        buy();
                    }
                });
            }
            buyView = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
            if (buyView != null) {
                buyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackCompleteOrAddCarOrBuynow(typeName + "取消");
                        mDialogBuy.dismiss();
                    }
                });
            }
            mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
            mDialogBuy.show();
        }
    }

    private void addShoppingCart() {
        isStartShoppingCart = true;
        final ProgressDialogFragment fragment = ProgressDialogFragment.newInstance("正在加入购物车");
        fragment.show(getSupportFragmentManager(), fragment.getOurTag());

        // Backing out of the progress dialog clears the flag. The cart call still completes, but
        // the screen no longer navigates to the cart.
        fragment.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                isStartShoppingCart = false;
            }
        });

        // Sends the shared Works object filled just before by buildDataAndStartNextActivity.
        rx.Observable<Response> add = AddShoppingCartTask.addShoppingCart(SuitableSizeHelper.getHelper().getWorks());
        RetrofitHelper.subscribe(add, new Action1<Response>() {
            @Override
            public void call(Response response) {
                fragment.dismiss();
                // Only a successful reply with the flag still set refreshes the cart, posts
                // RemoveDraftEvent(true) and opens the cart through the application context.
                if (isStartShoppingCart && response != null && response.isStatus()) {
                    HomeFragmentFactory.getInstance().updateShoppingCart();
                    EventBus.getDefault().post(new RemoveDraftEvent(true));
                    ShoppingCartActivity.start(getApplicationContext());
                }
            }
        });
    }

    /**
     * Number of successful upload results in the current run; it must reach mCalendar.size()
     * before the work is built.
     */
    private int mUpdateIndex = 0;

    /**
     * Builds one observable per page with a non-empty path; the caller has already ruled out empty
     * pages. Each successful result is tagged with its local path, template number and 1-based
     * page index.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(List<ImageEditData> list) {
        List<Observable<Response<UploadMaterialData>>> mObservable = new ArrayList<>();

        MaterialLibraryTask task = new MaterialLibraryTask();
        for (int i = 0; i < list.size(); i++) {
            ImageEditData data = list.get(i);
            ImageData image = data.getFrameData().getMemoryImage();
            String path = image.getContentImage();
            final int index = i;
            final String isVertical = data.getIsVertical();

            if (!TextUtils.isEmpty(path)) {
                Observable<Response<UploadMaterialData>> observable;

                // 已上传的网络图片无需再次上传
                if (path.contains("http")) {
                    // For a remote path, a response is built locally from the stored material id
                    // and scale, marked with status "1", and completes at once without a request.
                    observable = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                        @Override
                        public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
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
                    String passId = AppProfile.getUserInfo().getPassId();
                    // Local paths are uploaded with the user's token and pass id.
                    observable = task.uploadMaterial(AppProfile.getUserInfo().getUser().getUtoken(), passId, "android", "evderen", path)
                            .retry(new Func2<Integer, Throwable, Boolean>() {
                                @Override
                                public Boolean call(Integer integer, Throwable throwable) {
                                    // The predicate receives the attempt count starting at 1.
                                    // Failures 1 to 3 resubscribe and the fourth passes the error
                                    // on, so there are at most four upload attempts.
                                    if (integer <= 3) {
                                        return true;
                                    }

                                    Observable.error(new UpdateException());
                                    return false;
                                }
                            });
                }

                // Tags successful responses; responses that fail the status check pass through
                // unchanged and are dropped in onNext.
                final String finalPath1 = path;
                observable = observable.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                    @Override
                    public Response<UploadMaterialData> call(Response<UploadMaterialData> data) {
                        // The index is stored as i + 1, so page 0 is tagged 1 and onNext subtracts
                        // one.
                        if (data != null && data.isStatus()) {
                            UploadMaterialData uploadMaterialData = data.getData();
                            uploadMaterialData.setTemplateNumber(isVertical);
                            uploadMaterialData.setLocalPath(finalPath1);
                            uploadMaterialData.setIndex(index + 1);
                        }
                        return data;
                    }
                });

                mObservable.add(observable);
            }
        }

        return mObservable;
    }

    private class UpdateException extends Exception {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void fillEditBean(FrameData data, int index) {
        // index is the 0-based page index; the preview must have a material bean at that index.
        MaterialEditBean bean = calendarPreviewFragmentNew.getTargetMaterial(index);
        ImageData memoryImage = data.getMemoryImage();
        bean.setMaterialId(memoryImage.getMaterialId());
        bean.setScale(memoryImage.getRemoteScaleSize());
    }

    private void buy() {
        Observable<Response<String>> heJi = RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken());
        RetrofitHelper.subscribe(heJi, new Action1<Response<String>>() {
            @Override
            public void call(Response<String> response) {
                // Only the exact string "true" counts as a first order. Both branches open the
                // order screen and differ only in its title.
                boolean isFirst = "true".equals(response.getData());

                trackCompleteOrAddCarOrBuynow(typeName + "直接购买");
                if (isFirst) {
                    GeneralActivity.start(BuilderEditDeskCalendarLandActivity.this, GeneralActivity.ORDER,
                            "填写订单", 0);
                } else {
                    GeneralActivity.start(BuilderEditDeskCalendarLandActivity.this, GeneralActivity.ORDER,
                            "确认订单", 0);
                }
            }
        });
    }

    private void trackCompleteOrAddCarOrBuynow(String s) {
        // Values come from the last works build; price is turned into a string, and unset strings
        // go in as null.
        Map<String, String> content = new HashMap<>();
        content.put("名称", typeName);
        content.put("SKU", sku);
        content.put("价格", price + "");
        content.put("类型编码", typeCode);
        content.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, s, content);
    }

    public ImageView getSelectImage() {
        return dataBinding.ivSelect;
    }

    /**
     * Scans every fragment in the manager for the page fragment whose position equals
     * mCurrentPosition, and returns null when none is loaded.
     */
    private DeskCalendarEditContentItemFragmentNew getCurrentEditFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof DeskCalendarEditContentItemFragmentNew) {
                DeskCalendarEditContentItemFragmentNew fragmentNew = (DeskCalendarEditContentItemFragmentNew) fragment;
                if (fragmentNew.getCurrentPosition() == mCurrentPosition) {
                    return fragmentNew;
                }
            }
        }

        return null;
    }

    public ImageView getDestImage() {
        DeskCalendarEditContentItemFragmentNew fragment = getCurrentEditFragment();
        return fragment.getIvFocusView();
    }

    /**
     * Shows a progress dialog, writes the draft on an io thread, then reports the outcome and
     * decides whether to close on the main thread.
     */
    private void saveDraftData() {
        final ProgressDialogFragment fragment = ProgressDialogFragment.newInstance("保存中，请稍等");
        fragment.show(getSupportFragmentManager(), fragment.getOurTag());

        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                ImageDraftManager manager = AppProfile.getImageDraftManager();
                boolean isSaved;
                // For the wall calendar type, the cover's size is forced to 260X380 before
                // storing, as in the upload path.
                if (mCurrentType == Constants.TYPE_CALENDAR) {
                    mCalendar.get(0).getFrameData().setSize("260X380");
                }

                // A first save that creates the draft flips the flag, so every later save goes
                // through updateDraft.
                if (!mIsFromDraft) {
                    isSaved = manager.saveDraft(mCalendar, mCurrentType);
                    mIsFromDraft = isSaved;
                } else {
                    DraftData data = new DraftData(mDraftId, new Date(), mCurrentType);
                    data.setEditDataList(mCalendar);
                    isSaved = manager.updateDraft(data);
                }
                // Both paths store the draft under a new id, listed last, so the next save on
                // this screen replaces this draft.
                if (isSaved) {
                    List<DraftData> saved = manager.queryDraft();
                    mDraftId = saved.get(saved.size() - 1).getId();
                }

                subscriber.onNext(isSaved);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSaved) {
                        fragment.dismiss();
                        // On success the screen closes when the save came from back; after a
                        // toolbar save it stays and resets isBack. A failure only shows a toast.
                        if (isSaved) {
                            ToastUtil.show("保存成功");
                            if (isBack) {
                                // Calling super skips this class's onBackPressed, so the save
                                // dialog is not shown again.
                                BuilderEditDeskCalendarLandActivity.super.onBackPressed();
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
                        // Exceptions from the draft manager end up here; they are shown to the
                        // user and reported to MobclickAgent.
                        fragment.dismiss();
                        ToastUtil.show("发生异常：" + throwable.toString());
                        MobclickAgent.reportError(getApplicationContext(), throwable);
                    }
                });
    }
}
