/*
 * Shows a finished multi-page paperback album in a preview fragment, saves it as a draft, and
 * turns it into a cart entry or a direct order. The static launchers put the media list, content
 * type, start page and draft id into the Intent, and initView reads them back, while the preview
 * itself is built from the page and bottom data held by PaperbackAlbumDataManager. Buying first
 * lists every page side in a check dialog, then uploads each frame image that is still a local
 * path, merges the uploads, and only after all frames report success fills the shared Works object
 * and moves on. Image selections arriving through EventBus or a Boxing result update the current
 * edit fragment and the preview, then post the paths that are no longer used. Draft saving runs on
 * an IO thread and picks a draft manager by content type.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.paperback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.evderen.mediaartron.data.production.PaperbackAlbumDataManager;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.data.task.AddShoppingCartTask;
import com.evderen.mediaartron.data.task.MaterialLibraryTask;
import com.evderen.mediaartron.databinding.ActivityBuilderPreviewBinding;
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
import com.evderen.mediaartron.ui.v2.SeniorEditContentItemFragmentNew;
import com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.evderen.mediaartron.ui.v2.event.SelectPageEvent;
import com.evderen.mediaartron.util.ListUtil;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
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
 * 预览编辑之后的图片
 */

public class BuilderPaperbackAlbumPreviewActivity extends AppBaseActivity<ActivityBuilderPreviewBinding> implements ViewPager.OnPageChangeListener {

    // 常量
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    /**
     * Intent extra keys shared by the launchers and initView; when an extra is absent, initView
     * falls back to Constants.TYPE_CALENDAR for TYPE, false for IS_DRAFT, 0 for POSITION and null
     * for the media list and DRAFT_ID.
     */
    public static final String TYPE = "ContentType";
    public static final String IS_DRAFT = "mIsFromDraft";
    public static final String POSITION = "Position";
    public static final String DRAFT_ID = "mDraftId";
    /**
     * Request code that startFromDraft passes to startActivityForResult; after a successful save,
     * saveDraftData sets RESULT_OK with the current draft id, so that caller learns which draft
     * now holds the work.
     */
    public static final int REQUEST_CODE_SAVE_SUCCESS = 1112;
    /**
     * onActivityResult handles a RESULT_OK with this code by marking the work as draft-backed and
     * returning before any Boxing result is read.
     */
    private static final int REQUEST_CODE_SELECT_IMAGE = 1111;
    //变量
    private int mCurrentType;
    /**
     * Page index last reported by onPageSelected; getCurrentEditFragment matches it against each
     * edit fragment's own position, so it must be updated before an image event is routed.
     */
    private int mCurrentPosition;
    private ArrayList<BaseMedia> mediaList;
    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * Progress dialog for the current upload run; it is created in the check dialog's positive
     * click, advanced once per local file, and dismissed on error, on an incomplete completion, or
     * in buildDataAndStartNextActivity.
     */
    private ImageUploadDialogFragment mUploadDialogFragment;
    /**
     * The type, size, colour and shape fields below are filled by buildDataAndStartNextActivity
     * and read by trackCompleteOrAddCarOrBuynow, so tracking always reports the last work that was
     * built.
     */
    private String workSize;
    private String worksColor;
    private String shapeType;
    private String typeCode;
    private int statusBarHeight;
    private int toolBarHeight;
    private int windowWidth;
    private int windowHeight;
    /**
     * Price and SKU of the chosen frame, copied in buildDataAndStartNextActivity and sent only
     * with tracking events.
     */
    private float price;
    private String sku;
    private boolean isScaling;
    private float scaleFactor;
    /**
     * Reset to true at the start of each addShoppingCart call and cleared when the user backs out
     * of its progress dialog, so a late success response no longer opens the cart screen.
     */
    private boolean isStartShoppingCart = true;
    private BottomSheetDialog mDialogBuy;
    private String typeName;
    /**
     * Chooses between creating a new draft and updating the draft under mDraftId in saveDraftData;
     * it also becomes true after some successful first saves and after a select-image result.
     */
    private boolean mIsFromDraft;
    private String mDraftId;
    /**
     * When true, a successful save also leaves the screen; the toolbar save icon sets it false for
     * one save, and the success callback sets it back to true.
     */
    private boolean isBack = true;
    private EditText editTextModel;
    /**
     * Start page from the POSITION extra, applied to the preview once its adapter reports ready.
     */
    private int position = 0;
    private boolean open = false;
    private boolean isBanshi = false;
    /**
     * Snapshot of the preview's page data taken in onGetMessage before an edit is applied;
     * getBeforeDataList and sendEventBus both walk this same list.
     */
    private List<PaperbackAlbumDoublePageData> mVoyageDoublePageData;
    private TabFragmentNew tabFragmentNew;
    /**
     * Preview fragment created in initPreviewPage; it is the source of page data, frame list,
     * material beans and text edits for uploading, ordering and saving.
     */
    private PaperbackPreviewFragmentNew seniorPreviewFragment;
    private List<String> beforeDataList;
    private List<PaperbackModuleType> moduleTypes;

