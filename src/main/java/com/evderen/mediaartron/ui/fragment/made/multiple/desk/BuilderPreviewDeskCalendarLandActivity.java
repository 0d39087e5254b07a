/*
 * Runs a landscape editing screen for a calendar work. It takes its page list from
 * CalendarDataManager and shows a preview fragment. It switches between that preview and an
 * image-select panel, while EventBus events move the edit pager and swap images. The cart and buy
 * buttons call uploadImage, which checks every page, merges one upload observable per page and
 * counts successes in mUpdateIndex. When every page has reported, it fills the Works object from
 * SuitableSizeHelper and then adds to the cart or opens an order. Drafts are written on an io
 * thread, and the resulting draft id goes back to the opener as the activity result.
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
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
 * Of the three ViewPager.OnPageChangeListener callbacks, only onPageSelected has a body. It keeps
 * mCurrentPosition in step with the edit pager, and getCurrentEditFragment depends on that value.
 */
public class BuilderPreviewDeskCalendarLandActivity extends AppBaseActivity<ActivityBuilderPreviewLandCalendarBinding>  implements ViewPager.OnPageChangeListener {

    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * Intent extra keys. initView reads TYPE with Constants.TYPE_CALENDAR as the default when the
     * extra is absent, and POSITION with 0 as the default.
     */
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    public static final String TYPE = "ContentType";
    public static final String POSITION = "Position";
    /**
     * IS_DRAFT and DRAFT_ID seed mIsFromDraft and mDraftId. These two decide whether saveDraftData
     * creates a new draft or updates an existing one.
     */
    public static final String IS_DRAFT = "mIsFromDraft";
    public static final String DRAFT_ID = "mDraftId";
    public static final String CALENDAR = "calendar";

    /**
     * The calendar bean list is read back into calendarListBeans. It is only put into the Intent
     * by the six-argument start overload.
     */
    public static final String CALENDAR_BEAN = "calendarBean";

    /**
     * The request code used by startFromDraft. onActivityResult also checks it before reading a
     * returned draft id.
     */
    public static final int REQUEST_CODE_SAVE_SUCCESS = 1111;

    /**
     * Delegates to the six-argument overload with the draft flag set to false, so the screen
     * always starts as a new, unsaved work.
     */
    public static void start(Activity context, ArrayList<BaseMedia> list, int type, ArrayList<ImageEditData> mEditData, List<CalendarPreviewData.CalendarListBean> listBean) {
        start(context, list, type, false, mEditData,listBean);
    }

