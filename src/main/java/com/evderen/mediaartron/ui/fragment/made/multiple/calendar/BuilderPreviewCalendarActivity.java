/*
 * Runs the portrait calendar editing screen. It reads the chosen media and the product type from
 * the launching Intent, takes the page edit list from the CalendarDataManager singleton, and shows
 * those pages in a CalendarNormalFragmentNew preview beside a panel for picking images that can be
 * opened and closed. Image picks arrive as EventBus events and go to the edit fragment for the
 * current pager page; any image path that no longer appears on a page is then posted for removal.
 * Checkout first checks each page for a missing or low-quality image, then uploads local images
 * with RxJava and writes the results back into the pages by index. Once the count of successful
 * responses reaches the page count, it fills the shared Works object and either adds it to the
 * cart or starts an order. Drafts are saved off the main thread, and the new draft id is kept so
 * later saves replace that draft; it is also returned to the opener.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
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
import com.evderen.mediaartron.databinding.ActivityBuilderPreviewCalendarBinding;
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
import java.util.Iterator;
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
 * 日历作品编辑页
 */

public class BuilderPreviewCalendarActivity extends AppBaseActivity<ActivityBuilderPreviewCalendarBinding> implements ViewPager.OnPageChangeListener {
    /**
     * Intent extra keys written by the static launchers and read back in initView. The draft flag
     * is also read there by its literal text, which matches IS_DRAFT, so both spellings have to
     * stay equal.
     */
    public static final String TYPE = "ContentType";
    public static final String POSITION = "Position";
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    public static final String CALENDAR= "calendar";
    public static final String IS_DRAFT = "mIsFromDraft";//是否来自草稿箱
    public static final String DRAFT_ID = "mDraftId";
    public static final String CALENDAR_BEAN = "calendarBean";
    /**
     * Request code used only by the startFromDraft overload that launches for a result.
     * onActivityResult treats this code together with RESULT_OK as a save report whose DRAFT_ID
     * extra names the draft.
     */
    public static final int REQUEST_CODE_SAVE_SUCCESS = 1111;

    /**
     * Product fields from price through typeName are set by buildDataAndStartNextActivity and read
     * by trackCompleteOrAddCarOrBuynow. An event is therefore only reported with real values after
     * a build has run.
     */
    private float price;
    private String sku;
    private String typeCode;
    private String workSize;
    private String shapeType;
    private String worksColor;
    private String typeName;
    /**
     * Product type from the TYPE extra, with Constants.TYPE_CALENDAR as the default. It decides
     * the forced 260X380 size on save and upload, and it is passed on to the preview and landscape
     * screens.
     */
    private int mCurrentType;
    /**
     * 原始数据
     */
    private ArrayList<BaseMedia> mediaList;
    /**
     * 编辑数据
     */
    private List<ImageEditData> mCalendar;
    /**
     * 新的数据集合1
     */
    private List<CalendarPreviewData.CalendarListBean> calendarListBeans;
    private List<String> beforeDataList;

    /**
     * Upload progress dialog for the current checkout. It is replaced on every upload run and
     * dismissed by the error handlers or by buildDataAndStartNextActivity.
     */
    private ImageUploadDialogFragment mUploadDialogFragment ;

    private EditText editTextModel;
    private BottomSheetDialog mDialogBuy;

    /**
     * Draft identity. While mIsFromDraft is false, a save creates a new draft; once it is true,
     * saves update the draft named by mDraftId. A successful save or a save report from a child
     * screen switches to update mode.
     */
    private String mDraftId;
    private boolean mIsFromDraft;

    /**
     * isStartShoppingCart is cleared when the cart progress dialog is backed out, so a late
     * response won't open the cart. isBack is cleared by the toolbar save button so that a
     * successful save keeps the screen open.
     */
    private boolean isStartShoppingCart = true;
    private boolean isBack = true;

    private float scaleFactor;
    private int toolBarHeight;
    private int statusBarHeight;
    /**
     * Page index from the POSITION extra, defaulting to 0 when the launcher gave none.
     */
    private int position = 0;
    /**
     * True while the image selection panel is shown. onPageSelected uses it to decide whether the
     * current page is laid out for full-screen preview.
     */
    private boolean open = false;
    private boolean isScaling;
    private int windowHeight,windowWidth;
    /**
     * Pager page that is showing. getCurrentEditFragment matches it against each edit fragment's
     * own position.
     */
    private int mCurrentPosition;
    private boolean isBanshi = false;
    /**
     * Counts upload responses with a success status in the current run. It is reset before each
     * run and compared with the page count to detect completion or a failed upload.
     */
    private int mUpdateIndex = 0;