    /**
     * Delegates with fromDraft false; no POSITION or DRAFT_ID is written, so initView starts on
     * page 0 with a null draft id.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> media, int type) {
        start(activity, media, type, false);
    }

    /**
     * Plain startActivity, so the caller receives no result even though saveDraftData sets one.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> media, int type, boolean fromDraft) {
        Intent intent = new Intent(activity, BuilderPaperbackAlbumPreviewActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, media);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, fromDraft);
        activity.startActivity(intent);
    }

    /**
     * The only launcher that also passes a start page, which initPreviewPage selects once the
     * preview adapter is ready.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> media, int type, int position, boolean fromDraft, String draftId) {
        Intent intent = new Intent(activity, BuilderPaperbackAlbumPreviewActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, media);
        intent.putExtra(TYPE, type);
        intent.putExtra(POSITION, position);
        intent.putExtra(IS_DRAFT, fromDraft);
        intent.putExtra(DRAFT_ID, draftId);
        activity.startActivity(intent);
    }


    /**
     * The only launcher that uses startActivityForResult with REQUEST_CODE_SAVE_SUCCESS, so only
     * this caller receives the draft id returned after a save.
     */
    public static void startFromDraft(Activity activity, ArrayList<BaseMedia> media, int type,
                                      String draftId, boolean fromDraft) {
        Intent intent = new Intent(activity, BuilderPaperbackAlbumPreviewActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, media);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, fromDraft);
        intent.putExtra(DRAFT_ID, draftId);
        activity.startActivityForResult(intent, REQUEST_CODE_SAVE_SUCCESS);
    }

    /**
     * No media list is passed, so mediaList is null; the preview does not depend on it because it
     * is built from PaperbackAlbumDataManager.
     */
    public static void startFromDraft(Activity activity, int type, String draftId) {
        Intent intent = new Intent(activity, BuilderPaperbackAlbumPreviewActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, true);
        intent.putExtra(DRAFT_ID, draftId);
        activity.startActivity(intent);
    }


    public boolean getOpenStatus() {
        return open;
    }

    /**
     * Registers with EventBus first so that the SelectImageEvent handler is live, then copies the
     * extras and screen metrics into fields before wiring the buttons and adding the preview
     * fragment.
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
        // The button listeners only touch seniorPreviewFragment when clicked, so wiring them
        // before initPreviewPage creates the fragment causes no problem.
        initClick();
        initPreviewPage();
    }


    /**
     * Unregisters the EventBus subscription made in initView; without it the bus would keep
     * delivering events to, and holding, a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the title, routes the navigation icon to onBackPressed, and hooks the save icon to a
     * save that keeps the screen open.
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
        // The save icon is looked up from the root of the toolbar's view hierarchy, so any view in
        // that window with the id iv_save is found, not only children of the toolbar.
        View embeddedLayout = mToolbar.getRootView();
        View imageView = embeddedLayout.findViewById(R.id.iv_save);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isBack must be false before saveDraftData runs, because the success callback
                // reads it to decide between staying on the screen and leaving.
                isBack = false;
                saveDraftData();
            }
        });

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Sets the title from the page index: page 0 is the bottom and cover, and page p shows the
     * side numbers (p - 1) * 2 and p * 2 - 1, so p = 1 gives 0/1 and p = 3 gives 4/5.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            setTitle("底面/封面");
        } else {
            setTitle(String.format("编辑页%d/%d", (position - 1) * 2, position * 2 - 1));
        }
        // Stored before the preview is synced so that later image events resolve the right edit
        // fragment; focus is then cleared in every SeniorEditContentItemFragmentNew still
        // attached.
        mCurrentPosition = position;
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (Fragment fragment : list) {
            if (fragment instanceof SeniorEditContentItemFragmentNew) {
                SeniorEditContentItemFragmentNew f = (SeniorEditContentItemFragmentNew) fragment;
                f.clearFocusView();
            }
        }
        seniorPreviewFragment.selectPosition(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_preview;
    }

    /**
     * A RESULT_OK for REQUEST_CODE_SELECT_IMAGE returns early without calling super; any other
     * result is treated as a Boxing picker result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_IMAGE && resultCode == RESULT_OK) {
            mIsFromDraft = true;
            return;
        }
        // Only the first picked media is used, and it is cast to ImageMedia; the event targets the
        // focus view of the current edit fragment and is handed straight to that fragment and the
        // preview rather than posted on the bus.
        ArrayList<BaseMedia> medias = Boxing.getResult(data);
        if (medias != null && medias.size() > 0) {
            SelectImageEvent event = new SelectImageEvent(getCurrentEditFragment().getIvFocusView(), (ImageMedia) medias.get(0));
            getCurrentEditFragment().onGetMessage(event);
            seniorPreviewFragment.onGetMessage(event);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Runs on the main thread. The order matters: the page data and its image paths are captured
     * before the edit fragment applies the event, so sendEventBus can compare the paths from
     * before with the data after.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {
        mVoyageDoublePageData = seniorPreviewFragment.getLightSetPageData();
        List<String> list = getBeforeDataList();
        getCurrentEditFragment().onGetMessage(event);
        // The destination view carries its overall index under R.id.indexForTotal; the preview
        // jumps to that index only when the tag is an Integer, otherwise the selection is left as
        // it is.
        Object obj = event.ivDest.getTag(R.id.indexForTotal);
        if (obj instanceof Integer) {
            seniorPreviewFragment.selectPosition((Integer) obj, true);
        }
        sendEventBus(list);
    }

    private void sendEventBus(List<String> beforeList) {
        // Indexes by content path every frame image on the left and right side of each double
        // page; frames without frame data, image or path are skipped, and a repeated path keeps
        // the last ImageData.
        Map<String, ImageData> map = new HashMap<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (PaperbackAlbumDoublePageData pageData : mVoyageDoublePageData) {
                PaperbackAlbumDoublePageData.PaperbackAlbumPage leftPage = pageData.getLeftPage();
                PaperbackAlbumDoublePageData.PaperbackAlbumPage rightPage = pageData.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> datas = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(datas)) {
                        for (ImageEditData imageEditData : datas) {
                            FrameData frameData = imageEditData.getFrameData();
                            if (frameData != null) {
                                ImageData imageData = frameData.getMemoryImage();
                                if (imageData != null && !TextUtils.isEmpty(imageData.getContentImage())) {
                                    map.put(imageData.getContentImage(), imageData);
                                }
                            }
                        }
                    }
                }
                if (rightPage != null) {
                    List<ImageEditData> datas = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(datas)) {
                        for (ImageEditData imageEditData : datas) {
                            FrameData frameData = imageEditData.getFrameData();
                            if (frameData != null) {
                                ImageData imageData = frameData.getMemoryImage();
                                if (imageData != null && !TextUtils.isEmpty(imageData.getContentImage())) {
                                    map.put(imageData.getContentImage(), imageData);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Collects each path from the earlier list that no longer appears in the current data,
        // keeping duplicates; for example, before [a, b, b] and now {a, c} gives [b, b].
        List<String> needDeleteData = new ArrayList<>();
        for (String str : beforeList) {
            ImageData data = map.get(str);
            if (data == null) {
                needDeleteData.add(str);
            }
        }
        // Posted even when the list is empty, so subscribers receive one RemovePreViewImageEvent
        // per handled selection.
        EventBus.getDefault().post(new RemovePreViewImageEvent(needDeleteData));
    }

    /**
     * Walks the same structure as sendEventBus but returns the paths as an ordered list, left side
     * before right side and page by page, with duplicates kept; it returns an empty list when
     * there is no page data.
     */
    private List<String> getBeforeDataList() {
        List<String> list = new ArrayList<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (PaperbackAlbumDoublePageData pageData : mVoyageDoublePageData) {
                PaperbackAlbumDoublePageData.PaperbackAlbumPage leftPage = pageData.getLeftPage();
                PaperbackAlbumDoublePageData.PaperbackAlbumPage rightPage = pageData.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> datas = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(datas)) {
                        for (ImageEditData imageEditData : datas) {
                            FrameData frameData = imageEditData.getFrameData();
                            if (frameData != null) {
                                ImageData imageData = frameData.getMemoryImage();
                                if (imageData != null && !TextUtils.isEmpty(imageData.getContentImage())) {
                                    list.add(imageData.getContentImage());
                                }
                            }
                        }
                    }
                }
                if (rightPage != null) {
                    List<ImageEditData> datas = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(datas)) {
                        for (ImageEditData imageEditData : datas) {
                            FrameData frameData = imageEditData.getFrameData();
                            if (frameData != null) {
                                ImageData imageData = frameData.getMemoryImage();
                                if (imageData != null && !TextUtils.isEmpty(imageData.getContentImage())) {
                                    list.add(imageData.getContentImage());
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    private void initPreviewPage() {
        // The preview uses the vertical all-pages style and is built from the
        // PaperbackAlbumDataManager singleton's page and bottom data, not from the Intent's media
        // list.
        seniorPreviewFragment = PaperbackPreviewFragmentNew.newInstance(PaperbackPreviewFragmentNew.STYLE_VERTICAL_ALL_PREVIEW_RIGHT, PaperbackAlbumDataManager.getInstance().getPageData(), PaperbackAlbumDataManager.getInstance().getBottomData());
        seniorPreviewFragment.setBackgroundColor(Color.WHITE);
        seniorPreviewFragment.setImageCheckAble(false);
        // The start page is selected inside the adapter-ready callback, so the selection is
        // applied only once the preview's adapter exists.
        seniorPreviewFragment.setOnAdapterReady(new PaperbackPreviewFragmentNew.OnAdapterReady() {
            @Override
            public void ready() {
                seniorPreviewFragment.selectPosition(position, true);
            }
        });
        // Placed in framelayout_preview; later lookups reach it through the seniorPreviewFragment
        // field rather than through the fragment manager.
        addFragment(R.id.framelayout_preview, seniorPreviewFragment, false);
    }


    public boolean getIsBanShi() {
        return isBanshi;
    }


    /**
     * 初始化点击事件
     */
    private void initClick() {
        // The cart icon runs the upload with toShoppingCart true and the buy button with buy true,
        // so buildDataAndStartNextActivity takes its first or second branch for these two buttons.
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
    }


    /**
     * Count of successful upload responses in the current run; it is reset to 0 before each run
     * and compared with frameList.size() in both onNext and onCompleted.
     */
    private int mUpdateIndex = 0;

    /**
     * 上传图片
     *
     * @param toShoppingCart 是否加入购物车
     * @param buy            是否购买
     */
    public void uploadImage(final boolean toShoppingCart, final boolean buy) {
        // Both lists come from the preview at the moment of the click; the upload callbacks close
        // over this frameList, so indexes in responses refer to this snapshot.
        final List<PaperbackAlbumDoublePageData> list = seniorPreviewFragment.getLightSetPageData();
        final List<ImageEditData> frameList = seniorPreviewFragment.getFrameList();
        final ArrayList<CheckItemData> itemDataList = new ArrayList<>();
        // Each double page i adds check items for its left side (true) and its right side (false)
        // through BuilderPaperbackEditActivity.createData, and the dialog shows the combined list.
        for (int i = 0; i < list.size(); i++) {
            PaperbackAlbumDoublePageData pageData = list.get(i);
            PaperbackAlbumDoublePageData.PaperbackAlbumPage left = pageData.getLeftPage();
            PaperbackAlbumDoublePageData.PaperbackAlbumPage right = pageData.getRightPage();
            BuilderPaperbackEditActivity.createData(itemDataList, i, left, true);
            BuilderPaperbackEditActivity.createData(itemDataList, i, right, false);
        }
        BuilderCheckItemDialogFragment checkItemDialogFragment = new BuilderCheckItemDialogFragment(this);
        checkItemDialogFragment.setData(itemDataList);
        checkItemDialogFragment
                .setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
                    @Override
                    public void onClick(BuilderCheckItemDialogFragment fragment) {
                        // Every frame must already hold a non-empty content path; the first empty
                        // one shows a notice and ends the click without uploading anything.
                        for (ImageEditData imageEditData : frameList) {
                            FrameData frameData = imageEditData.getFrameData();
                            String url = frameData.getMemoryImage().getContentImage();
                            if (TextUtils.isEmpty(url)) {
                                NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("提示",
                                        "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作",
                                        "我知道了", null);
                                dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
                                return;
                            }
                        }
                        // num starts at 1 and grows once per frame whose path contains "http"; for
                        // example, 5 frames with 2 remote paths give num 3, and the dialog is
                        // created with 5 and 3.
                        int num = 1;
                        for (ImageEditData imageEditData : frameList) {
                            FrameData frameData = imageEditData.getFrameData();
                            String url = frameData.getMemoryImage().getContentImage();
                            if (url.contains("http")) {
                                num++;
                            }
                        }
                        // Reset here, before subscribing, so a repeated purchase attempt counts
                        // only its own responses.
                        mUpdateIndex = 0;
                        mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", frameList.size(), num);
                        mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());
                        // Observable.merge subscribes to all uploads at once on the IO scheduler,
                        // so results can arrive in any order, which is why each response carries
                        // its frame index and local path.
                        List<Observable<Response<UploadMaterialData>>> observableList = getUpdateObservable(frameList);
                        Observable.merge(observableList)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Response<UploadMaterialData>>() {
                                    @Override
                                    public void onCompleted() {
                                        // Every source has finished but fewer successes were
                                        // counted than there are frames; for example, 4 frames
                                        // with one false-status response leave the count at 3, and
                                        // the error dialog appears instead of the next step.
                                        if (mUpdateIndex < frameList.size()) {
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
                                    public void onNext(Response<UploadMaterialData> uploadMaterialDataResponse) {
                                        // A null or false-status response is ignored, and the
                                        // shortfall is reported later in onCompleted.
                                        if (uploadMaterialDataResponse == null || !uploadMaterialDataResponse.isStatus()) {
                                            return;
                                        }
                                        // The counter grows for every successful response, even
                                        // when the URL check below does not match. The next step
                                        // runs only when the count reaches frameList.size(). A
                                        // response with a false status is dropped before this
                                        // point, so one failed upload keeps the next step from
                                        // ever starting.
                                        mUpdateIndex++;
                                        // Index and local path were stamped by the map step in
                                        // getUpdateObservable, so the response maps back to its
                                        // frame whatever order it arrives in.
                                        UploadMaterialData data = uploadMaterialDataResponse.getData();
                                        String oldUrl = data.getLocalPath();
                                        int index = data.getIndex();
                                        FrameData frameData = frameList.get(index).getFrameData();
                                        ImageData imageData = frameData.getMemoryImage();
                                        // 检查顺序是否错了
                                        if (imageData.getContentImage().equals(oldUrl)) {
                                            imageData.setMaterialId(data.getId());
                                            imageData.setRemoteScaleSize((float) data.getZoomScale());
                                            fillEditBean(frameData, index);
                                        }

                                        // Only responses for local files advance the dialog's
                                        // progress; reused remote entries do not.
                                        if (!oldUrl.contains("http")) {
                                            mUploadDialogFragment.updateNum();
                                        }
                                        if (mUpdateIndex == frameList.size()) {
                                            int position = 0;
                                            // Chooses which frame supplies the order data: index 0
                                            // for voyage, senior and light set, index 1 for the
                                            // paperback album, and 0 for any other type, so a
                                            // paperback album needs at least two frames here.
                                            if (mCurrentType == Constants.TYPE_VOYAGE) {
                                                // 旅行记忆固定取第一个元素为下一步参数
                                                position = 0;
                                            } else if (mCurrentType == Constants.TYPE_SENIOR) {
                                                // 高校年册拿封面
                                                position = 0;
                                            } else if (mCurrentType == Constants.TYPE_PICK_UP_LIGHT_SET) {
                                                position = 0;
                                            } else if (mCurrentType == Constants.TYPE_PAPERBACK_ALBUM) {
                                                //手册
                                                position = 1;
                                            }
                                            ImageEditData imageEditData = frameList.get(position);
                                            // Wall-calendar frames are given the fixed size
                                            // "260X380" before the frame goes to
                                            // SuitableSizeHelper, matching the size forced again
                                            // in buildDataAndStartNextActivity.
                                            if (mCurrentType == Constants.TYPE_CALENDAR) {
                                                //修改上传完图片成功之后size尺寸问题
                                                String size = "260X380";
                                                imageEditData.getFrameData().setSize(size);
                                            }
                                            // The chosen frame's edit data is passed to
                                            // SuitableSizeHelper before its FrameData is used to
                                            // build the Works data for the cart or order.
                                            SuitableSizeHelper.getHelper().addEditDataSinglePic(imageEditData);
                                            FrameData frameData1 = imageEditData.getFrameData();
                                            buildDataAndStartNextActivity(frameData1, toShoppingCart, buy);
                                        }
                                    }
                                });
                    }
                }).setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
            // Closes the dialog, posts the chosen item's position minus one as a SelectPageEvent
            // (item 3 becomes page 2), and finishes this screen.
            @Override
            public void itemClick(BuilderCheckItemDialogFragment fragment, int position) {
                fragment.dismiss();
                EventBus.getDefault().post(new SelectPageEvent(position - 1));
                finish();
            }
        }).show(this);
    }

    /**
     * 拼接数据，进入下一页面
     */

    private void buildDataAndStartNextActivity(FrameData frameData, boolean toShoppingCart, boolean buy) {
        // Maps the frame type to a type code; desk calendars move the shape type into worksColor
        // and clear the shape, wall calendars force the size, and an unmatched type leaves
        // typeCode at its previous value.
        typeName = frameData.getTitle();
        workSize = frameData.getSize();
        worksColor = "";
        shapeType = frameData.getShapeType();
        if (frameData.getType() == Constants.TYPE_CALENDAR) {
            typeCode = "wallCalendar";
            workSize = "260X380";//挂历写死尺寸。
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
        } else if (frameData.getType() == Constants.TYPE_PAPERBACK_ALBUM) {
            typeCode = "paperbackAlbum";
        } else if (frameData.getType() == Constants.TYPE_PICK_UP_BABY_TIME) {
            typeCode = "babyTime";
        }
        sku = frameData.getSku();
        price = frameData.getPrice();
        // The Works object lives in the SuitableSizeHelper singleton, and addShoppingCart reads
        // the same instance back through getWorks, so everything set here is what gets sent.
        Works works = SuitableSizeHelper.getHelper().getWorks();
        works.setWorksName(frameData.getTitle()).setWorksPrice(frameData.getPrice()).
                setWorksTypeCode(typeCode).setWorksShape(shapeType).
                setWorksColor(worksColor).setWorksSize(workSize)
                .setWorksQuantity(1).setSkuCode(frameData.getSku()).
                setMaterialId(frameData.getMemoryImage().getMaterialId()).setWorksClientCode("android").
                setWorksChannelCode("evderen");
        // Only desk-calendar frames change template numbers, setting 3 when the SKU is F20005 and
        // 1 otherwise; for every other type the beans keep the template numbers they already have.
        List<MaterialEditBean> materialList = seniorPreviewFragment.getMaterialList();
        //如果是party hat的模板重新设置 templateNumber 分为1和3；
        for (MaterialEditBean materialEditBean : materialList) {
            if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
                if (frameData.getSku().equals("F20005")) {
                    materialEditBean.setTemplateNumber(3);
                } else {
                    materialEditBean.setTemplateNumber(1);
                }
            }
        }
        // The material list is fetched again from the preview; text edits are set only when the
        // preview returns a list, so a null leaves the Works text edits unchanged.
        works.setMaterialEdit(seniorPreviewFragment.getMaterialList());
        List<TextEditBean> textList = seniorPreviewFragment.getTextEditList();
        if (textList != null) {
            works.setTextEdit(textList);
        }
        //上传完图片了，关闭Dialog
        mUploadDialogFragment.dismiss();
        // The cart path tracks and then adds; the buy path leaves tracking to buy(); with both
        // flags false, a bottom sheet lets the user choose.
        if (toShoppingCart) {
            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
            addShoppingCart();
        } else if (buy) {
            buy();
        } else {
            mDialogBuy = new BottomSheetDialog(this);
            View view = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
            mDialogBuy.setContentView(view);
            // The content is measured at most as wide as the screen, and its measured height
            // becomes the peek height, so the sheet opens showing its whole content.
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
            int widthSpec = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
            view.measure(widthSpec, widthSpec);
            behavior.setPeekHeight(view.getMeasuredHeight());
            View tvAdd = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
            if (tvAdd != null) {
                // The add and buy buttons are wired through ThrottleFirstClickHelper and both
                // dismiss the sheet first; cancel only tracks the cancel event and dismisses.
                ThrottleFirstClickHelper.throttleFirst(tvAdd, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogBuy.dismiss();
                        trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
                        addShoppingCart();
                    }
                });
            }
            View tvBuy = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_buy);
            if (tvBuy != null) {
                ThrottleFirstClickHelper.throttleFirst(tvBuy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogBuy.dismiss();
                        buy();
                    }
                });
            }
            View tvCancel = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
            if (tvCancel != null) {
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCompleteOrAddCarOrBuynow(typeName + "取消");
                        mDialogBuy.dismiss();
                    }
                });
            }
            // design_bottom_sheet is the Material bottom sheet container; making it transparent
            // leaves only the inflated layout's own background visible.
            View view1 = mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
            view1.setBackgroundResource(android.R.color.transparent);
            mDialogBuy.show();
        }
    }

    /**
     * 加入购物车
     */
    private void addShoppingCart() {
        // Each attempt starts enabled; backing out of the progress dialog clears the flag, and the
        // response callback checks it before navigating.
        isStartShoppingCart = true;
        final ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance("正在加入购物车");
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
        dialogFragment.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                isStartShoppingCart = false;
            }
        });
        Works works = SuitableSizeHelper.getHelper().getWorks();
        // For paperback albums each template number is rewritten as "5", then the size with
        // lowercase x removed, then the template number padded to two digits; for example, size
        // "210x285" and template 7 give 521028507, and template 12 gives 521028512.
        if ("paperbackAlbum".equals(works.getWorksTypeCode())) {
            // Only the list is copied, so the beans changed below are the same objects the Works
            // already held.
            List<MaterialEditBean> list = new ArrayList<>(works.getMaterialEdits());
            String size = works.getWorksSize();
            size = size.replace("x", "");
            // The first bean gets page section 3 and the second gets 1, so the list must hold at
            // least two beans; the loop between them does not touch page sections.
            MaterialEditBean materialEditBean1 = list.get(0);
            materialEditBean1.setPageSectionId(3);
            for (MaterialEditBean editBean : list) {
                int templateNumber = editBean.getTemplateNumber();
                if (templateNumber < 10) {
                    String value = "5" + size + "0" + templateNumber;
                    editBean.setTemplateNumber(Integer.parseInt(value));
                } else {
                    String value = "5" + size + templateNumber;
                    editBean.setTemplateNumber(Integer.parseInt(value));
                }
            }
            MaterialEditBean materialEditBean2 = list.get(1);
            materialEditBean2.setPageSectionId(1);
            works.setMaterialEdit(list);
        }
        // The progress dialog is dismissed on every response, successful or not.
        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(works), new Action1<Response>() {
            @Override
            public void call(Response response) {
                dialogFragment.dismiss();
                // On a successful response, the cart badge is refreshed, a RemoveDraftEvent is
                // posted and the cart screen opens, but only if the user did not back out.
                if (isStartShoppingCart && response != null && response.isStatus()) {
                    HomeFragmentFactory.getInstance().updateShoppingCart();
                    EventBus.getDefault().post(new RemoveDraftEvent(true));
                    ShoppingCartActivity.start(getApplicationContext());
                }
            }
        });
    }

    /**
     * 根据传入的图片的集合获取对应的上传图片的Observable集合
     *
     * @param list 待上传的图片
     * @return 上传图片的Observable集合
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(final List<ImageEditData> list) {
        // Builds one observable per frame with a non-empty path; the index stamped on each
        // response is the frame's index in the list, not its position in the returned list.
        List<Observable<Response<UploadMaterialData>>> observableList = new ArrayList<>();
        MaterialLibraryTask materialLibraryTask = new MaterialLibraryTask();
        for (int i = 0; i < list.size(); i++) {
            ImageEditData editData = list.get(i);
            final String isVertical = editData.getIsVertical();
            final ImageData image = editData.getFrameData().getMemoryImage();
            final String url = image.getContentImage();
            if (!TextUtils.isEmpty(url)) {
                Observable<Response<UploadMaterialData>> observable;
                // A path containing "http" is already remote, so a response is built locally with
                // status "1" from the stored material id and remote scale, and no network call is
                // made.
                if (url.contains("http")) {
                    // 已上传的图片直接复用原素材信息
                    observable = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                        @Override
                        public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
                            Response<UploadMaterialData> target = new Response<>();
                            target.setStatus("1");
                            UploadMaterialData data = new UploadMaterialData();
                            data.setId(image.getMaterialId());
                            data.setTemplateNumber(isVertical);
                            data.setZoomScale(image.getRemoteScaleSize());
                            target.setData(data);
                            subscriber.onNext(target);
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    // Local files are uploaded with the user's token and pass id plus the fixed
                    // client "android" and channel "evderen".
                    String passId = AppProfile.getUserInfo().getPassId();
                    observable = materialLibraryTask.uploadMaterial(AppProfile.getUserInfo().getUser().getUtoken(),
                            passId,
                            "android",
                            "evderen",
                            url)
                            .retry(new Func2<Integer, Throwable, Boolean>() {
                                @Override
                                public Boolean call(Integer integer, Throwable throwable) {
                                    if (integer > 3) {
                                        Observable.error(new UpdateException());
                                        return false;
                                    }
                                    return true;
                                }
                            });
                }
                // Copied into a final local so that each map function stamps its own frame index.
                final int index = i;
                // Successful responses get the orientation value as template number, the original
                // path as local path and the frame index; null or failed responses pass through
                // unchanged, and onNext then drops them.
                observable = observable.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                    @Override
                    public Response<UploadMaterialData> call(Response<UploadMaterialData> uploadMaterialDataResponse) {
                        if (uploadMaterialDataResponse == null || !uploadMaterialDataResponse.isStatus()) {
                            return uploadMaterialDataResponse;
                        }
                        UploadMaterialData data = uploadMaterialDataResponse.getData();
                        data.setTemplateNumber(isVertical);
                        data.setLocalPath(url);
                        data.setIndex(index);
                        return uploadMaterialDataResponse;
                    }
                });
                observableList.add(observable);
            }
        }
        return observableList;
    }

    private class UpdateException extends Exception {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Copies the uploaded material id and remote scale from the frame's image into the preview's
     * material bean at the same index, so the Works built later from getMaterialList carries the
     * uploaded ids.
     */
    private void fillEditBean(FrameData frameData, int position) {
        MaterialEditBean editBean = seniorPreviewFragment.getTargetMaterial(position);
        ImageData data = frameData.getMemoryImage();
        editBean.setMaterialId(data.getMaterialId());
        editBean.setScale(data.getRemoteScaleSize());
    }

    /**
     * 直接购买接口
     */
    private void buy() {

        //首次购买
        RetrofitHelper.subscribe(
                RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken()),
                new Action1<Response<String>>() {
                    @Override
                    public void call(Response<String> response) {
                        // Tracking runs first, then one GeneralActivity screen is started with
                        // code 6002.
                        boolean status = "true".equals(response.getData());

                        trackCompleteOrAddCarOrBuynow(typeName + "直接购买");
                        // status is true only when the response data is exactly the string "true",
                        // including when the data is null; it picks the title 填写订单 and otherwise
                        // 确认订单, and both open the ORDER screen.
                        if (status) {
                            GeneralActivity.start(BuilderPaperbackAlbumPreviewActivity.this, GeneralActivity.ORDER, "填写订单", 0);
                        } else {
                            GeneralActivity.start(BuilderPaperbackAlbumPreviewActivity.this, GeneralActivity.ORDER, "确认订单", 0);
                        }
                    }
                }
        );
    }

    /**
     * Track统计
     *
     * @param what 事件名称
     */
    private void trackCompleteOrAddCarOrBuynow(String what) {
        // Properties come from the fields filled by buildDataAndStartNextActivity; the price is
        // converted to text by concatenation, so 0.0 is sent as "0.0".
        HashMap<String, Object> trackObjs = new HashMap<>();
        trackObjs.put("名称", typeName);
        trackObjs.put("SKU", sku);
        trackObjs.put("价格", "" + price);
        trackObjs.put("类型编码", typeCode);
        trackObjs.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, what, trackObjs);
    }

    /**
     * 获取当前界面的Fragment
     *
     * @return 当前界面的Fragment
     */
    private PaperbackEditContentItemFragmentNew getCurrentEditFragment() {
        // Returns the attached paperback edit fragment whose own position equals mCurrentPosition,
        // or null when no such fragment is attached.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PaperbackEditContentItemFragmentNew) {
                PaperbackEditContentItemFragmentNew oldFragment = (PaperbackEditContentItemFragmentNew) fragment;
                if (oldFragment.getCurrentPosition() == mCurrentPosition) {
                    return oldFragment;
                }
            }
        }
        return null;
    }

    /**
     * Focus view of the current edit fragment, resolved through mCurrentPosition at call time.
     */
    public ImageView getDestImage() {
        return getCurrentEditFragment().getIvFocusView();
    }

    private void saveDraftData() {
        // Shows a progress dialog, does the storage work on the IO scheduler, and delivers the
        // single result on the main thread.
        final ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance("保存中，请稍等");
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                PaperbackAlbumDraftManager paperbackAlbumDraftManager;
                // The preview is handled as UpdateImage for the frame list, and each type branch
                // casts it to its own preview class to read page and bottom data.
                UpdateImage fragment = seniorPreviewFragment;
                List<ImageEditData> drafts = fragment.getFrameList();
                boolean isSuccess;
                if (mCurrentType == Constants.TYPE_VOYAGE) {
                    VoyageDraftManager voyageDraftManager = AppProfile.getVoyageDraftManager();
                    VoyagePreviewFragment previewFragment = (VoyagePreviewFragment) fragment;
                    List<VoyageDoublePageData> doublePageDataList = previewFragment.getVoyagePageData();
                    List<VoyageEditContentBottomData> bottomList = previewFragment.getVoyageBottomData();
                    // A new voyage draft is saved when the work is not draft-backed; otherwise the
                    // draft under mDraftId is updated with the current date.
                    if (!mIsFromDraft) {
                        isSuccess = voyageDraftManager.saveDraft(doublePageDataList, bottomList, mCurrentType);
                    } else {
                        DraftVoyageData data = new DraftVoyageData(mDraftId, new Date(), mCurrentType);
                        data.setPageList(doublePageDataList);
                        data.setBottomList(bottomList);
                        isSuccess = voyageDraftManager.updateDraft(data);
                    }
                } else if (mCurrentType == Constants.TYPE_SENIOR) {
                    SeniorDraftManager seniorDraftManager = AppProfile.getSeniorDraftManager();
                    SeniorPreviewFragmentNew previewFragment = (SeniorPreviewFragmentNew) fragment;
                    List<SeniorDoublePageData> list = previewFragment.getVoyagePageData();
                    List<SeniorEditContentBottomData> bottomList = previewFragment.getVoyageBottomData();
                    // After a senior first save, mIsFromDraft becomes true whether or not the save
                    // succeeded.
                    if (!mIsFromDraft) {
                        isSuccess = seniorDraftManager.saveDraft(list, bottomList, mCurrentType);
                        mIsFromDraft = true;
                    } else {
                        DraftSeniorData data = new DraftSeniorData(mDraftId, new Date(), mCurrentType);
                        data.setPageList(list);
                        data.setBottomList(bottomList);
                        isSuccess = seniorDraftManager.updateDraft(data);
                    }
                } else if (mCurrentType == Constants.TYPE_PAPERBACK_ALBUM) {
                    paperbackAlbumDraftManager = AppProfile.getPaperbackAlbumDraftManager();
                    PaperbackPreviewFragmentNew previewFragment = (PaperbackPreviewFragmentNew) fragment;
                    // Page and bottom data come from the paperback preview, the same data the
                    // purchase flow walks.
                    List<PaperbackAlbumDoublePageData> list = previewFragment.getLightSetPageData();
                    List<PaperbackAlbumEditContentBottomData> bottomList = previewFragment.getLightSetBottomData();
                    if (!mIsFromDraft) {
                        isSuccess = paperbackAlbumDraftManager.saveDraft(list, bottomList, mCurrentType);
                        // After a successful first save of a paperback album draft, later saves
                        // on this screen take the update path with mDraftId.
                        mIsFromDraft = isSuccess;
                    } else {
                        DraftPaperbackAlbumData data = new DraftPaperbackAlbumData(mDraftId, new Date(), mCurrentType);
                        data.setPageList(list);
                        data.setBottomList(bottomList);
                        isSuccess = paperbackAlbumDraftManager.updateDraft(data);
                    }
                    // Both paths store the draft under a new id, listed last, so the next save on
                    // this screen replaces this draft.
                    if (isSuccess) {
                        List<DraftPaperbackAlbumData> saved = paperbackAlbumDraftManager.queryDraft();
                        mDraftId = saved.get(saved.size() - 1).getId();
                    }
                } else if (mCurrentType == Constants.TYPE_PICK_UP_BABY_TIME) {
                    BabyTimeDraftManager babyTimeDraftManager = AppProfile.getBabyTimeDraftManager();
                    BabyTimePreviewFragment previewFragment = (BabyTimePreviewFragment) fragment;
                    List<BabyTimeDoublePageData> doublePageDataList = previewFragment.getBabyTimePageData();
                    List<BabyTimeEditContentBottomData> bottomList = previewFragment.getBabyTimeBottomData();
                    if (!mIsFromDraft) {
                        isSuccess = babyTimeDraftManager.saveDraft(doublePageDataList, bottomList, mCurrentType);
                    } else {
                        DraftBabyTimeData data = new DraftBabyTimeData(mDraftId, new Date(), mCurrentType);
                        data.setPageList(doublePageDataList);
                        data.setBottomList(bottomList);
                        isSuccess = babyTimeDraftManager.updateDraft(data);
                    }
                } else {
                    // Every remaining type is stored as a flat frame list; wall calendars first
                    // get the fixed size on their first frame, the same size used in the purchase
                    // flow.
                    ImageDraftManager imageDraftManager = AppProfile.getImageDraftManager();
                    if (mCurrentType == Constants.TYPE_CALENDAR) {
                        // 挂历固定尺寸
                        String size = "260X380";
                        ImageEditData imageEditData = drafts.get(0);
                        imageEditData.getFrameData().setSize(size);
                    }
                    if (!mIsFromDraft) {
                        isSuccess = imageDraftManager.saveDraft(drafts, mCurrentType);
                    } else {
                        DraftData draftData = new DraftData(mDraftId, new Date(), mCurrentType);
                        draftData.setEditDataList(drafts);
                        isSuccess = imageDraftManager.updateDraft(draftData);
                    }
                }
                // Exactly one Boolean is emitted; an exception thrown while saving goes to the
                // error callback instead.
                subscriber.onNext(isSuccess);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuccess) {
                        dialogFragment.dismiss();
                        // On success the result carries the current draft id; the screen then
                        // leaves through the base class's onBackPressed, or, for a save from the
                        // toolbar icon, stays and restores isBack.
                        if (isSuccess) {
                            ToastUtil.show("保存成功");
                            // Tells the opener which draft is now this work.
                            setResult(RESULT_OK, new Intent().putExtra(DRAFT_ID, mDraftId));
                            if (isBack) {
                                BuilderPaperbackAlbumPreviewActivity.super.onBackPressed();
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
                        // The exception text is shown in a toast and also reported to the
                        // analytics error log.
                        dialogFragment.dismiss();
                        ToastUtil.show("发生异常：" + throwable.toString());
                        MobclickAgent.reportError(getApplicationContext(), throwable);
                    }
                });
    }

}
