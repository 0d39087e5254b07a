/*
 * Runs the landscape editor for a calendar work. initView reads the pictures, content type and
 * draft fields from the intent, and takes the page list from the CalendarDataManager singleton.
 * The list goes to a CalendarNormalFragmentNew preview, and EventBus page and image events steer
 * the edit page that matches mCurrentPosition. Checkout first checks every page, then uploads
 * local images in parallel through merged observables, writing each result back into mCalendar by
 * page index. Once every page has reported, it fills the shared Works from SuitableSizeHelper and
 * sends it to the cart, to buying or to a bottom sheet. Saving a draft runs on an io thread and
 * returns the draft id to the opener.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.evderen.mediaartron.databinding.ActivityBuilderPreviewLandCalendarBinding;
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
import com.evderen.mediaartron.ui.v2.BuilderPreviewActivity;
import com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.evderen.mediaartron.ui.v2.event.SelectPageEvent;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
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
 * 预览页面
 */
public class BuilderPreviewCalendarLandActivity extends AppBaseActivity<ActivityBuilderPreviewLandCalendarBinding>
        implements ViewPager.OnPageChangeListener {
    /**
     * Request code that startFromDraft passes to startActivityForResult and that onActivityResult
     * matches, so a save in a child editor can hand back its draft id.
     */
    public static final int REQUEST_CODE_SAVE_SUCCESS = 1111;
    /**
     * Intent extra keys shared by the start helpers and initView; the rotate button uses the
     * portrait screen's own constants instead.
     */
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    public static final String TYPE = "ContentType";
    public static final String IS_DRAFT = "mIsFromDraft";
    public static final String DRAFT_ID = "mDraftId";
    public static final String CALENDAR = "calendar";
    public static final String POSITION = "Position";
    /**
     * Id of the draft that updateDraft overwrites. It is null for a new work until a save
     * succeeds, and it is replaced after every successful save and by a child's result.
     */
    private String mDraftId;
    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * Content type from the intent, defaulting to TYPE_CALENDAR; a wall calendar gets its cover
     * size forced before upload and before saving.
     */
    private int mCurrentType;
    /**
     * Pictures received through the intent; they are only passed on to the preview and rotated
     * screens, and they stay null when the screen is opened by startFromDraft(activity, type, id).
     */
    private ArrayList<BaseMedia> mediaList;
    /**
     * Chooses between saveDraft and updateDraft in saveDraftData; it turns true after the first
     * successful save or when a child returns a draft id.
     */
    private boolean mIsFromDraft;
    /**
     * Pager index of the visible page (0 = cover), set in onPageSelected; getCurrentEditFragment
     * looks for the edit fragment with this index.
     */
    private int mCurrentPosition;
    /**
     * When true, a successful save also leaves the screen. The toolbar save button clears it so
     * the screen stays open, and the save result sets it back to true.
     */
    private boolean isBack = true;
    private ImageUploadDialogFragment mUploadDialogFragment;
    private CalendarNormalFragmentNew calendarNormalFragmentNew;
    private TabFragmentNew tabFragmentNew;
    private SeniorPreviewFragmentNew seniorPreviewFragment;
    private  EditText editTextModel;
    /**
     * Page edit data, with index 0 as the cover; uploads write material ids and scales into its
     * entries by index, and drafts store it whole.
     */
    private List<ImageEditData> mCalendar;
    private List<String> beforeDataList;


    /**
     * Screen and bar sizes in pixels, read once in initView.
     */
    private int windowHeight;
    private int windowWidth;
    private int toolBarHeight;
    private int statusBarHeight;
    private float scaleFactor;
    private boolean isScaling;
    private String workSize;
    private String shapeType;
    private String worksColor;
    /**
     * Bottom sheet offering cart, buy or cancel; it is built only when
     * buildDataAndStartNextActivity receives neither flag.
     */
    private BottomSheetDialog mDialogBuy;
    /**
     * Order fields set in buildDataAndStartNextActivity and read by trackCompleteOrAddCarOrBuynow;
     * they stay null or 0 until the first complete upload.
     */
    private String typeCode;
    private String sku;
    private float price;
    private List<SeniorDoublePageData> mVoyageDoublePageData;
    private List<SeniorModuleType> moduleTypes;
    private List<CalendarPreviewData.CalendarListBean> calendarListBeans;
    private CalendarPreviewFragmentNew calendarPreviewFragmentNew;
    public static final String CALENDAR_BEAN = "calendarBean";
    /**
     * Starts a new, non-draft session. The pages come from CalendarDataManager in initView, not
     * from the intent, and calendarListBeans must really be an ArrayList because of the cast.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures,
                             int contentType, ArrayList<ImageEditData> calendar, List<CalendarPreviewData.CalendarListBean> calendarListBeans) {
        Intent intent = new Intent(activity, BuilderPreviewCalendarLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, contentType);
        intent.putExtra(IS_DRAFT, false);
        intent.putParcelableArrayListExtra(CALENDAR_BEAN, (ArrayList<CalendarPreviewData.CalendarListBean>) calendarListBeans);
        activity.startActivity(intent);
    }


    /**
     * Same as the overload above, with the draft flag supplied by the caller.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures,
                             int contentType, boolean isFromDraft, ArrayList<ImageEditData> calendar, List<CalendarPreviewData.CalendarListBean> calendarListBeans) {
        Intent intent = new Intent(activity, BuilderPreviewCalendarLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, contentType);
        intent.putExtra(IS_DRAFT, isFromDraft);
        intent.putParcelableArrayListExtra(CALENDAR_BEAN, (ArrayList<CalendarPreviewData.CalendarListBean>) calendarListBeans);
        activity.startActivity(intent);
    }

    /**
     * Starts without the calendar beans extra, so calendarListBeans reads as null in initView.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures,
                             int contentType, boolean isFromDraft, ArrayList<ImageEditData> calendar) {
        Intent intent = new Intent(activity, BuilderPreviewCalendarLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, contentType);
        intent.putExtra(IS_DRAFT, isFromDraft);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures,
                             int contentType, boolean isFromDraft) {
        Intent intent = new Intent(activity, BuilderPreviewCalendarLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, contentType);
        intent.putExtra(IS_DRAFT, isFromDraft);
        activity.startActivity(intent);
    }


    /**
     * Also passes a start position, which initView reads into position.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures,
                             int contentType, int position, boolean isFromDraft) {
        Intent intent = new Intent(activity, BuilderPreviewCalendarLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, contentType);
        intent.putExtra(POSITION, position);
        intent.putExtra(IS_DRAFT, isFromDraft);
        activity.startActivity(intent);
    }


    /**
     * Opens for a result under REQUEST_CODE_SAVE_SUCCESS, so that saveDraftData's setResult can
     * tell the caller the draft id of the saved work.
     */
    public static void startFromDraft(Activity activity, ArrayList<BaseMedia> selectedPictures,
                                      ArrayList<ImageEditData> calendar, int contentType, String draftId, boolean isDraft) {
        Intent intent = new Intent(activity, BuilderPreviewCalendarLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, contentType);
        intent.putExtra(IS_DRAFT, isDraft);
        intent.putExtra(DRAFT_ID, draftId);
        activity.startActivityForResult(intent, REQUEST_CODE_SAVE_SUCCESS);
    }

    /**
     * Reopens a stored draft by id without pictures, so mediaList stays null.
     */
    public static void startFromDraft(Activity activity, int contentType, String draftId) {
        Intent intent = new Intent(activity, BuilderPreviewCalendarLandActivity.class);
        intent.putExtra(TYPE, contentType);
        intent.putExtra(IS_DRAFT, true);
        intent.putExtra(DRAFT_ID, draftId);
        activity.startActivity(intent);
    }

    /**
     * Reports whether the image picker panel is showing, as set by showSelectImagePage.
     */
    public boolean getOpenStatus() {
        return open;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registers before any view work so that page and image events reach this screen;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mCurrentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        mediaList = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        // The pages are not carried in the intent: the caller must fill CalendarDataManager before
        // starting this screen.
        mCalendar = CalendarDataManager.getInstance().getPageData();
        calendarListBeans = getIntent().getParcelableArrayListExtra(CALENDAR_BEAN);
        mIsFromDraft = getIntent().getBooleanExtra(IS_DRAFT, false);
        position = getIntent().getIntExtra(POSITION, 0);
        mDraftId = getIntent().getStringExtra(DRAFT_ID);
        statusBarHeight = UIUtils.getStatusBarHeight();
        toolBarHeight = UIUtils.getDefaultToolbarHeight();
        windowHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        windowWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;
        // The click handlers are wired before the preview fragment is added, and both need
        // dataBinding from the base class.
        initClick();
        initPreviewPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_preview_land_calendar;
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
        // The preview icon opens the generic preview screen with the same pictures, type and draft
        // state; the icons are looked up from the toolbar's root view.
        View ivLiulan = mToolbar.getRootView().findViewById(R.id.iv_liulan);
        ivLiulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuilderPreviewActivity.startFromDraft(
                        BuilderPreviewCalendarLandActivity.this,
                        mediaList,
                        mCurrentType,
                        mDraftId,
                        mIsFromDraft
                );
            }
        });
        // Saving from the toolbar clears isBack, so a successful save keeps the editor open.
        View iv_save = mToolbar.getRootView().findViewById(R.id.iv_save);
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBack = false;
                saveDraftData();
            }
        });
    }

    /**
     * Back closes the screen without saving; only the toolbar save button writes a draft.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    private class UpdateException extends Exception {
    }
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Index 0 is titled as the bottom/cover page, and every other index covers two pages; for
        // example i = 3 gives 4/5 and i = 1 gives 0/1.
        setTitle(0 == i ? "底面/封面" : String.format("编辑页%d/%d", 2 * (i - 1), 2 * i - 1));
        mCurrentPosition = i;
        // While the picker panel is open the edit page is laid out narrower (false); otherwise it
        // gets the full layout (true), matching showSelectImagePage.
        if (!open) {
            changeCenterPageSize(true);
        } else {
            changeCenterPageSize(false);
        }
        // Keeps the preview list's selection on the same index as the pager.
        calendarPreviewFragmentNew.selectPosition(i, true);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child editor saved this work as a draft: adopt its id and draft state, and return
        // before the picker handling below.
        if (requestCode == REQUEST_CODE_SAVE_SUCCESS && resultCode == RESULT_OK) {
            mIsFromDraft = true;
            mDraftId = data.getStringExtra(BuilderPreviewActivity.DRAFT_ID);
            return;
        }
        // Any other result is treated as an image picker result; nothing happens when no media
        // were picked.
        ArrayList<BaseMedia> medias = Boxing.getResult(data);
        if (medias != null && medias.size() > 0) {
            //取回选中图片对应的编辑数据
            ImageEditData editDataSinglePic = SuitableSizeHelper.getHelper().getEditDataSinglePic();
            //刷新当前编辑页和预览列表
            getCurrentEditFragment().onGetMessage(editDataSinglePic);
            calendarPreviewFragmentNew.onGetMessageNo(editDataSinglePic);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectPageEvent event) {
        // Jumps the pager to the posted page; the check dialog's item click posts this with its
        // 1-based position minus one.
        dataBinding.viewPager.setCurrentItem(event.position);
    }

    /**
     * 选中图片后刷新当前编辑页，并通知移除不再使用的图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {
        // Takes the in-use image paths before the edit page applies the change, so sendEventBus
        // can compare before and after.
        List<String> beforeDataList = getBeforeDataList();

        getCurrentEditFragment().onGetMessage(event);

        boolean b = event.ivDest.getTag(R.id.indexForTotal) instanceof Integer;

        sendEventBus(beforeDataList);
    }

    /**
     * Builds a map of the content image paths still used by mCalendar after the change, then
     * collects every earlier path missing from it. For example, if the pages held [a, b] before
     * and hold [a, c] after, it posts [b]. A path still used by any page is never removed, and an
     * empty list is still posted.
     */
    private void sendEventBus(List<String> beforeDataList) {
        Map<String, ImageData> map = new HashMap<>();
        for (ImageEditData imageEditData : mCalendar) {
            FrameData frameData = imageEditData.getFrameData();
            if (frameData != null) {
                ImageData memoryImage = frameData.getMemoryImage();
                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                    map.put(memoryImage.getContentImage(), memoryImage);
                }
            }
        }
        List<String> deleteDataList = new ArrayList<>();
        for (String path : beforeDataList) {
            ImageData imageData = map.get(path);
            if (imageData == null) {
                deleteDataList.add(path);
            }
        }
        //通知移除已不再使用的图片
        EventBus.getDefault().post(new RemovePreViewImageEvent(deleteDataList));
    }

    /**
     * Collects the non-empty content image path of each page that has frame and memory image data,
     * in page order and keeping duplicates.
     */
    private List<String> getBeforeDataList() {
        List<String> beforeDataList = new ArrayList<>();
        for (ImageEditData imageEditData : mCalendar) {
            FrameData frameData = imageEditData.getFrameData();
            if (frameData != null) {
                ImageData memoryImage = frameData.getMemoryImage();
                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                    beforeDataList.add(memoryImage.getContentImage());
                }
            }
        }
        return beforeDataList;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private int position = 0;

    /**
     * True while the image picker panel replaces the preview panel.
     */
    private boolean open = false;

    /**
     * Swaps the preview and picker panels and hides the rotate button while picking, then tells
     * the current edit page to relayout (narrow when open).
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


    /**
     * 通知当前编辑页刷新布局
     *
     * @param show open
     */
    private void changeCenterPageSize(boolean show) {
        // No edit fragment may match mCurrentPosition yet, so the relayout is skipped then.
        if (getCurrentEditFragment() != null) {
            getCurrentEditFragment().refreshLayout(show);
        }
    }

    private void initPreviewPage() {
        // Adds the all-pages preview fragment and keeps it, because checkout reads its material
        // and text lists and fillEditBean edits its beans by page index.
        addFragment(R.id.framelayout_preview, calendarNormalFragmentNew = CalendarNormalFragmentNew.newInstance(CalendarNormalFragmentNew.STYLE_VERTICAL_ALL_PREVIEW_RIGHT, mCalendar), false);
    }

    public boolean getIsBanShi() {
        return isBanshi;
    }

    private boolean isBanshi = false;

    private void initClick() {
        // Two tap areas open and close the picker panel.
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
                // The cart button uploads and then goes straight to adding to the cart; the buy
                // button below goes straight to buying.
                uploadImage(true, false);
            }
        });

        dataBinding.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage(false, true);
            }
        });

        // The rotate button hands the work to the portrait editor and closes this one.
        dataBinding.ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reopens the same draft in the portrait editor with the same pictures, type,
                // draft id and draft flag. The opener's request goes on to it, so a save there
                // still tells the opener which draft is now this work.
                startActivity(new Intent(BuilderPreviewCalendarLandActivity.this, BuilderPreviewCalendarActivity.class)
                        .putParcelableArrayListExtra(BuilderPreviewCalendarActivity.SELECTED_PICTURES, mediaList)
                        .putExtra(BuilderPreviewCalendarActivity.TYPE, mCurrentType)
                        .putExtra(BuilderPreviewCalendarActivity.IS_DRAFT, mIsFromDraft)
                        .putExtra(BuilderPreviewCalendarActivity.DRAFT_ID, mDraftId)
                        .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                finish();
            }
        });
    }

    /**
     * 上传
     */
    public void uploadImage(boolean isShopping, boolean buy) {
        // Check pass: each page that has no image or fails the quality check is listed. Position
        // is 1-based, while the label uses the 0-based index with 0 as the cover; for example i =
        // 2 gives position 3 and label 第2页.
        List<CheckItemData> errorList = new ArrayList<>();
        for (int i = 0; i < mCalendar.size(); i++) {
            ImageEditData data = mCalendar.get(i);
            // Each page must have frame data with a memory image, because the getters are chained
            // without null checks here and in the upload path.
            boolean isEmpty = TextUtils.isEmpty(data.getFrameData().getMemoryImage().getContentImage());
            boolean isLowQuality = !BaseMultipleFragment.isShowTips(data);
            if (isEmpty || isLowQuality) {
                CheckItemData itemData = new CheckItemData();
                itemData.setEmptyPic(isEmpty);
                itemData.setLowQuality(isLowQuality);
                itemData.setPosition(i + 1);
                if (i > 0) {
                    itemData.setMessage("第" + i + "页");
                } else {
                    itemData.setMessage("封面");
                }
                errorList.add(itemData);
            }
        }
        // The dialog shows the flagged pages. Confirming goes on to the upload, and tapping an
        // item jumps to that page.
        BuilderCheckItemDialogFragment dialogFragment = new BuilderCheckItemDialogFragment(this);
        dialogFragment.setData(errorList);
        dialogFragment.setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override
            public void onClick(BuilderCheckItemDialogFragment fragment) {
                //判断图片是否填充
                boolean isLackOfParts = false;
                // Only empty pages block the upload; low-quality pages are shown but may still be
                // uploaded once the user confirms.
                for (ImageEditData data : mCalendar) {
                    if (TextUtils.isEmpty(data.getFrameData().getMemoryImage().getContentImage())) {
                        isLackOfParts = true;
                        break;
                    }
                }
                if (isLackOfParts) {
                    NormalDialogFragment dialog = NormalDialogFragment.newInstance("提示", "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null);
                    dialog.show(getSupportFragmentManager(), dialog.getOurTag());
                    return;
                }
                // Starts at 1 and adds one per page whose path already contains http; for example
                // 5 pages with 2 remote ones give 3. The upload dialog receives this along with
                // the page count.
                int updateCount = 1;
                for (ImageEditData data : mCalendar) {
                    if (data.getFrameData().getMemoryImage().getContentImage().contains("http"))
                        updateCount++;
                }

                //有未上传成功的需要请求
                mUpdateIndex = 0;
                mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", mCalendar.size(), updateCount);
                mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());
                // All page observables run at once on the io scheduler and their results arrive on
                // the main thread, in whatever order they finish.
                Observable.merge(getUpdateObservable(mCalendar))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<UploadMaterialData>>() {
                            @Override
                            public void onCompleted() {
                                // Completion with fewer successes than pages means some responses
                                // failed (onNext ignores those), so the upload dialog is replaced
                                // by an error dialog.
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
                                // A missing or failed response is not counted, so the run cannot
                                // reach the finish branch below.
                                if (response == null || !response.isStatus()) {
                                    return;
                                }
                                mUpdateIndex++;
                                UploadMaterialData data = response.getData();
                                String path = data.getLocalPath();
                                int index = data.getIndex();
                                // The page index stamped in getUpdateObservable routes each
                                // out-of-order result back to its own page.
                                ImageEditData editData = mCalendar.get(index);
                                FrameData frameData = editData.getFrameData();
                                ImageData imageData = frameData.getMemoryImage();
                                // Skips the write-back for a page whose image changed while the
                                // upload was in flight. mUpdateIndex has already been incremented,
                                // so such a result still counts toward completion.
                                if (imageData.getContentImage().equals(path)) {
                                    imageData.setMaterialId(data.getId());
                                    imageData.setRemoteScaleSize((float) data.getZoomScale());
                                    //填充MaterialEditBean数据
                                    fillEditBean(frameData, index);
                                }
                                // Only real uploads of local files move the upload dialog's
                                // progress; reused remote images do not.
                                if (!path.contains("http"))
                                    mUploadDialogFragment.updateNum();

                                // After the last page succeeds, the cover's frame data (index 0)
                                // describes the whole order; a wall calendar cover is forced to
                                // its fixed size first.
                                if (mUpdateIndex == mCalendar.size()) {
                                    ImageEditData selectEditData = mCalendar.get(0);
                                    if (mCurrentType == Constants.TYPE_CALENDAR) {
                                        selectEditData.getFrameData().setSize("260X380");
                                    }
                                    // Stores the cover in the shared helper, where the order
                                    // screens can read it.
                                    SuitableSizeHelper.getHelper().addEditDataSinglePic(selectEditData);
                                    buildDataAndStartNextActivity(selectEditData.getFrameData(), isShopping, buy);
                                }
                            }
                        });
            }
        })
                .setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
                    @Override
                    public void itemClick(BuilderCheckItemDialogFragment fragment, int position) {
                        fragment.dismiss();
                        // Converts the 1-based item position back to a page index, posts it, then
                        // closes this screen.
                        EventBus.getDefault().post(new SelectPageEvent(position - 1));
                        finish();
                    }
                })
                .show(this);
    }

    /**
     * Maps the frame type to an order type code. A wall calendar forces its size, and a desk
     * calendar moves the shape type into the colour and clears the shape; other types keep size
     * and shape. A type not listed keeps the previous typeCode. The shared Works from
     * SuitableSizeHelper is filled in, and the flags then pick the next step.
     */
    private void buildDataAndStartNextActivity(FrameData frameData, boolean isShopping, boolean buy) {
        typeName = frameData.getTitle();
        Works works = null;
        workSize = frameData.getSize();
        worksColor = "";
        shapeType = frameData.getShapeType();
        if (frameData.getType() == Constants.TYPE_CALENDAR) {
            typeCode = "wallCalendar";
            workSize = "260X380";
        }
        else if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) { //台历
            typeCode = "deskCalendar";
            worksColor = frameData.getShapeType();
            shapeType = "";
        }
        else if (frameData.getType() == Constants.TYPE_SENIOR) {
            typeCode = "seniorYear";
        }
        else if (frameData.getType() == Constants.TYPE_COLLECTION) {
            typeCode = "littleCollection";
        }
        else if (frameData.getType() == Constants.TYPE_VOYAGE) {
            typeCode = "voyage";
        }
        else if (frameData.getType() == Constants.TYPE_PICK_UP_LIGHT_SET) {
            typeCode = "pickUpLightSet";
        }
        else if (frameData.getType() == Constants.TYPE_PICK_UP_BABY_TIME) {
            typeCode = "babyTime";
        }
        sku = frameData.getSku();
        price = frameData.getPrice();
        works = SuitableSizeHelper.getHelper().getWorks();
        // The cover's material id stands for the work, while the per-page materials come from the
        // preview fragment below.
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
        List<MaterialEditBean> materialList = calendarNormalFragmentNew.getMaterialList();
        for (MaterialEditBean bean : materialList) {
            // Only desk calendars get a template number: 3 for that one SKU and 1 for the others.
            // Other types keep what the fragment set.
            if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
                if (frameData.getSku().equals("F20005")) {
                    bean.setTemplateNumber(3);
                } else {
                    bean.setTemplateNumber(1);
                }
            }

        }
        works.setMaterialEdit(calendarNormalFragmentNew.getMaterialList());
        List<TextEditBean> textEditBeanList = calendarNormalFragmentNew.getTextEditList();
        // Text edits are attached only when the fragment returns a list.
        if (textEditBeanList != null)
            works.setTextEdit(textEditBeanList);
        // The upload dialog is closed before any next screen or sheet appears.
        mUploadDialogFragment.dismiss();
        //选择加入购物车还是直接购买

        if (isShopping) {
            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
            addShoppingCart();
        } else if (buy) {
            buy();
        } else {

            mDialogBuy = new BottomSheetDialog(this);
            View view = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
            mDialogBuy.setContentView(view);
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Measures the sheet's content at most one screen width in both directions, then uses
            // that height as the peek height so the sheet opens showing the whole content.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST);
            view.measure(widthMeasureSpec, widthMeasureSpec);
            behavior.setPeekHeight(view.getMeasuredHeight());
            //加入购物车
            View shopping_cart = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
            if (shopping_cart != null) {
                // Throttled so that a double tap cannot add the same work to the cart twice.
                ThrottleFirstClickHelper.throttleFirst(shopping_cart, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogBuy.dismiss();
                        trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
                        addShoppingCart();
                    }
                });
            }

            //直接购买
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
            View tv_cancel = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
            if (tv_cancel != null) {
                //取消
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCompleteOrAddCarOrBuynow(typeName + "取消");
                        mDialogBuy.dismiss();
                    }
                });
            }
            // Clears the bottom sheet container's background so the layout's own background and
            // corners show.
            View bottomSheet = mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            mDialogBuy.show();

        }

    }

    /**
     * Cleared when the user backs out of the progress dialog, so a late response then only
     * dismisses the dialog and does not open the cart.
     */
    private boolean isStartShoppingCart = true;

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
        // Sends the Works filled in by buildDataAndStartNextActivity.
        Works works = SuitableSizeHelper.getHelper().getWorks();
        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(works)
                , new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        fragment.dismiss();
                        // On success, refreshes the home cart state, posts RemoveDraftEvent(true)
                        // and opens the cart screen.
                        if (isStartShoppingCart && response != null && response.isStatus()) {
                            HomeFragmentFactory.getInstance().updateShoppingCart();
                            EventBus.getDefault().post(new RemoveDraftEvent(true));
                            ShoppingCartActivity.start(getApplicationContext());
                        }
                    }
                });
    }

    /**
     * Count of successful upload responses in the current run; the run is complete when it equals
     * mCalendar.size().
     */
    private int mUpdateIndex = 0;

    /**
     * Builds one observable per page that has an image. A path with http emits a success built
     * from the stored material id and scale, with no network call; a local path is uploaded. Each
     * result is stamped with the page's template number, path and index, so that onNext can tell
     * where it belongs; for example a local cover and a remote page 1 give two observables stamped
     * 0 and 1.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(List<ImageEditData> calendar) {
        List<Observable<Response<UploadMaterialData>>> observables = new ArrayList<>();
        MaterialLibraryTask task = new MaterialLibraryTask();
        //获取要上传的数据
        for (int i = 0; i < calendar.size(); i++) {
            ImageEditData data = calendar.get(i);
            ImageData imageData = data.getFrameData().getMemoryImage();
            String path = imageData.getContentImage();
            String templateNumber = data.getIsVertical();
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            Observable<Response<UploadMaterialData>> observable;
            if (path.contains("http")) {
                //网络图片已上传过，直接使用已有的素材数据
                observable = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                    @Override
                    public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
                        // Builds the response by hand, with status "1", the stored material id and
                        // the remote scale, then completes at once.
                        Response<UploadMaterialData> response = new Response<UploadMaterialData>();
                        response.setStatus("1");
                        UploadMaterialData uploadMaterialData = new UploadMaterialData();
                        uploadMaterialData.setId(imageData.getMaterialId());
                        uploadMaterialData.setTemplateNumber(templateNumber);
                        uploadMaterialData.setZoomScale(imageData.getRemoteScaleSize());
                        response.setData(uploadMaterialData);
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }
                });
            } else {
                //本地图片需要上传
                String passId = AppProfile.getUserInfo().getPassId();
                String utoken = AppProfile.getUserInfo().getUser().getUtoken();
                observable = task.uploadMaterial(utoken, passId, "android", "evderen", path)
                        .retry(new Func2<Integer, Throwable, Boolean>() {
                            @Override
                            public Boolean call(Integer integer, Throwable throwable) {
                                // RxJava 1 passes the retry attempt count starting at 1, so a
                                // failing upload is resubscribed for attempts 1 to 3, which is
                                // four tries in all, before the error reaches onError.
                                if (integer <= 3) return true;
                                Observable.error(new UpdateException());
                                return false;
                            }
                        });
            }
            // Final copy of the loop index for the map function below.
            final int index = i;
            Observable<Response<UploadMaterialData>> tempObservable = observable.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                @Override
                public Response<UploadMaterialData> call(Response<UploadMaterialData> uploadMaterialDataResponse) {
                    // Only successful responses are stamped; failed ones pass through unchanged
                    // and are dropped by onNext.
                    if (uploadMaterialDataResponse != null && uploadMaterialDataResponse.isStatus()) {
                        UploadMaterialData data = uploadMaterialDataResponse.getData();
                        data.setTemplateNumber(templateNumber);
                        data.setLocalPath(path);
                        data.setIndex(index);
                    }
                    return uploadMaterialDataResponse;
                }
            });
            observables.add(tempObservable);
        }
        return observables;
    }

    /**
     * Copies the page's uploaded material id and remote scale into the preview fragment's material
     * bean for the same page index; it is called only when the page still holds the uploaded path.
     */
    private void fillEditBean(FrameData frameData, int index) {
        MaterialEditBean bean = calendarNormalFragmentNew.getTargetMaterial(index);
        ImageData imageData = frameData.getMemoryImage();
        bean.setMaterialId(imageData.getMaterialId());
        bean.setScale(imageData.getRemoteScaleSize());
    }

    /**
     * Asks the server about the user's order history, records the buy event, and opens the order
     * screen with one of two titles depending on whether the data is the string "true".
     */
    private void buy() {
        RetrofitHelper.subscribe(RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken())
                , new Action1<Response<String>>() {
                    @Override
                    public void call(Response<String> response) {
                        trackCompleteOrAddCarOrBuynow(typeName + "直接购买");
                        if ("true".equals(response.getData())) {
                            GeneralActivity.start(BuilderPreviewCalendarLandActivity.this, GeneralActivity.ORDER, "填写订单", 0);
                        } else {
                            GeneralActivity.start(BuilderPreviewCalendarLandActivity.this, GeneralActivity.ORDER, "确认订单", 0);
                        }
                    }
                });
    }

    /**
     * Title of the cover frame, set in buildDataAndStartNextActivity and used in event names and
     * tracking fields.
     */
    private String typeName;

    /**
     * Sends an analytics event named by type, with the name, SKU, price as a string, type code and
     * size captured at checkout.
     */
    private void trackCompleteOrAddCarOrBuynow(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("名称", typeName);
        map.put("SKU", sku);
        map.put("价格", price + "");
        map.put("类型编码", typeCode);
        map.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, type, map);
    }

    /**
     * Exposes the picker's image view to the fragments.
     */
    public ImageView getSelectImage() {
        return dataBinding.ivSelect;
    }

    /**
     * 获取当前用户点击的那一个fragment布局对象
     */
    private CalendarEditContentItemFragmentNew getCurrentEditFragment() {
        // Scans all fragments attached to this activity and returns the first edit page whose
        // position equals mCurrentPosition, or null when none matches.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof CalendarEditContentItemFragmentNew) {
                CalendarEditContentItemFragmentNew fragment = (CalendarEditContentItemFragmentNew) f;
                if (fragment.getCurrentPosition() == mCurrentPosition) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Returns the focused image view of the current edit page.
     */
    public ImageView getDestImage() {
        ImageView ivFocusView = getCurrentEditFragment().getIvFocusView();
        return ivFocusView;
    }

    /**
     * Shows a progress dialog and saves on an io thread: it forces the wall calendar cover size,
     * saves or updates the draft, and then reads back the id. On the main thread it reports the
     * outcome, returns the id to the opener and may close the screen.
     */
    private void saveDraftData() {
        ProgressDialogFragment saveDialog = ProgressDialogFragment.newInstance("保存中，请稍等");
        saveDialog.show(getSupportFragmentManager(), saveDialog.getOurTag());
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                ImageDraftManager manager = AppProfile.getImageDraftManager();
                //挂历封面按固定尺寸保存
                if (mCurrentType == Constants.TYPE_CALENDAR) {
                    mCalendar.get(0).getFrameData().setSize("260X380");
                }
                boolean isSaveSuccess = false;
                // A work not yet a draft is saved as a new draft, and a successful save marks it
                // as one. Otherwise the draft with mDraftId is overwritten, stamped with the
                // current time.
                if (!mIsFromDraft) {
                    isSaveSuccess = manager.saveDraft(mCalendar, mCurrentType);
                    mIsFromDraft = isSaveSuccess;
                } else {
                    DraftData data = new DraftData(mDraftId, new Date(), mCurrentType);
                    data.setEditDataList(mCalendar);
                    isSaveSuccess = manager.updateDraft(data);
                }
                // Both paths store the draft under a new id, listed last; keeping it lets the next
                // update on this screen replace this draft.
                if (isSaveSuccess) {
                    // Reads the stored drafts and takes the last one's id, which is the id under
                    // which this save was stored.
                    List<DraftData> saved = manager.queryDraft();
                    mDraftId = saved.get(saved.size() - 1).getId();
                }
                subscriber.onNext(isSaveSuccess);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSaveSuccess) {
                        saveDialog.dismiss();
                        if (isSaveSuccess) {
                            ToastUtil.show("保存成功");
                            // Tells the opener which draft is now this work.
                            setResult(RESULT_OK, new Intent().putExtra(DRAFT_ID, mDraftId));
                            // With isBack set, the base class's back handling closes the screen,
                            // bypassing this class's onBackPressed; otherwise the flag is set back
                            // to true for the next save.
                            if (isBack)
                                BuilderPreviewCalendarLandActivity.super.onBackPressed();
                            else isBack = true;
                        } else {
                            ToastUtil.show("保存失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An exception in the save closes the dialog, shows its text and reports
                        // it to the analytics SDK.
                        saveDialog.dismiss();
                        ToastUtil.show("发生异常：" + throwable.toString());
                        MobclickAgent.reportError(getApplicationContext(), throwable);
                    }
                });
    }
}