    private BaseFragmentPagerAdapter mPagerAdapter;
    private CalendarPreviewFragmentNew calendarPreviewFragmentNew;
    private CalendarNormalFragmentNew calendarNormalFragmentNew;

    private List<SeniorDoublePageData> mVoyageDoublePageData;
    private List<SeniorModuleType> moduleTypes;
    private SeniorPreviewFragmentNew seniorPreviewFragment;

    private TabFragmentNew tabFragmentNew;

    /**
     * Convenience launcher that forwards to the six-argument overload with the draft flag false.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures, int currentType,
                             ArrayList<ImageEditData> calendar, List<CalendarPreviewData.CalendarListBean> calendarListBeans) {
        start(activity, selectedPictures, currentType,false,calendar,calendarListBeans);
    }

    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures, int currentType,
                             boolean isFromDraft, ArrayList<ImageEditData> calendar, List<CalendarPreviewData.CalendarListBean> calendarListBeans) {
        // The page edit list is not put in the Intent; initView reads it from CalendarDataManager.
        // Only the media, type, draft flag and calendar beans travel as extras.
        Intent intent = new Intent(activity, BuilderPreviewCalendarActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, currentType);
        intent.putExtra(IS_DRAFT, isFromDraft);
        intent.putParcelableArrayListExtra(CALENDAR_BEAN, (ArrayList<? extends Parcelable>) calendarListBeans);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures, int currentType,
                             boolean isFromDraft,ArrayList<ImageEditData> calendar) {
        Intent intent = new Intent(activity, BuilderPreviewCalendarActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, currentType);
        intent.putExtra(IS_DRAFT, isFromDraft);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures, int currentType, boolean isFromDraft) {
        Intent intent = new Intent(activity, BuilderPreviewCalendarActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, currentType);
        intent.putExtra(IS_DRAFT, isFromDraft);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, ArrayList<BaseMedia> selectedPictures, int currentType,int position, boolean isFromDraft) {
        Intent intent = new Intent(activity, BuilderPreviewCalendarActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedPictures);
        intent.putExtra(TYPE, currentType);
        intent.putExtra(POSITION, position);
        intent.putExtra(IS_DRAFT, isFromDraft);
        activity.startActivity(intent);
    }

    /**
     * Only launcher that starts for a result. A successful save here comes back to the opener
     * through setResult with REQUEST_CODE_SAVE_SUCCESS and the new draft id.
     */
    public static void startFromDraft(Activity activity, ArrayList<BaseMedia> mediaList,
                                      ArrayList<ImageEditData> editDataList, int type, String draftId, boolean isFromDraft) {
        Intent intent = new Intent(activity, BuilderPreviewCalendarActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, mediaList);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, isFromDraft);
        intent.putExtra(DRAFT_ID, draftId);
        activity.startActivityForResult(intent, REQUEST_CODE_SAVE_SUCCESS);
    }

    /**
     * Opens a stored draft by id alone, with no media extras and the draft flag fixed to true.
     */
    public static void startFromDraft(Activity activity, int type, String draftId) {
        Intent intent = new Intent(activity, BuilderPreviewCalendarActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, true);
        intent.putExtra(DRAFT_ID, draftId);
        activity.startActivity(intent);
    }

    /**
     * Reports whether the image selection panel is open.
     */
    public boolean getOpenStatus(){
        return open;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the ButterKnife fields etInput, groupInput and tvConfirm to views of this
        // activity's layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered for the whole activity lifetime and unregistered in onDestroy. Page and image
        // selection events reach this screen only while it is registered.
        EventBus.getDefault().register(this);
        //屏幕方向，整个Activity生命周期都不变
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mCurrentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        mediaList = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        // The edit list is the shared list held by CalendarDataManager, not a copy from the
        // Intent. Edits made here, uploads and draft saves all change that same list.
        mCalendar = CalendarDataManager.getInstance().getPageData();
        calendarListBeans = getIntent().getParcelableArrayListExtra(CALENDAR_BEAN);
        mIsFromDraft = getIntent().getBooleanExtra("mIsFromDraft",false);
        position = getIntent().getIntExtra(POSITION,0);
        mDraftId = getIntent().getStringExtra(DRAFT_ID);
        statusBarHeight = UIUtils.getStatusBarHeight();
        toolBarHeight = UIUtils.getDefaultToolbarHeight();
        windowHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        windowWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;
        // Click listeners are wired before the preview fragment is added. The preview fragment
        // receives mCalendar, so that list must already be loaded by this point.
        initClick();
        initPreviewPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_preview_calendar;
    }

    /**
     * Hides the soft keyboard for etInput when the source view is the confirm view; clicks from
     * any other view do nothing.
     */
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_confirm) {
            UIUtils.hiddenKeyboard(etInput);
        }
    }

    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.group_input)
    Group groupInput;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the event bus stops delivering events to
        // this finished activity.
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

        // The preview button passes the current media, type and draft identity, so the preview
        // screen works on the same draft this screen last saved.
        mToolbar.getRootView().findViewById(R.id.iv_liulan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转至预览页
                BuilderPreviewActivity.startFromDraft(BuilderPreviewCalendarActivity.this, mediaList, mCurrentType, mDraftId, mIsFromDraft);
            }
        });

        mToolbar.getRootView().findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isBack makes a successful save stay on this screen; the save callback
                // sets the flag back to true afterwards.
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
        // Page 0 is the base/cover; every later page shows two edit page numbers. For example,
        // position 3 gives (3-1)*2 = 4 and 3*2-1 = 5, so the title reads 编辑页4/5.
        setTitle(position == 0 ? "底面/封面" : String.format("编辑页%d/%d",(position-1) * 2, position *2 - 1));

        mCurrentPosition = position;
        // The new page gets the full-screen preview layout only while the selection panel is
        // closed, so it matches what showSelectImagePage would set.
        changeCenterPageSize(!open);
        calendarPreviewFragmentNew.selectPosition(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Leaves without saving; only a save reached through saveDraftData writes a draft.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child editor that saved a draft reports its id here. Keeping that id and switching to
        // update mode means the next save on this screen updates that draft.
        if(requestCode == REQUEST_CODE_SAVE_SUCCESS && resultCode == Activity.RESULT_OK){
            mIsFromDraft = true;
            mDraftId = data.getStringExtra(BuilderPreviewActivity.DRAFT_ID);
        }else {
            // Any other result is read as an image picker result. When at least one image came
            // back, the single-picture edit data held by SuitableSizeHelper goes to both the
            // current edit fragment and the preview fragment.
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            if (medias != null && medias.size() > 0) {
                ImageEditData editDataSinglePic = SuitableSizeHelper.getHelper().getEditDataSinglePic();
                getCurrentEditFragment().onGetMessage(editDataSinglePic);
                calendarPreviewFragmentNew.onGetMessageNo(editDataSinglePic);
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectPageEvent event){
        // Moves the pager to the page index carried by the event, which in turn fires
        // onPageSelected.
        dataBinding.viewPager.setCurrentItem(event.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {
        // The snapshot has to be taken before the edit fragment applies the pick. sendEventBus
        // compares it with the list after the pick to find images that left the pages.
        List<String> beforeList = getBeforeDataList();
        getCurrentEditFragment().onGetMessage(event);
        boolean isStick = event.ivDest.getTag(R.id.indexForTotal) instanceof Integer;
        sendEventBus(beforeList);
    }

    /**
     * Collects the image path of each page after the edit, keyed by path. It then posts every
     * earlier path that no longer appears on any page. For example, if the paths were a and b
     * before and are b and c after, only a is posted. A path listed twice before is posted twice.
     */
    private void sendEventBus(List<String> beforeList){
        Map<String,ImageData> afterMap = new HashMap<>();
        Iterator<ImageEditData> iterator = mCalendar.iterator();
        while (iterator.hasNext()){
            FrameData frameData = iterator.next().getFrameData();
            // Pages without frame data, without a memory image or with an empty path add nothing,
            // so they can never cause a removal.
            if(frameData != null){
                ImageData imageData = frameData.getMemoryImage();
                if(imageData != null){
                    String path = imageData.getContentImage();
                    if(!TextUtils.isEmpty(path)){
                        afterMap.put(path,imageData);
                    }
                }
            }
        }

        List<String> needRemove = new ArrayList<>();//需要移除的内容
        Iterator<String> iterator1 = beforeList.iterator();
        while (iterator1.hasNext()){
            String next = iterator1.next();
            ImageData imageData = afterMap.get(next);
            if(imageData == null){
                needRemove.add(next);
            }
        }
        RemovePreViewImageEvent event = new RemovePreViewImageEvent(needRemove);
        EventBus.getDefault().post(event);
    }

    /**
     * Returns the non-empty image paths of all pages, in page order; duplicates are kept.
     */
    private List<String> getBeforeDataList(){
        List<String> list = new ArrayList<>();
        Iterator<ImageEditData> iterator = mCalendar.iterator();
        while (iterator.hasNext()){
            FrameData frameData = iterator.next().getFrameData();
            if(frameData != null){
                ImageData imageData = frameData.getMemoryImage();
                if(imageData != null){
                    String path = imageData.getContentImage();
                    if(!TextUtils.isEmpty(path)){
                        list.add(path);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Switches between the preview and the selection panel, hides the rotate button while
     * selecting, and lays out the current page to match. The open flag is stored first so
     * getOpenStatus and onPageSelected read the new state.
     */
    public void showSelectImagePage(boolean open) {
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

    private void changeCenterPageSize(boolean isFullScreenPreview){
        if(getCurrentEditFragment() != null){
            getCurrentEditFragment().refreshLayout(isFullScreenPreview);
        }
    }

    private void initPreviewPage() {
        // This fragment holds the material and text edit lists that buildDataAndStartNextActivity
        // copies into Works. fillEditBean also writes upload results into it by page index.
        calendarNormalFragmentNew = CalendarNormalFragmentNew.newInstance(CalendarNormalFragmentNew.STYLE_VERTICAL_ALL_PREVIEW, mCalendar);
        addFragment(R.id.framelayout_preview,calendarNormalFragmentNew,false);
    }

    public boolean getIsBanShi(){
        return isBanshi;
    }

    private void initClick(){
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

        // The cart icon and the buy button both run the same page check and upload; only the
        // action after the upload differs.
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
            public void onClick(View v) {
                // Hands the same media, type and draft info to the landscape editor with no edit
                // list, then finishes so only that screen remains. The opener's request goes on to
                // it, so a save there still tells the opener which draft is now this work.
                startActivity(new Intent(BuilderPreviewCalendarActivity.this, BuilderPreviewCalendarLandActivity.class)
                        .putParcelableArrayListExtra(BuilderPreviewCalendarLandActivity.SELECTED_PICTURES, mediaList)
                        .putExtra(BuilderPreviewCalendarLandActivity.TYPE, mCurrentType)
                        .putExtra(BuilderPreviewCalendarLandActivity.IS_DRAFT, mIsFromDraft)
                        .putExtra(BuilderPreviewCalendarLandActivity.DRAFT_ID, mDraftId)
                        .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                finish();
            }
        });
    }


    /**
     * Builds one check item for each page with an empty image or a quality flag, numbered from 1.
     * Page 0 is labelled 封面 and page i is labelled 第i页. This loop expects every page to have frame
     * data and a memory image.
     */
    public void uploadImage(boolean isAddShoppingCart, boolean buyNow) {
        // 检查每页是否已填图及图片质量，在对话框里显示有问题的页
        List<CheckItemData> checkItemList = new ArrayList<>();
        for (int i = 0; i < mCalendar.size(); i++) {
            ImageEditData data = mCalendar.get(i);
            FrameData frameData = data.getFrameData();
            String contentImage = frameData.getMemoryImage().getContentImage();
            boolean emptyPic = TextUtils.isEmpty(contentImage);
            boolean lowQuality = !BaseMultipleFragment.isShowTips(data);
            if(emptyPic || lowQuality){
                CheckItemData checkItemData = new CheckItemData();
                checkItemData.setEmptyPic(emptyPic);
                checkItemData.setLowQuality(lowQuality);
                checkItemData.setPosition(i +1);
                // Example: the third page has i = 2, so it gets position 3 and the message 第2页.
                if(i > 0){
                    checkItemData.setMessage("第" + i + "页");
                }else {
                    checkItemData.setMessage("封面");
                }
                checkItemList.add(checkItemData);
            }
        }
        BuilderCheckItemDialogFragment selectImageDialog = new BuilderCheckItemDialogFragment(BuilderPreviewCalendarActivity.this);
        selectImageDialog.setData(checkItemList);
        selectImageDialog.setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override
            public void onClick(BuilderCheckItemDialogFragment dialogFragment) {
                // Confirming still blocks when any page has no image: a notice is shown instead of
                // uploading. Pages that are only low quality can go on to upload.
                boolean hasEmpty = false;
                for (ImageEditData data : mCalendar) {
                    if (TextUtils.isEmpty(data.getFrameData().getMemoryImage().getContentImage())) {
                        NormalDialogFragment dialogFragment2 = NormalDialogFragment.newInstance("提示", "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null);
                        dialogFragment2.show(getSupportFragmentManager(), dialogFragment2.getOurTag());
                        hasEmpty = true;
                        break;
                    }
                }

                if (!hasEmpty) {
                    // uploadCount starts at 1 and adds one for each page whose path already
                    // contains http. For example, 13 pages with 4 remote images give 5. That
                    // number is passed to the dialog together with the page count.
                    int uploadCount = 1;
                    for (ImageEditData data : mCalendar) {
                        String contentImage = data.getFrameData().getMemoryImage().getContentImage();
                        if (contentImage.contains("http")) {
                            uploadCount++;
                        }
                    }

                    mUpdateIndex = 0;
                    mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", mCalendar.size(), uploadCount);
                    mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());

                    // merge subscribes to all page streams at once, so responses can arrive in any
                    // order. Each response carries its page index for that reason.
                    Observable.merge(getUpdateObservable(mCalendar))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Response<UploadMaterialData>>() {
                                @Override
                                public void onCompleted() {
                                    // Completion with fewer successful responses than pages means
                                    // at least one response was missing or unsuccessful. For
                                    // example, with 13 pages and one failed status, mUpdateIndex
                                    // ends at 12, so the error dialog is shown.
                                    if (mUpdateIndex < mCalendar.size()) {
                                        mUploadDialogFragment.dismiss();
                                        NormalDialogFragment dialog = NormalDialogFragment
                                                .newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                        dialog.show(getSupportFragmentManager(), dialog.getOurTag());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    mUploadDialogFragment.dismiss();

                                    NormalDialogFragment dialog = NormalDialogFragment
                                            .newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                    dialog.show(getSupportFragmentManager(), dialog.getOurTag());
                                }

                                @Override
                                public void onNext(Response<UploadMaterialData> response) {
                                    // Unsuccessful responses are skipped without counting, which
                                    // leaves mUpdateIndex short of the page count and leads to the
                                    // error dialog in onCompleted.
                                    if (response == null || !response.isStatus()) return;

                                    mUpdateIndex++;
                                    UploadMaterialData materialData = response.getData();
                                    String originPath = materialData.getLocalPath();
                                    int indexForUpdate = materialData.getIndex();
                                    ImageEditData editData = mCalendar.get(indexForUpdate);
                                    FrameData frameData = editData.getFrameData();
                                    ImageData imageData = frameData.getMemoryImage();
                                    String contentImage = imageData.getContentImage();
                                    // The result is applied only if the page still holds the path
                                    // that was uploaded. A page whose image changed meanwhile
                                    // keeps its old material data, but its response still counts.
                                    if (contentImage.equals(originPath)) {
                                        imageData.setMaterialId(materialData.getId());
                                        imageData.setRemoteScaleSize((float) materialData.getZoomScale());
                                        fillEditBean(frameData, indexForUpdate);
                                    }
                                    // Only images uploaded from a local path move the dialog's
                                    // progress; pages that were already remote don't.
                                    if (!originPath.contains("http")) {
                                        mUploadDialogFragment.updateNum();
                                    }
                                    // The last successful response triggers the build. Page 0
                                    // serves as the template for the product's frame data, and a
                                    // wall calendar is forced to the 260X380 size first, the same
                                    // as in saveDraftData.
                                    if (mUpdateIndex == mCalendar.size()) {
                                        ImageEditData templateData = mCalendar.get(0);
                                        if(mCurrentType == Constants.TYPE_CALENDAR){
                                            templateData.getFrameData().setSize("260X380");
                                        }
                                        SuitableSizeHelper.getHelper().addEditDataSinglePic(templateData);
                                        // 全部图片上传完成后生成作品数据
                                        buildDataAndStartNextActivity(templateData.getFrameData(), isAddShoppingCart, buyNow);
                                    }
                                }
                            });
                }
            }
        }).setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
            @Override
            public void itemClick(BuilderCheckItemDialogFragment dialogFragment, int position) {
                // Posts the page's zero-based index, which is position minus 1, to subscribers
                // that are registered at that moment, this activity included, and then closes this
                // screen.
                dialogFragment.dismiss();
                EventBus.getDefault().post(new SelectPageEvent(position -1));
                finish();
            }
        }).show(this);
    }

    /**
     * Derives the product code from the frame type. A desk calendar uses the shape value as its
     * colour and has no shape; a wall calendar always uses the 260X380 size. A type not listed
     * here leaves typeCode with whatever value it held before.
     */
    private void buildDataAndStartNextActivity(FrameData frameData, boolean isAddShoppingCart, boolean buyNow){
        typeName = frameData.getTitle();
        workSize = frameData.getSize();
        worksColor = "";
        shapeType = frameData.getShapeType();
        if (frameData.getType() == Constants.TYPE_CALENDAR) {
            typeCode = "wallCalendar";
            workSize = "260X380";
        }else if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
            typeCode = "deskCalendar";
            worksColor = frameData.getShapeType();
            shapeType = "";
        }else if (frameData.getType() == Constants.TYPE_SENIOR){
            typeCode = "seniorYear";
        } else if (frameData.getType() == Constants.TYPE_COLLECTION){
            typeCode = "littleCollection";
        }else if (frameData.getType() == Constants.TYPE_VOYAGE){
            typeCode = "voyage";
        }else if (frameData.getType() == Constants.TYPE_PICK_UP_LIGHT_SET){
            typeCode = "pickUpLightSet";
        }else if(frameData.getType() == Constants.TYPE_PICK_UP_BABY_TIME){
            typeCode = "babyTime";
        }

        sku = frameData.getSku();
        price = frameData.getPrice();

        // Fills the Works object held by SuitableSizeHelper. addShoppingCart later reads the same
        // instance, so everything has to be set before that call.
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

        List<MaterialEditBean> editBeanList = calendarNormalFragmentNew.getMaterialList();
        for (MaterialEditBean materialEditBean : editBeanList) {
            // For desk calendars each material gets a template number from the SKU: 3 for F20005
            // and 1 for every other SKU. Other types keep the template numbers they already have.
            if(frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR){
                // 台历：F20005 使用3号模板，其余使用1号模板
                if(frameData.getSku().equals("F20005")){
                    materialEditBean.setTemplateNumber(3);
                }else {
                    materialEditBean.setTemplateNumber(1);
                }
            }
        }
        works.setMaterialEdit(calendarNormalFragmentNew.getMaterialList());
        List<TextEditBean> textEditList = calendarNormalFragmentNew.getTextEditList();
        if(textEditList != null){
            works.setTextEdit(textEditList);
        }

        // The upload dialog closes here on success; the error paths close it in onCompleted or
        // onError.
        mUploadDialogFragment.dismiss();
        if (isAddShoppingCart) {
            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
            addShoppingCart();
        } else if (buyNow) {
            buy();
        } else {
            mDialogBuy = new BottomSheetDialog(BuilderPreviewCalendarActivity.this);
            @SuppressWarnings("ConstantConditions") View rootView = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
            mDialogBuy.setContentView(rootView);
            BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) rootView.getParent());
            int width = getResources().getDisplayMetrics().widthPixels;
            // The sheet content is measured with the screen width as an upper bound for both
            // dimensions. Its measured height becomes the peek height, so the sheet opens showing
            // its whole content.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
            rootView.measure(widthSpec, widthSpec);
            int measuredHeight = rootView.getMeasuredHeight();
            mDialogBehavior.setPeekHeight(measuredHeight);
            View viewAdd = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
            if (viewAdd != null) {
                ThrottleFirstClickHelper.throttleFirst(viewAdd, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogBuy.dismiss();
                        trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
                        addShoppingCart();
                    }
                });
            }
            View viewBuy = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_buy);
            if (viewBuy != null) {
                ThrottleFirstClickHelper.throttleFirst(viewBuy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogBuy.dismiss();
                        buy();
                    }
                });
            }
            View viewCancel = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
            if (viewCancel != null) {
                viewCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCompleteOrAddCarOrBuynow(typeName + "取消");
                        mDialogBuy.dismiss();
                    }
                });
            }
            // Makes the sheet's container transparent so only the inflated layout's own background
            // shows.
            FrameLayout bottomSheet = mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            mDialogBuy.show();
        }
    }

    /**
     * Shows a progress dialog, sends the shared Works to the cart service and, on success,
     * refreshes the home cart badge. It then posts a draft removal event and opens the cart.
     */
    private void addShoppingCart() {
        isStartShoppingCart = true;
        ProgressDialogFragment fragment = ProgressDialogFragment.newInstance("正在加入购物车");
        fragment.show(getSupportFragmentManager(), fragment.getOurTag());
        // Backing out of the progress dialog clears isStartShoppingCart, so the cart page is not
        // opened when the request returns.
        fragment.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                isStartShoppingCart = false;
            }
        });
        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(SuitableSizeHelper.getHelper().getWorks()), new Action1<Response>() {
            @Override
            public void call(Response response) {
                fragment.dismiss();
                if (isStartShoppingCart && response != null && response.isStatus()) {
                    HomeFragmentFactory.getInstance().updateShoppingCart();
                    EventBus.getDefault().post(new RemoveDraftEvent(true));
                    // The cart page is started with the application context rather than this
                    // activity's context.
                    ShoppingCartActivity.start(getApplicationContext());
                }
            }
        });
    }

    /**
     * Returns one stream per page with a non-empty image, in page order; pages with no image are
     * left out. Each successful response is stamped with the page's template orientation, its path
     * and its index in the input list, so results can be matched to pages in any order.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(List<ImageEditData> imageDataList) {
        //判断图片是否需要上传至服务器，需要则生成上传Observable，不需要则生成返回一个当前信息的Observable
        List<Observable<Response<UploadMaterialData>>> result = new ArrayList<>();
        MaterialLibraryTask task = new MaterialLibraryTask();

        for (int i = 0; i < imageDataList.size(); i++) {
            final ImageEditData editData = imageDataList.get(i);
            final ImageData image = editData.getFrameData().getMemoryImage();
            final String contentImage = image.getContentImage();
            final String isVertical = editData.getIsVertical();
            if (!TextUtils.isEmpty(contentImage)) {
                Observable<Response<UploadMaterialData>> observable;

                // 路径包含http的视为已经上传至服务器
                if (contentImage.contains("http")) {
                    // A path containing http counts as already uploaded. A success response is
                    // made locally from the stored material id and scale, so no network call is
                    // made for that page.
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
                    String passId = AppProfile.getUserInfo().getPassId();
                    observable = task.uploadMaterial(AppProfile.getUserInfo().getUser().getUtoken(), passId, "android", "evderen", contentImage)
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

                final int index = i;
                Observable<Response<UploadMaterialData>> action = observable.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                    @Override
                    public Response<UploadMaterialData> call(Response<UploadMaterialData> response) {
                        if (response != null && response.isStatus()) {
                            UploadMaterialData data = response.getData();
                            data.setTemplateNumber(isVertical);
                            data.setLocalPath(contentImage);
                            data.setIndex(index);
                        }
                        return response;
                    }
                });

                result.add(action);
            }
        }
        return result;
    }

    /**
     * Copies the page's server material id and scale onto the fragment's matching
     * MaterialEditBean, so Works.setMaterialEdit carries them.
     */
    private void fillEditBean(FrameData frameData, int indexForUpdate) {
        MaterialEditBean materialEditBean = calendarNormalFragmentNew.getTargetMaterial(indexForUpdate);
        ImageData image = frameData.getMemoryImage();
        materialEditBean.setMaterialId(image.getMaterialId());
        materialEditBean.setScale(image.getRemoteScaleSize());
    }

    /**
     * Exception type with no members; it is constructed only in the upload retry predicate.
     */
    private class UpdateException extends Exception {
    }

    private void buy() {
        // Asks the server whether this is the user's first collection order. The string "true"
        // opens the order page titled 填写订单, and any other value opens it titled 确认订单.
        RetrofitHelper.subscribe(RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken()), new Action1<Response<String>>() {

            @Override
            public void call(Response<String> response) {
                String responseStr = response.getData();
                boolean status = "true".equals(responseStr);

                trackCompleteOrAddCarOrBuynow(typeName + "直接购买");
                if (status) {
                    GeneralActivity.start(BuilderPreviewCalendarActivity.this, GeneralActivity.ORDER, "填写订单", 0);
                } else {
                    GeneralActivity.start(BuilderPreviewCalendarActivity.this, GeneralActivity.ORDER, "确认订单", 0);
                }
            }
        });
    }

    /**
     * 上报加入购物车、直接购买、取消等事件
     */
    private void trackCompleteOrAddCarOrBuynow(String eventName) {
        // Values come from the fields set by the last buildDataAndStartNextActivity, and the price
        // is sent as its string form.
        Map<String,String> map = new HashMap<>();
        map.put("名称",typeName);
        map.put("SKU",sku);
        map.put("价格",price+"");
        map.put("类型编码",typeCode);
        map.put("尺寸",workSize);
        ZhugeSdkUtils.tracksWithContent(this,eventName,map);
    }

    public ImageView getSelectImage() {
        return dataBinding.ivSelect;
    }

    /**
     * 获取当前显示的照片编辑页面
     *
     * @return 当前显示的照片编辑页面
     */
    private CalendarEditContentItemFragmentNew getCurrentEditFragment() {
        // Returns the first edit fragment among those currently attached whose own position equals
        // mCurrentPosition, or null when there is none. Callers such as getDestImage need such a
        // fragment to exist.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        CalendarEditContentItemFragmentNew tempFragment;
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof CalendarEditContentItemFragmentNew) {
                tempFragment = (CalendarEditContentItemFragmentNew) fragment;
                if (tempFragment.getCurrentPosition() == mCurrentPosition) {
                    return tempFragment;
                }
            }
        }
        return null;
    }

    /**
     * 获取当前显示的照片编辑页面Activity图片View
     *
     * @return 当前显示的照片编辑页面Activity图片View
     */
    public ImageView getDestImage() {
        return getCurrentEditFragment().getIvFocusView();
    }

    /**
     * 保存草稿数据
     */
    private void saveDraftData() {

        //展示dialog
        ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance("保存中，请稍等");
        // The progress dialog stays up until the save result or the error reaches the main thread.
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());

        // Runs on the io scheduler, and the result is handled on the main thread. A new work is
        // saved as a new draft, and a successful save marks it as one. A work from the draft box
        // is updated under mDraftId with the current date.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {

                boolean saveSuccess = false;
                ImageDraftManager manager = AppProfile.getImageDraftManager();

                // A wall calendar's first page is forced to 260X380 before saving, matching the
                // value the upload path sets.
                if(mCurrentType == Constants.TYPE_CALENDAR){
                    mCalendar.get(0).getFrameData().setSize("260X380");
                }
                if (!mIsFromDraft) {
                    saveSuccess = manager.saveDraft(mCalendar, mCurrentType);
                    // After a successful first save, later saves take the update branch.
                    mIsFromDraft = saveSuccess;
                } else {
                    DraftData data = new DraftData(mDraftId, new Date(), mCurrentType);
                    data.setEditDataList(mCalendar);
                    saveSuccess = manager.updateDraft(data);
                }
                // Both paths store the draft under a new id, listed last; keeping it lets the next
                // update on this screen replace this draft.
                if (saveSuccess) {
                    List<DraftData> saved = manager.queryDraft();
                    mDraftId = saved.get(saved.size() - 1).getId();
                }
                subscriber.onNext(saveSuccess);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        dialogFragment.dismiss();
                        if (aBoolean) {
                            ToastUtil.show("保存成功");
                            // Tells the opener which draft is now this work.
                            setResult(RESULT_OK, new Intent().putExtra(DRAFT_ID, mDraftId));

                            // When the save came from the toolbar button, the screen stays open
                            // and the flag is reset. Otherwise the superclass's back handling runs
                            // rather than this class's onBackPressed.
                            if (isBack) {
                                BuilderPreviewCalendarActivity.super.onBackPressed();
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
                        dialogFragment.dismiss();
                        // Shows the exception text to the user and reports the throwable to Umeng
                        // analytics.
                        ToastUtil.show("发生异常：" + throwable.toString());
                        MobclickAgent.reportError(getApplicationContext(), throwable);
                    }
                });
    }
}
