/*
 * Shows a desk calendar's pages for portrait editing and takes the finished work to the cart or to
 * checkout. The page list is the shared list from CalendarDataManager, held in mCalendar. The
 * preview fragment reads that list, and the upload results and image edits write back into it.
 * Image picks and page jumps arrive as EventBus events, so the activity registers in initView and
 * unregisters in onDestroy. Checkout checks every page, uploads the local images concurrently with
 * RxJava, copies the returned material ids into the preview fragment's material beans, and fills
 * the shared Works before going to the cart or to an order page. Saving stores the page list as a
 * draft and returns that draft's id to the opener.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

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
import com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarEditContentItemFragmentNew;
import com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarPreviewFragmentNew;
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
 * Listens to ViewPager page changes: each selection retitles the screen and resizes the edit
 * fragment whose position matches the new page.
 */
public class BuilderPreviewDeskCalendarActivity extends AppBaseActivity<ActivityBuilderPreviewCalendarBinding>
        implements ViewPager.OnPageChangeListener
{


    /**
     * Told about page selections in onPageSelected, and given the new single-picture edit data
     * when the image picker returns.
     */
    private CalendarPreviewFragmentNew calendarPreviewFragmentNew;
    private SeniorPreviewFragmentNew seniorPreviewFragment;
    private TabFragmentNew tabFragmentNew;
    /**
     * Read only through getIsBanShi; no code in this class changes it from false.
     */
    private boolean isBanshi = false;

    /**
     * Intent extra keys read in initView. DRAFT_ID also carries the saved draft id back to the
     * opener in the result intent.
     */
    public static final String POSITION = "Position";
    public static final String TYPE = "ContentType";
    /**
     * Product type from the TYPE extra, defaulting to Constants.TYPE_CALENDAR. For that type, the
     * first page's size is forced to "260X380" before upload and before saving.
     */
    private int mCurrentType;
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    public static final String CALENDAR = "calendar";
    public static final String CALENDAR_BEAN = "calendarBean";
    public static final String DRAFT_ID = "mDraftId";
    public static final String IS_DRAFT = "mIsFromDraft";
    /**
     * Pages come from the CalendarDataManager singleton, not from the intent, so the calendar
     * argument of the start methods isn't what this screen edits. Index 0 is the cover and index i
     * is page i, which is how uploadImage labels them.
     */
    private List<ImageEditData> mCalendar;
    /**
     * Media chosen before this screen opened; passed on unchanged to the preview and landscape
     * screens.
     */
    private ArrayList<BaseMedia> mediaList;
    /**
     * Taken from the CALENDAR_BEAN extra; null unless the starter used the overload that puts it.
     */
    private List<CalendarPreviewData.CalendarListBean> calendarListBeans;
    private List<String> beforeDataList;
    /**
     * Reset to true at each cart request and cleared if the user backs out of its progress dialog,
     * so a late success then opens no cart.
     */
    private boolean isStartShoppingCart = true;
    private float scaleFactor;

    private boolean isScaling;
    private DeskCalendarNormalFragmentNew calendarNormalFragmentNew;
    private int statusBarHeight;
    private int toolBarHeight;
    private int windowHeight;
    private int windowWidth;

    private EditText editTextModel;
    /**
     * The keyboard for this field is hidden when the confirm view is clicked.
     */
    EditText etInput;
    Group groupInput;
    TextView tvConfirm;

    /**
     * Bottom sheet offering cart, buy or cancel. It is built only when checkout was started with
     * neither the cart flag nor the buy flag.
     */
    private BottomSheetDialog mDialogBuy;
    /**
     * Upload progress dialog. It advances once per newly uploaded local image and is dismissed on
     * error or once every page has a result.
     */
    private ImageUploadDialogFragment mUploadDialogFragment;

    /**
     * Together with mIsFromDraft this decides whether a save creates a draft or updates one. Both
     * are refreshed after each successful save and by a successful save result in
     * onActivityResult.
     */
    private String mDraftId;
    private boolean mIsFromDraft;
    private List<SeniorDoublePageData> mVoyageDoublePageData;
    private BaseFragmentPagerAdapter mPagerAdapter;

    /**
     * Filled by buildDataAndStartNextActivity and reused by the analytics events that follow it.
     */
    private String workSize;
    private String worksColor;
    private String shapeType;

    private List<SeniorModuleType> moduleTypes;
    /**
     * Request code startFromDraft uses, so the opener gets the saved draft id back in the result.
     */
    public static final int REQUEST_CODE_SAVE_SUCCESS = 1111;
    /**
     * True means a successful save closes the screen. The save button clears it so the screen
     * stays open, and the save callback sets it back to true.
     */
    private boolean isBack=true;
    private int position=0;
    /**
     * Whether the image-selection panel is open. While it is open, a page change does not enlarge
     * the centre page.
     */
    private boolean open=false;
    /**
     * Number of successful upload responses in the current checkout. When it reaches
     * mCalendar.size(), every page has material data.
     */
    private int mUpdateIndex = 0;
    /**
     * sku, price, typeCode and typeName are copied from the cover's FrameData at checkout and sent
     * with each analytics event.
     */
    private String sku;
    private float price;
    private String typeCode;
    private String typeName;

    /**
     * Same as the next overload with isFromDraft false.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> mediaList, int type
            , ArrayList<ImageEditData> calendar, List<CalendarPreviewData.CalendarListBean> calendarBeanlist)
    {
        start(activity, mediaList, type, false,  calendar, calendarBeanlist);
    }

    /**
     * The cast needs calendarBeanlist to be an ArrayList at runtime; any other List type throws
     * ClassCastException here. Only this overload puts the calendar beans in the intent.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> mediaList, int type, boolean isFromDraft
            , ArrayList<ImageEditData> calendar, List<CalendarPreviewData.CalendarListBean> calendarBeanlist){
        Intent starter = new Intent(activity, BuilderPreviewDeskCalendarActivity.class);
        starter.putParcelableArrayListExtra(SELECTED_PICTURES,mediaList);
        starter.putExtra(TYPE,type);
        starter.putExtra(IS_DRAFT,isFromDraft);
        starter.putParcelableArrayListExtra(CALENDAR_BEAN, (ArrayList<? extends Parcelable>) calendarBeanlist);
        activity.startActivity(starter);
    }

    /**
     * Puts the same extras as the four-argument overload; the calendar argument isn't placed in
     * the intent.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> mediaList, int type, boolean isFromDraft
            , ArrayList<ImageEditData> calendar){
        Intent starter = new Intent(activity, BuilderPreviewDeskCalendarActivity.class);
        starter.putParcelableArrayListExtra(SELECTED_PICTURES,mediaList);
        starter.putExtra(TYPE,type);
        starter.putExtra(IS_DRAFT,isFromDraft);
        activity.startActivity(starter);
    }

    public static void start(Activity activity, ArrayList<BaseMedia> mediaList, int type, boolean isFromDraft){
        Intent starter = new Intent(activity, BuilderPreviewDeskCalendarActivity.class);
        starter.putParcelableArrayListExtra(SELECTED_PICTURES,mediaList);
        starter.putExtra(TYPE,type);
        starter.putExtra(IS_DRAFT,isFromDraft);
        activity.startActivity(starter);
    }

    /**
     * Also passes a start POSITION, which initView stores in the position field.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> mediaList, int type,int position,boolean isFromDraft){
        Intent starter = new Intent(activity, BuilderPreviewDeskCalendarActivity.class);
        starter.putParcelableArrayListExtra(SELECTED_PICTURES,mediaList);
        starter.putExtra(TYPE,type);
        starter.putExtra(POSITION,position);
        starter.putExtra(IS_DRAFT,isFromDraft);
        activity.startActivity(starter);
    }

    /**
     * Started for a result with REQUEST_CODE_SAVE_SUCCESS, so the opener receives the draft id
     * after a successful save.
     */
    public static void startFromDraft(Activity activity, ArrayList<BaseMedia> mediaList, ArrayList<ImageEditData> calendar, int type
            , String draftId, boolean isFromDraft){
        Intent starter = new Intent(activity, BuilderPreviewDeskCalendarActivity.class);
        starter.putParcelableArrayListExtra(SELECTED_PICTURES,mediaList);
        starter.putExtra(TYPE,type);
        starter.putExtra(IS_DRAFT,isFromDraft);
        starter.putExtra(DRAFT_ID,draftId);
        activity.startActivityForResult(starter,REQUEST_CODE_SAVE_SUCCESS);
    }

    /**
     * Puts no media list, so mediaList is null on the opened screen and is passed on as null to
     * the preview and landscape screens.
     */
    public static void startFromDraft(Activity activity, int type, String draftId){
        Intent starter = new Intent(activity, BuilderPreviewDeskCalendarActivity.class);
        starter.putExtra(TYPE,type);
        starter.putExtra(IS_DRAFT,true);
        starter.putExtra(DRAFT_ID,draftId);
        activity.startActivity(starter);
    }

    /**
     * Returns whether the image-selection panel is open, as last set by showSelectImagePage.
     */
    public boolean getOpenStatus()
    {
        return open;
    }
    @Override protected int getLayoutId()
    {
        return R.layout.activity_builder_preview_calendar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registers before any page state exists, so a SelectPageEvent or SelectImageEvent may
        // arrive before the fragments are in place.
        EventBus.getDefault().register(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mCurrentType = getIntent().getIntExtra(TYPE,Constants.TYPE_CALENDAR);
        mediaList = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        // Read before initPreviewPage, which hands this same list to the preview fragment.
        mCalendar = CalendarDataManager.getInstance().getPageData();
        calendarListBeans = getIntent().getParcelableArrayListExtra(CALENDAR_BEAN);
        mIsFromDraft = getIntent().getBooleanExtra(IS_DRAFT,false);
        position = getIntent().getIntExtra(POSITION,0);
        mDraftId = getIntent().getStringExtra(DRAFT_ID);
        statusBarHeight = UIUtils.getStatusBarHeight();
        toolBarHeight = UIUtils.getDefaultToolbarHeight();
        windowHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        windowWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;
        // Click handlers go on first; the preview fragment is then added over the loaded page
        // list.
        initClick();
        initPreviewPage();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Only the confirm view is handled; it hides the input field's keyboard.
     */
    public void onClick(View v) {
        if (v.getId()==R.id.tv_confirm){
            UIUtils.hiddenKeyboard(etInput);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Balances the registration in initView so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initActionBar()
    {
        super.initActionBar();

        mTvTitle.setText("作品编辑");

        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                onBackPressed();
            }
        });

        mToolbar.getRootView().findViewById(R.id.iv_liulan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the whole-work preview with the current media, type and draft state.
                BuilderPreviewActivity.startFromDraft(BuilderPreviewDeskCalendarActivity.this, mediaList, mCurrentType, mDraftId, mIsFromDraft);
            }
        });

        mToolbar.getRootView().findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the screen open after this save; the save callback sets isBack back to
                // true.
                isBack=false;
                saveDraftData();

            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Closes without saving. The save path reaches the base back handling directly instead.
        finish();

    }

    @Override
    public void onPageSelected(int position)
    {
        // Page 0 is the cover; otherwise the title shows two page numbers. For example, position 2
        // gives (2-1)*2 = 2 and 2*2-1 = 3, so "编辑页2/3".
        String aa = position == 0 ? "底面/封面" : String.format("编辑页%d/%d", (position - 1) * 2, position * 2 - 1);
        setTitle(aa);
        // Must be set before resizing, because getCurrentEditFragment finds the fragment by
        // comparing with this value.
        mCurrentPosition = position;
        // The page is enlarged only while the image panel is closed.
        changeCenterPageSize(!open);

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
        // A successful save in a screen started with REQUEST_CODE_SAVE_SUCCESS turns later saves
        // here into updates of that draft.
        if (requestCode == REQUEST_CODE_SAVE_SUCCESS && resultCode == RESULT_OK) {
            mIsFromDraft = true;
            mDraftId = data.getStringExtra(BuilderPreviewActivity.DRAFT_ID);
        }else {
            // Any other result is treated as the image picker's. With at least one image, the
            // single-picture edit data held by SuitableSizeHelper goes to both the current edit
            // fragment and the preview fragment.
            ArrayList<BaseMedia> media = Boxing.getResult(data);
            if (media!=null&&media.size()>0){
                ImageEditData editData = SuitableSizeHelper.getHelper().getEditDataSinglePic();
                getCurrentEditFragment().onGetMessage(editData);
                calendarPreviewFragmentNew.onGetMessageNo(editData);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectPageEvent event)
    {
        // Jumps the pager to the requested page, which then triggers onPageSelected.
        dataBinding.viewPager.setCurrentItem(event.position);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {
        // Takes the image paths before the edit fragment applies the pick, so sendEventBus can
        // find what the edit removed.
        List<String> beforeMultipleEdit = getBeforeDataList();
        getCurrentEditFragment().onGetMessage(event);
        boolean isReplaceImg = event.ivDest.getTag(R.id.indexForTotal) instanceof Integer;
        sendEventBus(beforeMultipleEdit);
    }

    /**
     * 查找 被删除的 memoryImage
     * @param beforeMultipleEdit
     */
    private void sendEventBus(List<String> beforeMultipleEdit) {
        // Builds a lookup of every image path still in use after the edit, keyed by path.
        Map<String, ImageData> stringMap = new HashMap<>();
        for (ImageEditData imageEditData : mCalendar) {
            FrameData frameData = imageEditData.getFrameData();
            if (frameData!=null){
                ImageData afterMultipleEdit = frameData.getMemoryImage();
                if (afterMultipleEdit!=null&& !TextUtils.isEmpty(afterMultipleEdit.getContentImage())){
                    stringMap.put(afterMultipleEdit.getContentImage(),afterMultipleEdit);
                }
            }
        }
        List<String> stringPaths = new ArrayList<>();
        // Posts each old path that no longer appears. For example, before [a, b] and after [a, c],
        // only b is posted; a path listed twice before and now gone is posted twice. An event is
        // posted even when the list is empty.
        for(String str: beforeMultipleEdit){
            ImageData afterMultipleEdit = stringMap.get(str);
            if (afterMultipleEdit == null){
                stringPaths.add(str);
            }
        }
        EventBus.getDefault().post(new RemovePreViewImageEvent(stringPaths));
    }

    /**
     * Collects the non-empty image paths in page order. Pages without frame data or a memory image
     * are skipped.
     */
    private  List<String> getBeforeDataList() {
        List<String> arrayList = new ArrayList<>();
        for (ImageEditData imageEditData : mCalendar) {
            FrameData frameData = imageEditData.getFrameData();
            if (frameData!=null){
                ImageData afterMultipleEdit = frameData.getMemoryImage();
                if (afterMultipleEdit!=null&& !TextUtils.isEmpty(afterMultipleEdit.getContentImage())){
                    arrayList.add(afterMultipleEdit.getContentImage());
                }
            }
        }
        return arrayList;
    }


    public void showSelectImagePage(boolean show)
    {
        // Stores the panel state first, since onPageSelected and getOpenStatus read it.
        open=show;
        if (show)
        {
            dataBinding.llPreview.setVisibility(View.GONE);
            dataBinding.llSelectImage.setVisibility(View.VISIBLE);

            // The rotate button is hidden while the panel is open, so the landscape screen can't
            // open mid-selection.
            dataBinding.ivRotate.setVisibility(View.GONE);

            changeCenterPageSize(false);
        }
        else
        {
            dataBinding.llPreview.setVisibility(View.VISIBLE);
            dataBinding.llSelectImage.setVisibility(View.GONE);

            dataBinding.ivRotate.setVisibility(View.VISIBLE);
            changeCenterPageSize(true);
        }
    }

    /**
     * 是否放大中间的页面
     *
     * @param enlarge
     */
    private void changeCenterPageSize(boolean enlarge)
    {
        // Does nothing when no edit fragment matches the current page.
        CalendarEditContentItemFragmentNew fragment = getCurrentEditFragment();
        if (fragment != null)
        {
            fragment.refreshLayout(enlarge);
        }
    }

    /**
     * Last selected pager page. It stays 0 until a page is selected.
     */
    private int mCurrentPosition;

    private void initPreviewPage() {

        // The preview fragment shows every page vertically over mCalendar. Checkout later reads
        // its material list, its text list and the material bean for each page index.
        calendarNormalFragmentNew = DeskCalendarNormalFragmentNew.newInstance(DeskCalendarNormalFragmentNew.STYLE_VERTICAL_ALL_PREVIEW, mCalendar);

        addFragment(R.id.framelayout_preview, calendarNormalFragmentNew,false);

    }
    public boolean getIsBanShi() {

        return isBanshi;
    }

    private  void initClick(){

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
            public void onClick(View view) {
                // The cart button runs checkout with the cart flag, and the buy text runs it with
                // the buy flag. With both flags false, the bottom sheet is shown instead.
                uploadImage(true,false);
            }
        });


        dataBinding.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage(false,true);
            }
        });

        dataBinding.ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opener's request goes on to the landscape preview, so a save there still
                // tells the opener which draft is now this work.
                startActivity(new Intent(BuilderPreviewDeskCalendarActivity.this, BuilderPreviewDeskCalendarLandActivity.class)
                        .putParcelableArrayListExtra(BuilderPreviewDeskCalendarLandActivity.SELECTED_PICTURES, mediaList)
                        .putExtra(BuilderPreviewDeskCalendarLandActivity.TYPE, mCurrentType)
                        .putExtra(BuilderPreviewDeskCalendarLandActivity.IS_DRAFT, mIsFromDraft)
                        .putExtra(BuilderPreviewDeskCalendarLandActivity.DRAFT_ID, mDraftId)
                        .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                // This screen closes so only the landscape screen remains in its place.
                finish();
            }
        });

    }

    public void uploadImage(boolean isAddShopCart,boolean isBuy)
    {
        // Lists the pages that have no image or are flagged as low quality. A page counts as low
        // quality when BaseMultipleFragment.isShowTips returns false. Position is one-based: for
        // index 3 the position is 4 and the message is "第3页", and index 0 gives "封面".
        List<CheckItemData> checkItemDatas  = new ArrayList<>();
        for (int i = 0; i <mCalendar.size() ; i++) {
            ImageEditData imageEditData = mCalendar.get(i);
            boolean hasImage = !TextUtils.isEmpty(imageEditData.getFrameData().getMemoryImage().getContentImage());
            boolean showTips = !BaseMultipleFragment.isShowTips(imageEditData);//是否低质量
            if (!hasImage||showTips){
                CheckItemData checkItemData = new CheckItemData();
                checkItemData.setEmptyPic(!hasImage);
                checkItemData.setLowQuality(showTips);
                checkItemData.setPosition(i+1);
                if (i>0){
                    checkItemData.setMessage("第" + i + "页");
                }else {
                    checkItemData.setMessage("封面");
                }
                checkItemDatas.add(checkItemData);
            }
        }

        // The dialog's positive button starts the upload, and tapping a listed item jumps to that
        // page instead.
        BuilderCheckItemDialogFragment builderCheckItemDialogFragment = new BuilderCheckItemDialogFragment(this);
        builderCheckItemDialogFragment.setData(checkItemDatas);
        builderCheckItemDialogFragment.setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override public void onClick(BuilderCheckItemDialogFragment dialogFragment) {
                // Aborts with a notice if any page still lacks an image. From here on, every page
                // therefore produces one upload observable.
                for (ImageEditData imageEditData : mCalendar) {
                    if (TextUtils.isEmpty(imageEditData.getFrameData().getMemoryImage().getContentImage())) {

                        NormalDialogFragment dialog1 = NormalDialogFragment.newInstance("提示", "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null);
                        dialog1.show(getSupportFragmentManager(),dialog1.getOurTag());
                        return;
                    }
                }

                // Starts at 1 and adds one for each page whose path contains "http". With 5 pages,
                // 2 of them remote, the dialog receives 5 and 3.
                int total = 1;//统计已上传过的图片
                for (ImageEditData imageEditData : mCalendar) {
                    if (imageEditData.getFrameData().getMemoryImage().getContentImage().contains("http")) {
                        total++;
                    }
                }

                // Resets the counter for this run. Observable.merge then subscribes to every page
                // observable at once, so uploads run concurrently and results arrive in any order;
                // the index stamped into each result ties it back to its page.
                mUpdateIndex = 0;
                mUploadDialogFragment =
                        ImageUploadDialogFragment.newInstance("上传图片", "上传中", mCalendar.size(), total);
                mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());
                //更新图片
                Observable.merge(getUpdateObservable(mCalendar)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<UploadMaterialData>>()
                        {
                            @Override public void onCompleted()
                            {
                                // A response with a failed status is skipped in onNext without
                                // counting. So completing with fewer counted responses than pages
                                // means some upload was rejected, and the user gets the same error
                                // dialog as on a thrown error.
                                if (mUpdateIndex < mCalendar.size())
                                {
                                    mUploadDialogFragment.dismiss();
                                    NormalDialogFragment errorDialog =
                                            NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                    errorDialog.show(getSupportFragmentManager(), errorDialog.getOurTag());
                                }
                            }

                            @Override public void onError(Throwable e)
                            {
                                // Reached when an upload still fails after its retries, or when
                                // any other error is thrown in the chain.
                                mUploadDialogFragment.dismiss();
                                //弹出对话框
                                NormalDialogFragment errorDialog =
                                        NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                errorDialog.show(getSupportFragmentManager(), errorDialog.getOurTag());
                            }

                            @Override public void onNext(Response<UploadMaterialData> response)
                            {
                                // A failed or missing response neither counts nor changes the
                                // page.
                                if (response == null || !response.isStatus())
                                    return;
                                mUpdateIndex++;
                                UploadMaterialData data = response.getData();
                                String localPath = data.getLocalPath();
                                int index = data.getIndex();
                                FrameData editData = mCalendar.get(index).getFrameData();
                                ImageData memoryImage = editData.getMemoryImage();
                                String contentImage = memoryImage.getContentImage();
                                // The page's image may have been replaced while its upload was in
                                // flight. The result is applied only if the page still shows the
                                // path that was uploaded; either way the response counts.
                                if (contentImage.equals(localPath))
                                {
                                    memoryImage.setMaterialId(data.getId());
                                    memoryImage.setRemoteScaleSize((float) data.getZoomScale());
                                    fillEditBean(editData,index);
                                }
                                // Only pages uploaded in this run advance the progress dialog;
                                // pages already remote were counted in total beforehand.
                                if (!localPath.contains("http")){
                                    mUploadDialogFragment.updateNum();
                                }
                                // The last response triggers the next step. The cover page's
                                // FrameData provides the product fields for the whole work.
                                if (mUpdateIndex == mCalendar.size())
                                {
                                    ImageEditData editData1 = mCalendar.get(0);
                                    if (mCurrentType==Constants.TYPE_CALENDAR) {
                                        editData1.getFrameData().setSize("260X380");
                                    }

                                    SuitableSizeHelper.getHelper().addEditDataSinglePic(editData1);
                                    buildDataAndStartNextActivity(editData1.getFrameData(),isAddShopCart,isBuy);
                                }
                            }
                        });
            }
        }).setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
            @Override
            public void itemClick(BuilderCheckItemDialogFragment builderCheckItemDialogFragment, int position) {
                // Dialog positions are one-based, so position 4 posts page index 3. The screen
                // then finishes.
                builderCheckItemDialogFragment.dismiss();
                EventBus.getDefault().post(new SelectPageEvent(position-1));
                finish();
            }
        }).show(this);

    }


    /**
     * Maps the frame's type to a type code. For a desk calendar the shape type becomes the colour
     * and the shape is left empty. For a type not listed, typeCode keeps its previous value, which
     * is null on the first call.
     */
    private void buildDataAndStartNextActivity(FrameData frameData, boolean isAddShopCart, boolean isBuy)
    {
        typeName = frameData.getTitle();
        workSize = frameData.getSize();
        worksColor = "";
        shapeType = frameData.getShapeType();
        if (frameData.getType() == Constants.TYPE_CALENDAR)
        {
            typeCode = "wallCalendar";
            workSize = "260X380";
        }else if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR)
        {
            typeCode = "deskCalendar";
            worksColor = frameData.getShapeType();
            shapeType = "";
        }else if (frameData.getType() == Constants.TYPE_SENIOR)
        {
            typeCode = "seniorYear";
        }else if (frameData.getType() == Constants.TYPE_COLLECTION)
        {
            typeCode = "littleCollection";
        }else if (frameData.getType() == Constants.TYPE_VOYAGE)
        {
            typeCode = "voyage";
        }else if (frameData.getType() == Constants.TYPE_PICK_UP_LIGHT_SET)
        {
            typeCode = "pickUpLightSet";
        }else if (frameData.getType() == Constants.TYPE_PICK_UP_BABY_TIME)
        {
            typeCode = "babyTime";
        }
        sku = frameData.getSku();
        price = frameData.getPrice();
        // Fills the Works object shared through SuitableSizeHelper; the cart request reads that
        // same object.
        Works works = SuitableSizeHelper.getHelper().getWorks();
        works
                .setWorksName(frameData.getTitle())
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
        // For desk calendars each material bean gets template number 3 when the SKU is "F20005"
        // and 1 otherwise. Other types leave the beans as they are.
        for (MaterialEditBean item : materialList) {
            if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR){
                if (frameData.getSku().equals("F20005")){
                    item.setTemplateNumber(3);
                }else {
                    item.setTemplateNumber(1);
                }
            }
        }
        works.setMaterialEdit(calendarNormalFragmentNew.getMaterialList());
        List<TextEditBean> textEditList = calendarNormalFragmentNew.getTextEditList();
        // Text edits are attached only when the preview fragment returns a list.
        if (textEditList!=null){
            works.setTextEdit(textEditList);
        }
        // The upload dialog closes here only on the success path; the error paths close it in the
        // subscriber.
        mUploadDialogFragment.dismiss();
        if (isAddShopCart)
        {
            //加入购物车
            trackCompleteOrAddCarOrBuynow(typeName+"加入购物车");
            // The cart path sends an analytics event first. The buy path sends its own event
            // inside buy.
            addShoppingCart();
        }
        else if(isBuy) {
            buy();
        }else {
            mDialogBuy = new BottomSheetDialog(this);
            View view = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
            mDialogBuy.setContentView(view);
            // Measures the sheet's content at most the screen width wide, then uses that height as
            // the peek height so the sheet opens showing all of it.
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(((View) view.getParent()));
            int w = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                    View.MeasureSpec.AT_MOST);
            view.measure(w, w);
            bottomSheetBehavior.setPeekHeight(view.getMeasuredHeight());
            View tvAddSc = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
            if (tvAddSc != null)
            {
                // Throttled so repeated taps don't add the work to the cart more than once.
                ThrottleFirstClickHelper.throttleFirst(tvAddSc, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        mDialogBuy.dismiss();
                        //加入购物车
                        trackCompleteOrAddCarOrBuynow(typeName+"加入购物车");
                        addShoppingCart();

                    }
                });
            }
            View tvBuy = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_buy);
            if (tvBuy != null)
            {
                ThrottleFirstClickHelper.throttleFirst(tvBuy, new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        mDialogBuy.dismiss();
                        buy();
                    }
                });
            }
            View tvCancel = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
            if (tvCancel != null)
            {
                tvCancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        trackCompleteOrAddCarOrBuynow(typeName+"取消");
                        mDialogBuy.dismiss();
                    }
                });
            }
            FrameLayout bottomSheet = mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
            // Clears the sheet container's background so only the inflated layout's own background
            // shows.
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            mDialogBuy.show();
        }
    }

    private void addShoppingCart()
    {
        // Reset for this request. Backing out of the progress dialog clears it, and the response
        // then only dismisses the dialog.
        isStartShoppingCart = true;
        ProgressDialogFragment progressDialogFragment =
                ProgressDialogFragment.newInstance("正在加入购物车");
        progressDialogFragment.show(getSupportFragmentManager(), progressDialogFragment.getOurTag());
        progressDialogFragment.setOnBackPressListener(new Action0()
        {
            @Override public void call()
            {
                isStartShoppingCart = false;
            }
        });
        Works works = SuitableSizeHelper.getHelper().getWorks();
        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(works), new Action1<Response>()
        {
            @Override public void call(Response response)
            {
                progressDialogFragment.dismiss();
                // On success the cart count is refreshed, a RemoveDraftEvent(true) is posted, and
                // the cart screen opens from the application context.
                if (isStartShoppingCart && response != null && response.isStatus())
                {
                    HomeFragmentFactory.getInstance().updateShoppingCart();
                    EventBus.getDefault().post(new RemoveDraftEvent(true));
                    ShoppingCartActivity.start(getApplicationContext());
                }
            }
        });
    }


    /**
     * Thrown type created inside the upload retry predicate.
     */
    private class UpdateException extends Exception
    {
    }

    /**
     * Builds one observable per page that has an image path; pages with an empty path add none. A
     * remote path needs no upload, so it gets a one-item success response built from the stored
     * material id and scale. A local path is uploaded with the current user's token and pass id.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(List<ImageEditData> calendars) {

        List<Observable<Response<UploadMaterialData>>> observables = new ArrayList<>();
        MaterialLibraryTask task = new MaterialLibraryTask();
        for (int i = 0; i < calendars.size(); i++)
        {
            ImageEditData editData = calendars.get(i);
            ImageData memoryImage = editData.getFrameData().getMemoryImage();
            Observable<Response<UploadMaterialData>> observable;
            final int index = i;
            final String contentImage = memoryImage.getContentImage();
            final String isVertical = editData.getIsVertical();
            if (!TextUtils.isEmpty(contentImage))
            {
                if (contentImage.contains("http"))
                {
                    // 已上传过的图片直接返回已有的素材信息
                    observable = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>()
                    {
                        @Override public void call(Subscriber<? super Response<UploadMaterialData>> subscriber)
                        {
                            Response<UploadMaterialData> response = new Response<>();
                            response.setStatus("1");
                            UploadMaterialData data = new UploadMaterialData();
                            data.setId(memoryImage.getMaterialId());
                            data.setTemplateNumber(isVertical);
                            data.setZoomScale(memoryImage.getRemoteScaleSize());
                            response.setData(data);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    });
                }
                else
                {
                    String passId = AppProfile.getUserInfo().getPassId();

                    // In RxJava 1 the retry predicate receives the attempt count starting at 1.
                    // Returning true while it is at most 3 allows up to four attempts before the
                    // error reaches the subscriber.
                    observable = task.uploadMaterial(AppProfile.getUserInfo().getUser().getUtoken(), passId, "android", "evderen", contentImage)
                            .retry(new Func2<Integer, Throwable, Boolean>()
                            {
                                @Override public Boolean call(Integer num, Throwable throwable)
                                {
                                    if (num <= 3)
                                    {
                                        return true;
                                    }
                                    Observable.error(new UpdateException());
                                    return false;
                                }
                            });
                }
                // On a successful response, stamps the orientation flag, the uploaded path and the
                // page index into the data so onNext can find the page and check whether it
                // changed.
                observables.add(observable.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>()
                {
                    @Override public Response<UploadMaterialData> call(Response<UploadMaterialData> response)
                    {
                        if (response!=null&&response.isStatus()){
                            UploadMaterialData data = response.getData();
                            data.setTemplateNumber(isVertical);
                            data.setLocalPath(contentImage);
                            data.setIndex(index);
                        }
                        return response;
                    }


                }));
            }
        }
        return observables;
    }


    private void fillEditBean(FrameData frameData,int posotion){
        // Copies the server material id and scale into the preview fragment's bean for the same
        // page, so the Works material list carries server values.
        MaterialEditBean targetMaterial = calendarNormalFragmentNew.getTargetMaterial(posotion);
        ImageData memoryImage = frameData.getMemoryImage();
        targetMaterial.setMaterialId(memoryImage.getMaterialId());
        targetMaterial.setScale(memoryImage.getRemoteScaleSize());
    }
    private void buy(){
        // Asks the server whether this is the user's first order. A data value of exactly "true"
        // opens the order page titled "填写订单"; any other value, null included, opens it titled
        // "确认订单".
        RetrofitHelper.subscribe(RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken()), new Action1<Response<String>>()
        {
            @Override public void call(Response<String> stringResponse)
            {
                String data = stringResponse.getData();

                boolean isFirst = "true".equals(data);

                trackCompleteOrAddCarOrBuynow(typeName+"直接购买");
                if (isFirst) {
                    GeneralActivity.start(BuilderPreviewDeskCalendarActivity.this, GeneralActivity.ORDER,
                            "填写订单", 0);
                } else {
                    GeneralActivity.start(BuilderPreviewDeskCalendarActivity.this, GeneralActivity.ORDER,
                            "确认订单", 0);
                }
            }
        });
    }
    private void trackCompleteOrAddCarOrBuynow(String value){
        // Sends the name, SKU, price, type code and size set by the last
        // buildDataAndStartNextActivity call, under the given event name.
        Map<String, String> content = new HashMap<>();
        content.put("名称", typeName);
        content.put("SKU", sku);
        content.put("价格", "" + price);
        content.put("类型编码", typeCode);
        content.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, value,
                content);

    }



    /**
     * Gives fragments the selection image view from this layout.
     */
    public ImageView getSelectImage()
    {
        return dataBinding.ivSelect;
    }

    /**
     * Scans every fragment in the support manager and returns the first edit fragment whose
     * position equals mCurrentPosition, or null if none does. Callers other than
     * changeCenterPageSize use the result without a null check.
     */
    private CalendarEditContentItemFragmentNew getCurrentEditFragment()
    {
        for (Fragment frag : getSupportFragmentManager().getFragments())
        {
            if (frag instanceof CalendarEditContentItemFragmentNew)
            {
                CalendarEditContentItemFragmentNew fragment = (CalendarEditContentItemFragmentNew) frag;
                if (fragment.getCurrentPosition() == mCurrentPosition)
                {
                    return fragment;
                }
            }
        }
        return null;
    }
    /**
     * Returns the focused image view of the current page's edit fragment.
     */
    public ImageView getDestImage()
    {
        CalendarEditContentItemFragmentNew currentFragment = getCurrentEditFragment();
        return currentFragment.getIvFocusView();
    }

    /**
     * The save runs on the io scheduler. A new draft is created unless this screen came from a
     * draft or has saved one, in which case the draft with mDraftId is updated with the current
     * date.
     */
    private void saveDraftData()
    {
        // The progress dialog stays up until the save result or error arrives on the main thread.
        ProgressDialogFragment fragment = ProgressDialogFragment.newInstance("保存中，请稍等");
        fragment.show(getSupportFragmentManager(), fragment.getOurTag());
        Observable.create(new Observable.OnSubscribe<Boolean>()
        {
            @Override public void call(Subscriber<? super Boolean> subscriber)
            {
                ImageDraftManager manager = AppProfile.getImageDraftManager();
                boolean saveSuccess;
                // Same size rule for wall calendars as at checkout, applied before storing.
                if (mCurrentType == Constants.TYPE_CALENDAR) {
                    mCalendar.get(0).getFrameData().setSize("260X380");
                }
                if (!mIsFromDraft)
                {
                    // A failed first save leaves mIsFromDraft false, so the next save tries to
                    // create a draft again.
                    saveSuccess = manager.saveDraft(mCalendar, mCurrentType);
                    mIsFromDraft = saveSuccess;
                }
                else
                {
                    // The update replaces the draft with id mDraftId, stamped with the current
                    // date, using the current page list.
                    DraftData draft = new DraftData(mDraftId, new Date(), mCurrentType);
                    draft.setEditDataList(mCalendar);
                    saveSuccess = manager.updateDraft(draft);
                }
                // Both paths store the draft under a new id, listed last; keeping it lets the next
                // update on this screen replace this draft.
                if (saveSuccess)
                {
                    List<DraftData> saved = manager.queryDraft();
                    mDraftId = saved.get(saved.size() - 1).getId();
                }
                // Emits exactly one result, so the success callback runs once per save.
                subscriber.onNext(saveSuccess);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>()
                {
                    @Override public void call(Boolean saveSuccess)
                    {
                        // On success the result intent is set before any close, so the opener
                        // reads the latest draft id.
                        fragment.dismiss();
                        if (saveSuccess)
                        {
                            ToastUtil.show("保存成功");
                            // Tells the opener which draft is now this work.
                            setResult(RESULT_OK, new Intent().putExtra(DRAFT_ID, mDraftId));
                            // With isBack true the screen closes through the base back handling,
                            // skipping this class's onBackPressed. Otherwise the flag is restored
                            // so the next save behaves the default way.
                            if (isBack) {
                                BuilderPreviewDeskCalendarActivity.super.onBackPressed();
                            }else {
                                isBack = true;
                            }
                        }
                        else
                        {
                            ToastUtil.show("保存失败");
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override public void call(Throwable throwable)
                    {
                        // Errors thrown while saving close the dialog, show the throwable's text,
                        // and go to the analytics error report.
                        fragment.dismiss();
                        ToastUtil.show("发生异常：" + throwable.toString());
                        // 只记录错误报告使用reportError API
                        MobclickAgent.reportError(getApplicationContext(), throwable);
                    }
                });
    }
}