    /**
     * The calendar bean list is cast to ArrayList to put it as a parcelable list. A List of any
     * other implementation throws ClassCastException here, before the activity starts.
     */
    public static void start(Activity context, ArrayList<BaseMedia> list, int type, boolean mIsFromDraft, ArrayList<ImageEditData> mEditData, List<CalendarPreviewData.CalendarListBean> listBean) {
        Intent intent = new Intent(context, BuilderPreviewDeskCalendarLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, list);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, mIsFromDraft);
        intent.putParcelableArrayListExtra(CALENDAR_BEAN, (ArrayList<? extends Parcelable>) listBean);
        context.startActivity(intent);
    }

    /**
     * Puts the same picture, type and draft-flag extras as the overload above, but no calendar
     * beans, so calendarListBeans is read back as null.
     */
    public static void start(Activity context, ArrayList<BaseMedia> list, int type, boolean mIsFromDraft, ArrayList<ImageEditData> mEditData) {
        Intent intent = new Intent(context, BuilderPreviewDeskCalendarLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, list);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, mIsFromDraft);
        context.startActivity(intent);
    }

    /**
     * Starts the screen with pictures, type and draft flag only. The POSITION extra falls back to
     * 0 in initView.
     */
    public static void start(Activity context, ArrayList<BaseMedia> list, int type, boolean mIsFromDraft) {
        Intent intent = new Intent(context, BuilderPreviewDeskCalendarLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, list);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, mIsFromDraft);
        context.startActivity(intent);
    }

    /**
     * The only launcher that sets POSITION; initView stores it in the position field.
     */
    public static void start(Activity context, ArrayList<BaseMedia> list, int type, int position, boolean mIsFromDraft) {
        Intent intent = new Intent(context, BuilderPreviewDeskCalendarLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, list);
        intent.putExtra(TYPE, type);
        intent.putExtra(POSITION, position);
        intent.putExtra(IS_DRAFT, mIsFromDraft);
        context.startActivity(intent);
    }

    /**
     * Starts for a result under REQUEST_CODE_SAVE_SUCCESS. A successful save later sets RESULT_OK
     * with the draft id, so the opener learns which draft holds the work.
     */
    public static void startFromDraft(Activity context, ArrayList<BaseMedia> list, ArrayList<ImageEditData> mEditData, int type, String draftId, boolean mIsFromDraft) {
        Intent intent = new Intent(context, BuilderPreviewDeskCalendarLandActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, list);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, mIsFromDraft);
        intent.putExtra(DRAFT_ID, draftId);
        context.startActivityForResult(intent, REQUEST_CODE_SAVE_SUCCESS);
    }

    /**
     * Puts no picture list, so mediaList is null on this path and is passed on as null by the
     * preview and rotate buttons. It uses plain startActivity, so the result set after a save
     * reaches no one.
     */
    public static void startFromDraft(Activity context, int type, String draftId) {
        Intent intent = new Intent(context, BuilderPreviewDeskCalendarLandActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, true);
        intent.putExtra(DRAFT_ID, draftId);
        context.startActivity(intent);
    }

    /**
     * Cleared when the user backs out of the cart progress dialog. The pending request still
     * completes, but its callback then skips the cart refresh and navigation.
     */
    private boolean isStartShoppingCart = true;
    /**
     * True means a successful save also closes the screen. The toolbar save button sets it to
     * false for one save, and the success path sets it back to true.
     */
    private boolean isBack = true;
    private int position = 0;
    private ArrayList<BaseMedia> mediaList;
    /**
     * Whether the image-select panel is showing. onPageSelected passes its negation to
     * changeCenterPageSize, so a page drawn while the panel is open is not kept at the same size.
     */
    private boolean open = false;
    private TabFragmentNew tabFragmentNew;
    private SeniorPreviewFragmentNew seniorPreviewFragment;
    private boolean isBanshi = false;

    private boolean isScaling;
    private float scaleFactor;

    /**
     * The preview fragment created in initPreviewPage. Checkout reads the material and text-edit
     * lists from it, and fillEditBean writes uploaded ids into it by page index.
     */
    private DeskCalendarNormalFragmentNew calendarNormalFragmentNew;
    private CalendarPreviewFragmentNew calendarPreviewFragmentNew;
    private int windowWidth;
    private int windowHeight;
    private int statusBarHeight;
    private int toolBarHeight;
    /**
     * The product type from the TYPE extra. For Constants.TYPE_CALENDAR, both saving and checkout
     * force the cover page's size to 260X380.
     */
    private int mCurrentType;
    /**
     * Index of the page selected in the edit pager, starting at 0. Only fragments whose
     * getCurrentPosition equals it count as the current edit page.
     */
    private int mCurrentPosition;
    /**
     * Pages in order, where index 0 is the cover. Upload indices, check-item positions and
     * fillEditBean all index into this list.
     */
    private List<ImageEditData> mCalendar;
    private List<CalendarPreviewData.CalendarListBean> calendarListBeans;
    private ImageUploadDialogFragment mUploadDialogFragment;
    //上传的position，用于比较；
    private int mUpdateIndex = 0;
    private List<SeniorDoublePageData> mVoyageDoublePageData;
    private List<SeniorModuleType> moduleTypes;
    private EditText editTextModel;
    private List<String> beforeDataList;

    /**
     * Order details filled by buildDataAndStartNextActivity. They are kept as fields so the later
     * analytics calls report the same name, SKU, price, type code and size.
     */
    private String workSize;
    private String worksColor;
    private String shapeType;
    private String typeCode;
    private String typeName;
    private String sku;
    private float price;


    /**
     * Returns the open flag as last set by showSelectImagePage; it starts as false.
     */
    public boolean getOpenStatus() {
        return open;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_preview_land_calendar;
    }

    /**
     * Registers with EventBus before anything else so the page and image events can reach this
     * screen. Then it locks the orientation to landscape and reads the launch extras, and only
     * then sets up clicks and the preview fragment.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //注册EventBus事件
        EventBus.getDefault().register(this);
        //强制横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //初始化内容
        mCurrentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        // Null when started through the short startFromDraft overload.
        mediaList = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        // The pages come from CalendarDataManager and not from the Intent. Every later loop over
        // mCalendar assumes this list is non-null.
        mCalendar = CalendarDataManager.getInstance().getPageData();
        calendarListBeans = getIntent().getParcelableArrayListExtra(CALENDAR_BEAN);
        // Defaults to false, so a launch without the flag is treated as a new work and its first
        // save creates a draft.
        mIsFromDraft = getIntent().getBooleanExtra(IS_DRAFT, false);
        position = getIntent().getIntExtra(POSITION, 0);
        // Null unless a draft launcher supplied it. saveDraftData only uses it once mIsFromDraft
        // is true.
        mDraftId = getIntent().getStringExtra(DRAFT_ID);

        //窗口高度等
        statusBarHeight = UIUtils.getStatusBarHeight();
        toolBarHeight = UIUtils.getDefaultToolbarHeight();
        windowHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        windowWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;
        //初始化点击
        initClick();
        //初始化预览
        initPreviewPage();
    }

    /**
     * Pairs with the register call in initView, so events stop reaching this activity once it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // The root view is searched so the preview and save icons are found anywhere in the
        // window's view tree, not only inside the toolbar.
        View rightView = mToolbar.getRootView();
        View vLiuLan = rightView.findViewById(R.id.iv_liulan);
        vLiuLan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the preview screen with the current draft id and flag. A RESULT_OK reply
                // under REQUEST_CODE_SAVE_SUCCESS is handled in onActivityResult, which takes on
                // the returned draft id.
                BuilderPreviewActivity.startFromDraft(BuilderPreviewDeskCalendarLandActivity.this, mediaList, mCurrentType, mDraftId, mIsFromDraft);
            }
        });
        View vSave = rightView.findViewById(R.id.iv_save);
        vSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With isBack false, a successful save keeps the screen open; the success path
                // then sets isBack back to true.
                isBack = false;
                saveDraftData();
            }
        });
    }

    /**
     * Closes the screen without saving. Only the save path calls the base class's onBackPressed.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Sets the title, records the page, resizes the edit page and moves the preview to match. Page
     * 0 is titled as the cover; any later page p shows 2(p-1)/2p-1, so p=3 gives 4/5.
     */
    @Override
    public void onPageSelected(int position) {
        setTitle(position == 0 ? "底面/封面" : String.format("编辑页%d/%d", 2 * (position - 1), 2 * position - 1));
        mCurrentPosition = position;

        // When the select panel is closed, !open is true and the edit page is drawn at its
        // same-size layout.
        changeCenterPageSize(!open);
        //edit页滑动。修改预览
        calendarPreviewFragmentNew.selectPosition(position, true);
    }

    /**
     * A RESULT_OK under REQUEST_CODE_SAVE_SUCCESS records the returned draft id and returns early,
     * skipping both the Boxing read and the super call. That path assumes data is non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SAVE_SUCCESS) {
            if (resultCode == RESULT_OK) {
                mIsFromDraft = true;
                mDraftId = data.getStringExtra(BuilderPreviewActivity.DRAFT_ID);
                return;
            }
        }
        // Boxing's result list is only checked for being non-empty. The edit data actually applied
        // comes from SuitableSizeHelper's single-picture entry, which goes to both the current
        // edit fragment and the preview.
        ArrayList<BaseMedia> result = Boxing.getResult(data);
        if (result != null && result.size() > 0) {
            ImageEditData imageEditData = SuitableSizeHelper.getHelper().getEditDataSinglePic();
            getCurrentEditFragment().onGetMessage(imageEditData);
            calendarPreviewFragmentNew.onGetMessageNo(imageEditData);
        }
        // The super call runs last, after the image result has been applied.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Also receives the event that uploadImage posts when a check item is tapped, so the pager
     * jumps to that page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectPageEvent event) {
        //点击跳转编辑页,并且调用setCurrentItem让编辑页滑动到给定的位置
        ((ActivityBuilderPreviewLandCalendarBinding) dataBinding).viewPager.setCurrentItem(event.position);
    }

    /**
     * Takes the page image paths before the edit fragment applies the new image. sendEventBus can
     * then compare them with the paths afterwards and report the ones no longer used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {
        List<String> beforeDataList = getBeforeDataList();
        //接收到消息处理消息
        getCurrentEditFragment().onGetMessage(event);
        boolean tag = event.ivDest.getTag(R.id.indexForTotal) instanceof Integer;
        //通知删除不再使用的预览图片
        sendEventBus(beforeDataList);
    }


    /**
     * Builds a set of the image paths still on the pages, then keeps every earlier path that is
     * not in it. For example, earlier [a, b] and now [a, c] posts [b]. The event is posted even
     * when the list is empty, and a repeated earlier path is listed once for each time it appears.
     */
    private void sendEventBus(List<String> beforeDataList) {
        Map<String, ImageData> maps = new HashMap<>();
        for (ImageEditData imageEditData : mCalendar) {
            FrameData frameData = imageEditData.getFrameData();
            if (frameData == null) {
                continue;
            }
            ImageData memoryImage = frameData.getMemoryImage();
            if (memoryImage == null) {
                continue;
            }
            String url = memoryImage.getContentImage();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            maps.put(url, memoryImage);
        }

        List<String> res = new ArrayList<>();
        // Only the keys of the map are used; the ImageData values just make lookups non-null.
        for (String removePath : beforeDataList) {
            if (maps.get(removePath) == null) {
                res.add(removePath);
            }
        }
        EventBus.getDefault().post(new RemovePreViewImageEvent(res));
    }

    /**
     * Collects every page's content image path in page order, keeping duplicates. Pages without a
     * frame, without a memory image or with an empty path are skipped, the same filter
     * sendEventBus uses.
     */
    private List<String> getBeforeDataList() {
        List<String> res = new ArrayList<>();
        for (ImageEditData imageEditData : mCalendar) {
            FrameData frameData = imageEditData.getFrameData();
            if (frameData == null) {
                continue;
            }
            ImageData memoryImage = frameData.getMemoryImage();
            if (memoryImage == null) {
                continue;
            }
            String url = memoryImage.getContentImage();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            res.add(url);
        }
        return res;
    }


    /**
     * Stores the flag first so getOpenStatus and onPageSelected see the new state. Opening hides
     * the preview and rotate button and draws the edit page at its other size; closing reverses
     * both.
     */
    public void showSelectImagePage(boolean open) {
        this.open = open;
        if (open) {
            ((ActivityBuilderPreviewLandCalendarBinding) dataBinding).llPreview.setVisibility(View.GONE);
            ((ActivityBuilderPreviewLandCalendarBinding) dataBinding).llSelectImage.setVisibility(View.VISIBLE);
            ((ActivityBuilderPreviewLandCalendarBinding) dataBinding).ivRotate.setVisibility(View.GONE);
            changeCenterPageSize(false);

        } else {
            ((ActivityBuilderPreviewLandCalendarBinding) dataBinding).llPreview.setVisibility(View.VISIBLE);
            ((ActivityBuilderPreviewLandCalendarBinding) dataBinding).llSelectImage.setVisibility(View.GONE);
            ((ActivityBuilderPreviewLandCalendarBinding) dataBinding).ivRotate.setVisibility(View.VISIBLE);
            changeCenterPageSize(true);
        }
    }

    /**
     * 放大或缩小编辑页
     */
    private void changeCenterPageSize(boolean isSameSize) {
        // Null when no attached edit fragment has the current position; the resize is then skipped
        // rather than failing.
        CalendarEditContentItemFragmentNew fragment = getCurrentEditFragment();
        if (fragment != null) {
            fragment.refreshLayout(isSameSize);
        }
    }

    //初始化预览页面
    private void initPreviewPage() {
        // The preview fragment gets the same mCalendar list the checkout loops read. Checkout
        // later pulls its material and text lists from this fragment.
        calendarNormalFragmentNew = DeskCalendarNormalFragmentNew.newInstance(DeskCalendarNormalFragmentNew.STYLE_VERTICAL_ALL_PREVIEW_RIGHT, mCalendar);
        addFragment(R.id.framelayout_preview, calendarNormalFragmentNew, false);
    }

    public boolean getIsBanShi() {
        return isBanshi;
    }

    //初始化点击
    private void initClick() {
        ((ActivityBuilderPreviewLandCalendarBinding) dataBinding).vShowSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectImagePage(true);
            }
        });
        ((ActivityBuilderPreviewLandCalendarBinding) dataBinding).vHideSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectImagePage(false);
            }
        });


        ((ActivityBuilderPreviewLandCalendarBinding) dataBinding).ivShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart button passes isShoppingCart=true, so after upload
                // buildDataAndStartNextActivity goes straight to addShoppingCart.
                uploadImage(true, false);

            }
        });

        ((ActivityBuilderPreviewLandCalendarBinding) dataBinding).tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buy button passes isBuy=true, so after upload it goes straight to buy().
                uploadImage(false, true);

            }
        });

        ((ActivityBuilderPreviewLandCalendarBinding) dataBinding).ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the same draft id and draft flag to the portrait editor, then finishes so
                // that only one editor stays open. The opener's request goes on to it, so a save
                // there still tells the opener which draft is now this work.
                startActivity(new Intent(BuilderPreviewDeskCalendarLandActivity.this, BuilderPreviewDeskCalendarActivity.class)
                        .putParcelableArrayListExtra(BuilderPreviewDeskCalendarActivity.SELECTED_PICTURES, mediaList)
                        .putExtra(BuilderPreviewDeskCalendarActivity.TYPE, mCurrentType)
                        .putExtra(BuilderPreviewDeskCalendarActivity.IS_DRAFT, mIsFromDraft)
                        .putExtra(BuilderPreviewDeskCalendarActivity.DRAFT_ID, mDraftId)
                        .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                finish();
            }
        });
    }

    /**
     * Collects one check item for each page that is empty or low quality and shows them in a
     * dialog. The confirm button re-checks for empty pages and then uploads all pages at once. The
     * order is only built after every page has reported a successful response.
     */
    public void uploadImage(boolean isShoppingCart, boolean isBuy) {
        //检测上传的数据是不是有空数据和低分辨率
        List<CheckItemData> tip = new ArrayList<>();
        // Positions are 1-based while messages count pages from the cover. At i=0 the item gets
        // position 1 and the cover message; at i=3 it gets position 4 and is called page 3.
        for (int i = 0; i < mCalendar.size(); i++) {
            ImageEditData imageEditData = mCalendar.get(i);
            // Requires every page to have a frame and a memory image; a null at either step throws
            // here.
            String contentImage = imageEditData.getFrameData().getMemoryImage().getContentImage();
            boolean empty = TextUtils.isEmpty(contentImage);
            // A page is flagged low quality exactly when BaseMultipleFragment.isShowTips returns
            // false for it.
            boolean showTips = BaseMultipleFragment.isShowTips(imageEditData);
            boolean lowQuality = !showTips;
            if (empty || lowQuality) {
                CheckItemData checkItemData = new CheckItemData();
                checkItemData.setEmptyPic(empty);
                checkItemData.setLowQuality(lowQuality);
                checkItemData.setPosition(i + 1);
                if (i > 0) {//从1开始，0位置表示封面
                    checkItemData.setMessage("第" + i + "页");
                } else {
                    checkItemData.setMessage("封面");
                }
                tip.add(checkItemData);
            }
        }

        // The dialog is given the list even when it is empty, so it still appears before any
        // upload.
        BuilderCheckItemDialogFragment builderCheckItemDialogFragment = new BuilderCheckItemDialogFragment(this);
        builderCheckItemDialogFragment.setData(tip);
        builderCheckItemDialogFragment.setPositiveClickListener(
                new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
                    @Override
                    public void onClick(BuilderCheckItemDialogFragment dialog) {
                        // The first empty page stops the whole upload and shows a notice instead.
                        // Low-quality pages alone do not stop it.
                        for (ImageEditData imageEditData : mCalendar) {
                            String contentImage = imageEditData.getFrameData().getMemoryImage().getContentImage();
                            if (TextUtils.isEmpty(contentImage)) {
                                NormalDialogFragment normalDialogFragment = NormalDialogFragment.newInstance("提示",
                                        "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null);
                                normalDialogFragment.show(getSupportFragmentManager(), normalDialogFragment.getOurTag());
                                return;//进入这里说明有未填充的图片
                            }
                        }
                        //从线上获取到的作品需要判定
                        int isHttpNum = 1;
                        for (ImageEditData imageEditData : mCalendar) {
                            String contentImage = imageEditData.getFrameData().getMemoryImage().getContentImage();
                            if (contentImage.contains("http")) {
                                isHttpNum++;
                            }
                        }
                        // Reset before each run, so a second attempt counts from zero instead of
                        // adding to the earlier run's successes.
                        mUpdateIndex = 0;//初始化上传位置
                        mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", mCalendar.size(), isHttpNum);
                        mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());
                        // merge subscribes to every page's task at once, on io threads. Responses
                        // reach onNext on the main thread in completion order, not page order,
                        // which is why each response carries its own index.
                        Observable.merge(getUpdateObservable(mCalendar))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Response<UploadMaterialData>>() {
                                    @Override
                                    public void onCompleted() {
                                        // Completion with fewer successes than pages means at
                                        // least one response was not a success, so the upload is
                                        // reported as failed. When the count reached the page
                                        // count, onNext has already started the next step.
                                        if (mUpdateIndex < mCalendar.size()) {
                                            mUploadDialogFragment.dismiss();
                                            NormalDialogFragment normalDialogFragment = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                            normalDialogFragment.show(getSupportFragmentManager(), normalDialogFragment.getOurTag());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Any task that still fails after its retries ends the
                                        // merged stream here. Responses that already succeeded
                                        // keep the ids written onto their pages.
                                        mUploadDialogFragment.dismiss();
                                        NormalDialogFragment normalDialogFragment = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                        normalDialogFragment.show(getSupportFragmentManager(), normalDialogFragment.getOurTag());
                                    }

                                    @Override
                                    public void onNext(Response<UploadMaterialData> dataResponse) {
                                        // Only successful responses count toward mUpdateIndex. A
                                        // failed status is dropped silently and is then caught by
                                        // the count check in onCompleted.
                                        if (dataResponse != null && dataResponse.isStatus()) {
                                            //上传成功才保存位置
                                            mUpdateIndex++;
                                            //获取上传的实体类
                                            UploadMaterialData data = dataResponse.getData();
                                            String localPath = data.getLocalPath();
                                            int index = data.getIndex();
                                            FrameData imageData = mCalendar.get(index).getFrameData();
                                            ImageData memoryImage = imageData.getMemoryImage();
                                            String contentImage = memoryImage.getContentImage();
                                            // The id and scale are written only if the page still
                                            // holds the path that was uploaded. A page whose image
                                            // changed during the upload keeps its old material id.
                                            if (contentImage.equals(localPath)) {
                                                //给指定的位置赋值id和缩放比例
                                                memoryImage.setMaterialId(data.getId());
                                                memoryImage.setRemoteScaleSize((float) data.getZoomScale());
                                                fillEditBean(imageData, index);
                                            }
                                            // The dialog counter advances only for local files.
                                            // Remote pages are already reflected in the isHttpNum
                                            // value given at creation.
                                            if (!localPath.contains("http")) {
                                                mUploadDialogFragment.updateNum();
                                            }
                                            //当上传的完成数和总量相等时跳转下一页
                                            if (mUpdateIndex == mCalendar.size()) {
                                                ImageEditData imageEditData = mCalendar.get(0);
                                                if (mCurrentType == Constants.TYPE_CALENDAR) {
                                                    imageEditData.getFrameData().setSize("260X380");
                                                }
                                                SuitableSizeHelper.getHelper().addEditDataSinglePic(imageEditData);
                                                buildDataAndStartNextActivity(imageEditData.getFrameData(), isShoppingCart, isBuy);
                                            }
                                        }
                                    }
                                });
                    }
                }).setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
            @Override
            public void itemClick(BuilderCheckItemDialogFragment dialog, int position) {
                dialog.dismiss();
                EventBus.getDefault().post(new SelectPageEvent(position - 1));
                finish();
            }
        }).show(this);
    }

    /**
     * Maps the cover frame's type to a type code and fills the Works object from
     * SuitableSizeHelper, including the preview fragment's material and text lists. It then
     * dismisses the upload dialog and either adds to the cart, buys, or shows a bottom sheet
     * offering both.
     */
    private void buildDataAndStartNextActivity(FrameData frameData, boolean isShoppingCart, boolean isBuy) {
        typeName = frameData.getTitle();
        workSize = frameData.getSize();
        worksColor = "";
        shapeType = frameData.getShapeType();
        // For an unmatched type, typeCode keeps whatever an earlier call stored, or null on the
        // first call. A wall calendar forces the size to 260X380. A desk calendar moves the
        // frame's shape type into the color field and leaves the shape empty.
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

        //设置模板编号
        List<MaterialEditBean> materialList = calendarNormalFragmentNew.getMaterialList();
        // Template numbers are set only for desk calendars: SKU F20005 gets 3 and every other desk
        // SKU gets 1. Other types keep the numbers they already had.
        for (MaterialEditBean materialEditBean : materialList) {
            if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
                if (frameData.getSku().equals("F20005")) {
                    materialEditBean.setTemplateNumber(3);
                } else {
                    materialEditBean.setTemplateNumber(1);
                }
            }
        }
        works.setMaterialEdit(materialList);
        List<TextEditBean> textEditList = calendarNormalFragmentNew.getTextEditList();
        // Text edits are attached only when the preview fragment returns a list; otherwise the
        // Works object keeps any earlier value.
        if (textEditList != null) {
            works.setTextEdit(textEditList);
        }

        // The upload dialog stays up until this point, covering the whole time from upload start
        // to order set-up.
        mUploadDialogFragment.dismiss();
        //三个类型
        if (isShoppingCart) {//点击购物车
            //统计
            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
            addShoppingCart();
        } else if (isBuy) {//点击立即购买
            buy();
        } else {
            //购买创作弹框
            mDialogBuy = new BottomSheetDialog(this);
            //底部弹窗的布局
            View bottomDialogLayout = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
            mDialogBuy.setContentView(bottomDialogLayout);
            // Measures the layout at most as wide as the screen, for both dimensions, and uses the
            // measured height as the peek height, so the whole sheet shows when it opens.
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) bottomDialogLayout.getParent());
            int width = getResources().getDisplayMetrics().widthPixels;
            int heightSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
            bottomDialogLayout.measure(heightSpec, heightSpec);
            bottomSheetBehavior.setPeekHeight(bottomDialogLayout.getMeasuredHeight());
            View add = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
            if (add != null) {
                // The add and buy buttons go through ThrottleFirstClickHelper.throttleFirst;
                // cancel uses a plain listener and only records analytics and closes the dialog.
                ThrottleFirstClickHelper.throttleFirst(add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogBuy.dismiss();
                        //统计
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
                        //点击一次开始购买,跳转GeneralActivity
                        buy();
                    }
                });
            }
            View cancel = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
            if (cancel != null) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消统计
                        trackCompleteOrAddCarOrBuynow(typeName + "取消");
                        mDialogBuy.dismiss();
                    }
                });
            }
            // Clears the sheet container's background so only the inflated layout's own background
            // is drawn.
            View viewById = mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
            viewById.setBackgroundResource(android.R.color.transparent);
            mDialogBuy.show();
        }

    }

    /**
     * Resets the flag for this request, since a previous back press may have cleared it. The
     * request runs even if the user backs out of the progress dialog; the callback checks the flag
     * before acting on the response.
     */
    private void addShoppingCart() {
        isStartShoppingCart = true;
        ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance("正在加入购物车");
        progressDialogFragment.show(getSupportFragmentManager(), progressDialogFragment.getOurTag());
        progressDialogFragment.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                isStartShoppingCart = false;
            }
        });
        RetrofitHelper.subscribe(
                AddShoppingCartTask.addShoppingCart(
                        SuitableSizeHelper.getHelper().getWorks()),
                new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        progressDialogFragment.dismiss();
                        // Requires the flag, a response and a success status before refreshing the
                        // cart badge and posting RemoveDraftEvent(true). It then opens the cart
                        // from the application context.
                        if (isStartShoppingCart && response != null && response.isStatus()) {
                            HomeFragmentFactory.getInstance().updateShoppingCart();
                            EventBus.getDefault().post(new RemoveDraftEvent(true));

                            ShoppingCartActivity.start(getApplicationContext());
                        }
                    }
                });
    }

    /**
     * Set only in buildDataAndStartNextActivity's bottom-sheet branch and used by that sheet's
     * buttons.
     */
    private BottomSheetDialog mDialogBuy;

    /**
     * Builds one task per page with a non-empty path, so empty pages add none. The count then
     * matches mCalendar.size() only because uploadImage refuses to start while any page is empty.
     * Each task ends up emitting a response carrying the page index and the local path.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(List<ImageEditData> mCalendar) {
        List<Observable<Response<UploadMaterialData>>> tasks = new ArrayList<>();
        MaterialLibraryTask libraryTask = new MaterialLibraryTask();
        for (int i = 0; i < mCalendar.size(); i++) {
            final ImageEditData imageEditData = mCalendar.get(i);
            final ImageData image = imageEditData.getFrameData().getMemoryImage();
            String contentImage = image.getContentImage();
            final String templateNumber = imageEditData.getIsVertical();
            if (!TextUtils.isEmpty(contentImage)) {
                Observable<Response<UploadMaterialData>> task;
                // A path containing "http" is treated as already uploaded. Its task builds a
                // response locally from the stored material id, template number and scale, emits
                // it once and completes, with no network call.
                if (contentImage.contains("http")) {
                    task = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                        @Override
                        public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
                            Response<UploadMaterialData> response = new Response<>();
                            response.setStatus("1");
                            UploadMaterialData data = new UploadMaterialData();
                            data.setId(image.getMaterialId());
                            data.setTemplateNumber(templateNumber);
                            data.setZoomScale(image.getRemoteScaleSize());
                            response.setData(data);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    // The user credentials are read when the list is built, on the calling thread,
                    // before any upload is subscribed.
                    String passId = AppProfile.getUserInfo().getPassId();
                    String userToken = AppProfile.getUserInfo().getUser().getUtoken();
                    // 需要将图片先上传再下单
                    task = libraryTask.uploadMaterial(userToken, passId, "android", "evderen", contentImage)
                            .retry(new Func2<Integer, Throwable, Boolean>() {
                                @Override
                                public Boolean call(Integer retry, Throwable throwable) {
                                    if (retry <= 3) {
                                        return true;
                                    }

                                    Observable.error(new UpdateException());
                                    return false;
                                }
                            });
                }

                //调用前先获取对应的属性并且赋值，判断当前索引
                final int finalI = i;
                final String finalContentImage = contentImage;
                // Stamps each successful response with its template number, local path and page
                // index. Because merge delivers out of order, onNext needs these to find the right
                // page and to check the path is unchanged. Failed responses pass through
                // untouched.
                task = task.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                    @Override
                    public Response<UploadMaterialData> call(Response<UploadMaterialData> uploadMaterialDataResponse) {
                        if (uploadMaterialDataResponse != null && uploadMaterialDataResponse.isStatus()) {
                            UploadMaterialData uploadData = uploadMaterialDataResponse.getData();
                            uploadData.setTemplateNumber(templateNumber);
                            //赋值本地路径和所在页的索引
                            uploadData.setLocalPath(finalContentImage);
                            uploadData.setIndex(finalI);
                        }
                        return uploadMaterialDataResponse;
                    }
                });
                tasks.add(task);
            }
        }
        return tasks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Copies the material id and remote scale just written into the page's memory image onto the
     * preview fragment's material entry at the same index. buildDataAndStartNextActivity later
     * hands that entry list to Works as the material edits.
     */
    private void fillEditBean(FrameData imageData, int i) {
        MaterialEditBean materialEditBean = calendarNormalFragmentNew.getTargetMaterial(i);
        ImageData data = imageData.getMemoryImage();
        materialEditBean.setMaterialId(data.getMaterialId());
        materialEditBean.setScale(data.getRemoteScaleSize());
    }

    /**
     * Asks the server about the user and opens the same order page either way. Only the title
     * differs: one title when the reply data is the string true, the other otherwise. It assumes
     * the response itself is non-null.
     */
    private void buy() {
        RetrofitHelper.subscribe(RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken()), new Action1<Response<String>>() {
            @Override
            public void call(Response<String> response) {
                // Comparing from the literal keeps a null data value false instead of throwing.
                boolean isFirstHeJi = "true".equals(response.getData());
                trackCompleteOrAddCarOrBuynow(typeName + "直接购买");
                if (isFirstHeJi) {
                    GeneralActivity.start(BuilderPreviewDeskCalendarLandActivity.this, GeneralActivity.ORDER, "填写订单", 0);
                } else {
                    GeneralActivity.start(BuilderPreviewDeskCalendarLandActivity.this, GeneralActivity.ORDER, "确认订单", 0);
                }
            }
        });
    }

    /**
     * Sends the event name with the order fields stored by buildDataAndStartNextActivity. The
     * price goes out as a string, and a field that was never set is sent as null.
     */
    private void trackCompleteOrAddCarOrBuynow(String name) {
        Map<String, String> params = new HashMap<>(2);
        params.put("名称", typeName);
        params.put("SKU", sku);
        params.put("价格", price + "");
        params.put("类型编码", typeCode);
        params.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, name, params);
    }

    //获取选中的图片。。。
    public ImageView getSelectImage() {
        // Returns the binding's select image view directly; it does not depend on the current edit
        // page.
        return ((ActivityBuilderPreviewLandCalendarBinding) dataBinding).ivSelect;
    }

    //获取当前编辑页的fragment
    private CalendarEditContentItemFragmentNew getCurrentEditFragment() {

        // Looks only at fragments added directly to this activity's FragmentManager and returns
        // the first edit fragment whose position equals mCurrentPosition. It returns null when
        // none matches, for example before the pager has attached that page.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = supportFragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof CalendarEditContentItemFragmentNew) {
                CalendarEditContentItemFragmentNew fragment1 = (CalendarEditContentItemFragmentNew) fragment;
                if (fragment1.getCurrentPosition() == mCurrentPosition) {
                    return fragment1;
                }
            }
        }
        return null;
    }

    //获取选中的图片。。。
    public ImageView getDestImage() {
        // Requires an edit fragment at the current position; when getCurrentEditFragment returns
        // null, this throws a NullPointerException.
        return getCurrentEditFragment().getIvFocusView();
    }

    /**
     * Starts from the IS_DRAFT extra and becomes true after the first successful save, or after a
     * RESULT_OK from the preview screen. From then on saveDraftData updates the draft instead of
     * creating one.
     */
    private boolean mIsFromDraft;
    /**
     * Replaced after every successful save with the id of the newest stored draft, and returned to
     * the opener as the activity result.
     */
    private String mDraftId;

    /**
     * The draft is written on an io thread. A new work is saved as a new draft; a work opened from
     * a draft, or saved once here, updates mDraftId with the current time.
     */
    private void saveDraftData() {
        // The dialog is dismissed in both the result and the error callbacks, so it never stays up
        // after the io work ends.
        ProgressDialogFragment mSaveDialog = ProgressDialogFragment.newInstance("保存中，请稍等");
        mSaveDialog.show(getSupportFragmentManager(), mSaveDialog.getOurTag());
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                ImageDraftManager imageDraftManager = AppProfile.getImageDraftManager();
                // The same cover-size rule as checkout: a wall calendar's cover is saved with size
                // 260X380.
                if (mCurrentType == Constants.TYPE_CALENDAR) {
                    ImageEditData imageEditData = mCalendar.get(0);
                    imageEditData.getFrameData().setSize("260X380");
                }
                boolean isSuccess = false;
                // The first save creates a draft and, if it worked, switches the screen to update
                // mode for later saves.
                if (!mIsFromDraft) {
                    isSuccess = imageDraftManager.saveDraft(mCalendar, mCurrentType);
                    mIsFromDraft = isSuccess;
                } else {
                    // The update reuses mDraftId and stamps the draft with the current time.
                    DraftData draft = new DraftData(mDraftId, new Date(), mCurrentType);
                    draft.setEditDataList(mCalendar);
                    isSuccess = imageDraftManager.updateDraft(draft);
                }
                // Both paths store the draft under a new id, listed last; keeping it lets the next
                // update on this screen replace this draft.
                if (isSuccess) {
                    List<DraftData> saved = imageDraftManager.queryDraft();
                    mDraftId = saved.get(saved.size() - 1).getId();
                }
                // Emits exactly once. An exception thrown above instead reaches the error
                // callback, which shows it and reports it.
                subscriber.onNext(isSuccess);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuccess) {
                        mSaveDialog.dismiss();
                        if (isSuccess) {
                            ToastUtil.show("保存成功");
                            // Tells the opener which draft is now this work.
                            setResult(RESULT_OK, new Intent().putExtra(DRAFT_ID, mDraftId));
                            // Saving from a back action leaves through the base class's
                            // onBackPressed, because this class's override only finishes the
                            // screen.
                            if (isBack) {//返回点击保存
                                BuilderPreviewDeskCalendarLandActivity.super.onBackPressed();
                            } else {//非back调用
                                // Restores the default, so the next save closes the screen unless
                                // the toolbar save sets it to false again.
                                isBack = true;
                            }
                        } else {
                            ToastUtil.show("保存失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mSaveDialog.dismiss();
                        // Shows the exception text to the user and sends the throwable to the
                        // analytics error report.
                        ToastUtil.show("发生异常：" + throwable.toString());
                        MobclickAgent.reportError(getApplicationContext(), throwable);
                    }
                });
    }

    /**
     * Only constructed inside the upload retry predicate.
     */
    private static class UpdateException extends Exception {
    }
}
