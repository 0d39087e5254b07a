/*
 * Runs the portrait editor for a paperback album. The middle is a pager of two-page spreads. Below
 * it sits either a preview strip of every spread, a picker of page layouts, or a photo picker.
 * Spreads come from PaperbackAlbumDataManager and are passed to both the pager fragments and the
 * preview fragment. Picked images arrive through EventBus or picker results and are applied to the
 * current spread. Saving writes a draft on a background thread. Ordering uploads local images,
 * fills the shared Works object from SuitableSizeHelper, then adds the work to the cart or buys
 * it.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.paperback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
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
import com.evderen.mediaartron.databinding.ActivityBuilderEditBinding;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.fragment.dialog.ImageUploadDialogFragment;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.fragment.dialog.ProgressDialogFragment;
import com.evderen.mediaartron.ui.fragment.factory.HomeFragmentFactory;
import com.evderen.mediaartron.ui.fragment.made.multiple.BaseMultipleFragment;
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
import com.evderen.mediaartron.util.KeyBoardUtil;
import com.evderen.mediaartron.util.ListUtil;
import com.evderen.mediaartron.util.ScreenSizeUtil;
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
 * 图书制作编辑页
 */
public class BuilderPaperbackEditActivity extends AppBaseActivity<ActivityBuilderEditBinding> implements ViewPager.OnPageChangeListener {



    /**
     * Screen metrics captured once in initView; showSelectImagePage subtracts the bar heights and
     * a fixed dp band from windowHeight to size the pager for each mode.
     */
    private int statusBarHeight;
    private int toolBarHeight;
    private int windowHeight;
    private int windowWidth;
    /**
     * Intent extra keys written by the start methods and read back in initView; an extra that is
     * absent falls back to the defaults given there, such as spread 0 and not a draft.
     */
    public static final String IS_DRAFT = "mIsFromDraft";
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    public static final String TYPE = "ContentType";
    public static final String POSITION = "Position";
    public static final String DRAFT_ID = "mDraftId";


    /**
     * Progress dialog for one upload run; onNext advances its count for each local file, and
     * buildDataAndStartNextActivity dismisses it once every frame has a material id.
     */
    private ImageUploadDialogFragment mUploadDialogFragment;
    private TabFragmentNew tabFragmentNew;
    /**
     * Media picked before entering the editor; it is null when the screen was opened through
     * startFromDraft, which is why the rotate handler creates a list before refilling it.
     */
    private ArrayList<BaseMedia> mediaList;
    /**
     * Index of the spread shown in the pager; getCurrentEditFragment matches page fragments
     * against it, so onPageSelected updates it before other code asks for the current fragment.
     */
    private int mCurrentPosition;
    private int mCurrentType;

    /**
     * Count of successful upload responses in the current run; it is reset to 0 before each run
     * and compared with the frame count to decide between going on and reporting an error.
     */
    private int mUpdateIndex = 0;
    /**
     * Product title of the chosen frame, set by buildDataAndStartNextActivity and used as the
     * prefix of tracking event names; it is still null if the user backs out before ordering.
     */
    private String typeName;

    //数据部分
    private boolean isScaling;
    private float scaleFactor;
    /**
     * Order fields rebuilt from the chosen frame in buildDataAndStartNextActivity and sent by
     * trackCompleteOrAddCarOrBuynow; sku and workSize also get early values in initCenterPage and
     * initView for sizing and layout choice.
     */
    private float price;
    private String sku;
    private String shapeType;
    private String typeCode;
    private String workSize;
    private String worksColor;
    /**
     * Set before each add-to-cart request and cleared when the user backs out of its progress
     * dialog, so a late server reply no longer opens the cart screen.
     */
    private boolean isStartShoppingCart = true;


    /**
     * Decides what a successful save does: true leaves the screen, false (set by the toolbar save
     * icon) keeps the user here and is reset to true for the next save.
     */
    private boolean isBack = true;
    /**
     * When true, saves update the draft named by mDraftId; when false, they insert a new draft.
     */
    private boolean mIsFromDraft;
    private String mDraftId;
    /**
     * Spread to open on, from the POSITION extra; the preview fragment selects it once its adapter
     * reports ready.
     */
    private int position = 0;
    /**
     * Whether the photo picker band is showing; set only by showSelectImagePage and read through
     * getOpenStatus.
     */
    private boolean open = false;
    /**
     * Image paths in use when a page fragment starts an image change; compared against the paths
     * after a removal to find the ones no page uses any more.
     */
    private List<String> beforeDataList;

    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * Bottom input bar shown while the soft keyboard is up; the keyboard listener in initView
     * toggles groupInput, and text typed into etInput is copied into editTextModel.
     */
    Group groupInput;
    EditText etInput;
    TextView tvConfirm;

    private EditText editTextModel;//编辑页单倒推图页请求键盘时设置的那个

    /**
     * Preview strip of all spreads; besides display, it is the source of page data, material
     * beans, text beans and frames for saving and ordering.
     */
    private PaperbackPreviewFragmentNew seniorPreviewFragment;

    /**
     * Spreads from PaperbackAlbumDataManager. Index 0 is the cover pair, and index n holds pages
     * (n-1)*2 and n*2-1, matching the labels that onPageSelected and createData build.
     */
    private List<PaperbackAlbumDoublePageData> mVoyageDoublePageData;
    /**
     * Layout choices shown in the layout picker, selected by workSize in initModeView.
     */
    private List<PaperbackModuleType> moduleTypes;
    private BottomSheetDialog mDialogBuy;

    /**
     * Opens the editor with picked media and no saved position or draft id, so it starts on spread
     * 0 and the first save inserts a new draft.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> list, int contentType) {
        start(activity, list, contentType, false);
    }

    public static void start(Activity activity, ArrayList<BaseMedia> list, int contentType, boolean isFromDraft) {
        Intent intent = new Intent(activity, BuilderPaperbackEditActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, list);
        intent.putExtra(TYPE, contentType);
        intent.putExtra(IS_DRAFT, isFromDraft);
        activity.startActivity(intent);
    }

    /**
     * Full form used by the rotate handler: it carries the spread index and draft state as well,
     * so saves after the switch keep updating the same draft.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> list, int contentType, int position, boolean isFromDraft, String draftid) {
        Intent intent = new Intent(activity, BuilderPaperbackEditActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, list);
        intent.putExtra(TYPE, contentType);
        intent.putExtra(POSITION, position);
        intent.putExtra(IS_DRAFT, isFromDraft);
        intent.putExtra(DRAFT_ID, draftid);
        activity.startActivity(intent);
    }

    /**
     * Opens an existing draft without a media list; the pages themselves are read from
     * PaperbackAlbumDataManager in initView, not from the intent.
     */
    public static void startFromDraft(Activity activity, int contentType, String draftID) {
        Intent intent = new Intent(activity, BuilderPaperbackEditActivity.class);
        intent.putExtra(TYPE, contentType);
        intent.putExtra(IS_DRAFT, true);
        intent.putExtra(DRAFT_ID, draftID);
        activity.startActivity(intent);
    }

    public boolean getOpenStatus() {
        return open;
    }

    /**
     * True while the layout tab is active; set by the two tab handlers in initClick.
     */
    private boolean isBanshi = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered for page and image events; onDestroy unregisters. Setup order below matters:
        // initPreviewPage runs before initCenterPage because initCenterPage calls onPageSelected,
        // which uses seniorPreviewFragment, and initModeView runs after workSize is known.
        EventBus.getDefault().register(this);
        mCurrentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        mediaList = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        mIsFromDraft = getIntent().getBooleanExtra(IS_DRAFT, false);
        position = getIntent().getIntExtra(POSITION, 0);
        mCurrentPosition = position;
        mDraftId = getIntent().getStringExtra(DRAFT_ID);

        statusBarHeight = UIUtils.getStatusBarHeight();
        toolBarHeight = UIUtils.getDefaultToolbarHeight();
        windowHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        windowWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;

        // The print size is read from the first frame of the right page of spread 1; fewer than
        // two spreads or any missing link in that chain lands in the catch, and a fixed default is
        // used so initModeView has a size to switch on.
        try {
            workSize = ((PaperbackAlbumDoublePageData) PaperbackAlbumDataManager.getInstance().getPageData().get(1)).getRightPage().getMemoryEditData().get(0).getFrameData().getSize();
        } catch (Exception e) {
            workSize = "210x210";
        }


        initClick();
        initPreviewPage();
        initModeView();
        initSelectImagePage();
        initCenterPage();

        // While the keyboard is up, the bottom input bar is shown and focused; when it hides, the
        // bar goes away and the preview is told to refresh its current position.
        new KeyBoardUtil.KeyboardStatusDetector().registerActivity(this).setmVisibilityListener(new KeyBoardUtil.KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean b) {
                if (b) {
                    groupInput.setVisibility(View.VISIBLE);
                    etInput.requestFocus();
                } else {
                    groupInput.setVisibility(View.GONE);
                    if (seniorPreviewFragment != null) {
                        seniorPreviewFragment.notifyPosition();
                    }
                }
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies each change into the focused page field, after enforcing a three-line
                // limit on the bar and a length cap chosen by that field's tag. Setting etInput's
                // text here runs this callback again with the shortened text, which then passes
                // the checks.
                if (editTextModel != null) {
                    String content = s.toString();
                    int contentType = -1;
                    if (editTextModel.getTag() != null) {
                        contentType = (int) editTextModel.getTag();
                    }
                    // Over three lines: with a plain cursor inside the text, the character just
                    // before it is dropped; otherwise the last character goes. Example: "abcd"
                    // with the cursor at 2 becomes "acd"; with a selection or the cursor at the
                    // end it becomes "abc".
                    int lines = etInput.getLineCount();
                    if (lines > 3) {
                        int index = etInput.getSelectionStart();
                        if (index == etInput.getSelectionEnd() && index < content.length() && index >= 1) {
                            content = content.substring(0, index - 1) + content.substring(index);
                        } else {
                            int len = s.length();
                            content = content.substring(0, len - 1);
                        }
                        etInput.setText(content);
                        etInput.setSelection(etInput.getText().length());
                    }
                    // Caps by field tag: 1 allows 14 characters, 2 to 5 allow 20, and 6 allows
                    // 126. An untagged field (-1) or any other tag has no cap. Example: pasting 30
                    // characters into a tag-3 field shows a toast and keeps the first 20.
                    switch (contentType) {
                        case 1:
                            if (content.length() > 14) {
                                ToastUtil.show("字数不能超过14");
                                content = content.substring(0, 14);
                                etInput.setText(content);
                                etInput.setSelection(etInput.getText().length());
                            }
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            if (content.length() > 20) {
                                ToastUtil.show("字数不能超过20");
                                content = content.substring(0, 20);
                                etInput.setText(content);
                                etInput.setSelection(etInput.getText().length());
                            }
                            break;
                        case 6:
                            if (content.length() > 126) {
                                ToastUtil.show("字数不能超过126");
                                content = content.substring(0, 126);
                                etInput.setText(content);
                                etInput.setSelection(etInput.getText().length());
                            }
                            break;
                    }
                    editTextModel.setText(content);
                }
            }
        });
    }

    /**
     * Confirm only hides the keyboard; the keyboard listener then hides the bar, and the text has
     * already been mirrored into the page field.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            UIUtils.hiddenKeyboard(etInput);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events stop reaching a destroyed activity.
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
        mToolbar.getRootView().findViewById(R.id.iv_liulan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full preview with the media list and the current draft id and draft
                // flag.
                BuilderPaperbackAlbumPreviewActivity.startFromDraft(BuilderPaperbackEditActivity.this, mediaList, mCurrentType, mDraftId, mIsFromDraft);
            }
        });

        mToolbar.getRootView().findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving from the toolbar keeps the user here: with isBack false, the save
                // callback skips leaving and resets the flag.
                isBack = false;
                saveDraftData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always asks first. Only the save-and-return button has a listener: it tracks the
        // event and saves with isBack true, so a successful save then leaves through the base
        // handler. A failed save keeps the user on this screen.
        NormalDialogFragment fragment = NormalDialogFragment.newInstance("是否保存作品至个人中心“我的草稿箱“，并返回到上一个界面",
                "保存返回", "继续编辑");
        fragment.setOnPositiveClickListener(new Action0() {
            @Override
            public void call() {
                Map<String, Object> map = new HashMap<>();
                map.put("定制类型", typeName);
                ZhugeSdkUtils.tracksWithContent(BuilderPaperbackEditActivity.this, typeName + "返回", map);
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

        // Titles the page. Spread 0 is the cover pair; spread p shows pages (p-1)*2 and p*2-1, so
        // p=3 reads 4/5. It then drops text focus on every attached page fragment and moves the
        // preview to the same spread.
        setTitle(position == 0 ? "底面/封面" : String.format("编辑页%d/%d", (position - 1) * 2, position * 2 - 1));
        mCurrentPosition = position;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof PaperbackEditContentItemFragmentNew) {
                ((PaperbackEditContentItemFragmentNew) fragment).clearFocusView();
            }
        }
        seniorPreviewFragment.selectPosition(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A save on the preview returns RESULT_OK and marks the work as the draft it names, so
        // later saves update it instead of inserting a new one. Nothing else is handled for that
        // result.
        if (requestCode == BuilderPaperbackAlbumPreviewActivity.REQUEST_CODE_SAVE_SUCCESS && resultCode == RESULT_OK) {
            mIsFromDraft = true;
            mDraftId = data.getStringExtra(BuilderPaperbackAlbumPreviewActivity.DRAFT_ID);
            return;
        }
        // Any other result is read as a picker result. The first picked image is sent to the
        // focused frame of the current spread and to the preview, using the same event type that
        // EventBus delivers.
        ArrayList<BaseMedia> medias = Boxing.getResult(data);
        if (medias != null && medias.size() > 0) {
            ImageView view = getCurrentEditFragment().getIvFocusView();
            SelectImageEvent event = new SelectImageEvent(view, (ImageMedia) medias.get(0));
            getCurrentEditFragment().onGetMessage(event);
            seniorPreviewFragment.onGetMessage(event);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//跳转编辑页
    public void onGetMessage(SelectPageEvent event) {
        // Jumps the pager to the spread chosen elsewhere, such as a tap in the preview;
        // onPageSelected then updates the title and preview.
        dataBinding.viewPager.setCurrentItem(event.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//选中的图片
    public void onGetMessage(SelectImageEvent event) {
        // Takes the list of image paths before the change, applies the image to the current page,
        // and moves the preview to the spread stored in the target view's tag when that tag is an
        // Integer. It then reports the images no page uses any more.
        List<String> list = getBeforeDataList();
        getCurrentEditFragment().onGetMessage(event);
        Object total = event.ivDest.getTag(R.id.indexForTotal);
        if (total instanceof Integer) {
            seniorPreviewFragment.selectPosition((Integer) total, true);
        }
        sendEventBus(list);
    }

    private void sendEventBus(List<String> list) {
        //计算移除的图片
        Map<String, ImageData> imageDataMap = new HashMap<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (PaperbackAlbumDoublePageData data : mVoyageDoublePageData) {
                PaperbackAlbumDoublePageData.PaperbackAlbumPage leftPage = data.getLeftPage();
                PaperbackAlbumDoublePageData.PaperbackAlbumPage rightPage = data.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> editData = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(editData)) {
                        for (ImageEditData imageEditData : editData) {
                            FrameData frameData = imageEditData.getFrameData();
                            if (frameData != null) {
                                ImageData imageData = frameData.getMemoryImage();
                                if (imageData != null && !TextUtils.isEmpty(imageData.getContentImage())) {
                                    imageDataMap.put(imageData.getContentImage(), imageData);
                                }
                            }
                        }
                    }
                }
                if (rightPage != null) {
                    List<ImageEditData> editData = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(editData)) {
                        for (ImageEditData imageEditData : editData) {
                            FrameData frameData = imageEditData.getFrameData();
                            if (frameData != null) {
                                ImageData imageData = frameData.getMemoryImage();
                                if (imageData != null && !TextUtils.isEmpty(imageData.getContentImage())) {
                                    imageDataMap.put(imageData.getContentImage(), imageData);
                                }
                            }
                        }
                    }
                }
            }
        }

        List<String> removeImageList = new ArrayList<>();
        for (String path : list) {
            if (imageDataMap.get(path) == null) {
                removeImageList.add(path);
            }
        }

        EventBus.getDefault().post(new RemovePreViewImageEvent(removeImageList));
    }

    private List<String> getBeforeDataList() {
        // Collects the paths of filled frames over all spreads, cover pair first and left page
        // before right. Frames lacking a frame, an image or a path are skipped, and duplicates are
        // kept.
        List<String> list = new ArrayList<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (PaperbackAlbumDoublePageData data : mVoyageDoublePageData) {
                PaperbackAlbumDoublePageData.PaperbackAlbumPage leftPage = data.getLeftPage();
                PaperbackAlbumDoublePageData.PaperbackAlbumPage rightPage = data.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> editData = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(editData)) {
                        for (ImageEditData imageEditData : editData) {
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
                    List<ImageEditData> editData = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(editData)) {
                        for (ImageEditData imageEditData : editData) {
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

    /**
     * 展示选择图片页面
     *
     * @param b true => 显示相册  false => 显示图片预览
     */
    public void showSelectImagePage(boolean b) {
        // The picker band is a fixed 300 dp below the bars and hides the rotate button; the
        // preview band is 48+100+7 dp and shows it. The pager gets the height left over, and
        // changeCenterPageSize keeps 80% of that.
        this.open = b;
        if (b) {
            dataBinding.llPreview.setVisibility(View.GONE);
            dataBinding.llSelectImage.setVisibility(View.VISIBLE);
            dataBinding.ivRotate.setVisibility(View.GONE);
            int height = statusBarHeight + toolBarHeight + DensityUtils.dip2px(300);
            changeCenterPageSize(windowHeight - height, windowWidth, 0);
        } else {//显示预览
            dataBinding.llPreview.setVisibility(View.VISIBLE);
            dataBinding.llSelectImage.setVisibility(View.GONE);
            dataBinding.ivRotate.setVisibility(View.VISIBLE);

            int height = UIUtils.getStatusBarHeight() + UIUtils.getDefaultToolbarHeight() + DensityUtils.dip2px(48 + 100 + 7);
            changeCenterPageSize(windowHeight - height, windowWidth, 0);
        }
    }

    /**
     * 中间编辑页面
     */
    private void initCenterPage() {
        // Holds the spreads used by the adapter, the tab handlers, the image diff and
        // updateModuleType.
        mVoyageDoublePageData = PaperbackAlbumDataManager.getInstance().getPageData();

        try {
            // The SKU comes from the same first right-page frame of spread 1 as workSize, with a
            // fixed fallback when that chain is missing; it sizes the layout thumbnails and is
            // passed to every page fragment.
            sku = ((PaperbackAlbumDoublePageData) mVoyageDoublePageData.get(1)).getRightPage().getMemoryEditData().get(0).getFrameData().getSku();
        } catch (Exception e) {
            sku = "D20W18";
        }
        mPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mVoyageDoublePageData.size();
            }

            @Override
            public Fragment getItem(final int position) {
                // Each page fragment gets its spread, index, sku and size. Its three callbacks tie
                // it to this activity: text focus opens the input bar, the start of an image
                // change takes a path snapshot, and a removal posts the diff against that
                // snapshot.
                PaperbackEditContentItemFragmentNew fragment = PaperbackEditContentItemFragmentNew.newInstance(mVoyageDoublePageData.get(position), position, sku, workSize, false);
                fragment.setOnEditTextFocus(new PaperbackEditContentItemFragmentNew.OnEditTextFocus() {
                    @Override
                    public void focus(View v, boolean focused) {
                        if (focused) {
                            // The focused page field becomes the target of the input bar, its text
                            // is copied in, and the cursor moves to the end. The focus request
                            // waits 500 ms, and the null check covers the bar being gone by then.
                            editTextModel = (EditText) v;
                            etInput.setText(editTextModel.getText());
                            etInput.setSelection(etInput.getText().length());
                            etInput.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (etInput != null) {
                                        etInput.setFocusable(true);
                                        etInput.setFocusableInTouchMode(true);
                                        etInput.requestFocus();
                                    }
                                }
                            }, 500);
                        }

                    }
                });
                fragment.setOnGetImageListener(new PaperbackEditContentItemFragmentNew.OnGetImage() {
                    @Override
                    public void getImage() {
                        beforeDataList = getBeforeDataList();
                    }
                });
                fragment.setOnRemoveImageListener(new PaperbackEditContentItemFragmentNew.OnRemoveImage() {
                    @Override
                    public void remove() {
                        sendEventBus(beforeDataList);
                        if (seniorPreviewFragment != null) {
                            seniorPreviewFragment.notifyPosition();
                        }
                    }
                });
                return fragment;
            }
        };
        dataBinding.viewPager.setAdapter(mPagerAdapter);
        dataBinding.viewPager.setCurrentItem(mCurrentPosition);
        // The page listener is attached only at the end of this method, so onPageSelected is
        // called by hand to set the title and preview for the starting spread.
        onPageSelected(mCurrentPosition);

        //这里填写具体容器的宽高
        int divideHeight = UIUtils.getStatusBarHeight() + UIUtils.getDefaultToolbarHeight() + DensityUtils.dip2px(48 + 100 + 97);
        int width = UIUtils.getResources().getDisplayMetrics().widthPixels;
        int height = UIUtils.getResources().getDisplayMetrics().heightPixels;
        changeCenterPageSize(height - divideHeight, width, 0);

        dataBinding.viewPager.setScrollable(true);
        // Keeps up to 30 spreads on each side attached, so the tab handlers and
        // getCurrentEditFragment can reach page fragments that are not next to the current one.
        dataBinding.viewPager.setOffscreenPageLimit(30);
        // Turning off clipping on the pager and its parent lets the scaled neighbouring spreads
        // draw beside the current one.
        if (dataBinding.viewPager.getParent() instanceof ViewGroup) {
            ((ViewGroup) dataBinding.viewPager.getParent()).setClipChildren(false);
            dataBinding.viewPager.setClipChildren(false);
        }
        dataBinding.viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Clamps the offset to [-1, 1] and scales linearly from 0.9 for the centred page
                // to 0.8 one page away. Example: offset -0.5 gives tempScale 0.5 and a scale of
                // 0.8 + 0.5 × 0.1 = 0.85.
                if (position < -1) {
                    position = -1;
                }
                if (position > 1) {
                    position = 1;
                }
                float tempScale = position < 0 ? 1 + position : 1 - position;
                float slope = (0.9f - 0.8f) / 1f;
                float scaleValue = 0.8f + tempScale * slope;
                page.setScaleX(scaleValue);
                page.setScaleY(scaleValue);
                // Below API 19 the parent is asked to lay out again, so the new scale is drawn.
                if (Build.VERSION.SDK_INT < 19) {
                    page.getParent().requestLayout();
                }
            }
        });

        // Removing first keeps the listener from being registered twice if this setup runs again.
        dataBinding.viewPager.removeOnPageChangeListener(this);
        dataBinding.viewPager.addOnPageChangeListener(this);

    }

    private void changeCenterPageSize(int height, int width, int margin) {
        // Full width and 80% of the given height; example: a 2000 px band gives a 1600 px pager.
        // The cast expects the pager to sit in a RelativeLayout.
        Log.d(TAG, "parentHeight: " + height + "\t margin：" + margin);
        ViewGroup.LayoutParams params = dataBinding.viewPager.getLayoutParams();
        ((RelativeLayout.LayoutParams) params).width = (int) (width * 1f);
        ((RelativeLayout.LayoutParams) params).height = (int) (height * 0.8f);
        ((RelativeLayout.LayoutParams) params).bottomMargin = margin;
        dataBinding.viewPager.setLayoutParams(params);
    }

    /**
     * 初始化预览
     */
    private void initPreviewPage() {
        // The preview gets page and bottom data from the same manager as the pager, shows them on
        // white without image checking, and selects the intent's spread once its adapter is ready.
        seniorPreviewFragment = PaperbackPreviewFragmentNew.newInstance(PaperbackAlbumDataManager.getInstance().getPageData(), PaperbackAlbumDataManager.getInstance().getBottomData());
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

    /**
     * 初始化版式左边盒子
     */
    private void initModeView() {
        // Starts from the generic layout list and replaces it with a size-specific list for the
        // four sizes named; any other size keeps the generic list.
        moduleTypes = CreateFrameData.makePaperbackAlbumModuleType();
        switch (workSize) {
            case "210x145":
                moduleTypes = CreateFrameData.makePaperbackAlbumModuleType210x145();
                break;
            case "210x285":
                moduleTypes = CreateFrameData.makePaperbackAlbumModuleType210x285();
                break;
            case "145x210":
                moduleTypes = CreateFrameData.makePaperbackAlbumModuleType145x210();
                break;
            case "285x210":
                moduleTypes = CreateFrameData.makePaperbackAlbumModuleType285x210();
                break;
        }
        setData(moduleTypes);
    }

    public void setData(List<PaperbackModuleType> dataList) {
        // Horizontal single-row grid of layout thumbnails. Tapping one applies that layout to the
        // focused side of the current spread.
        dataBinding.recyclerViewModule.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
        int left = DensityUtils.dip2px(8);
        dataBinding.recyclerViewModule.addItemDecoration(new GridSpacingItemDecoration(100, left, left));
        CommonAdapter<PaperbackModuleType> mAdapter = new CommonAdapter<PaperbackModuleType>(this.getApplicationContext(), R.layout.item_paperback_album_edit_left_menu_module, dataList) {
            private int mWidth;

            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                // Thumbnail size follows sku, which initCenterPage sets before holders are
                // created. H0501 gives a 120 dp square; the others are 120 dp high with width
                // scaled by a size ratio, rounded up. Example at 3 px per dp: H0502 gives
                // 360/285*210 = 265.3, so 266 px. Any other sku keeps the layout's size.
                PaperbackAlbumModulePreviewView view = holder.getView(R.id.LayoutLightSetEditLeftMenu_module);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                if (sku.contains("H0501")) {
                    layoutParams.width = DensityUtils.dip2px(120);
                    layoutParams.height = DensityUtils.dip2px(120);
                } else if (sku.contains("H0502")) {
                    layoutParams.width = (int) Math.ceil(DensityUtils.dip2px(120) / 285f * 210);
                    layoutParams.height = DensityUtils.dip2px(120);
                } else if (sku.contains("H0503")) {
                    layoutParams.width = (int) Math.ceil(DensityUtils.dip2px(120) / 210f * 285);
                    layoutParams.height = DensityUtils.dip2px(120);
                } else if (sku.contains("H0504")) {
                    layoutParams.width = (int) Math.ceil(DensityUtils.dip2px(120) / 145f * 210);
                    layoutParams.height = DensityUtils.dip2px(120);
                } else if (sku.contains("H0505")) {
                    layoutParams.width = (int) Math.ceil(DensityUtils.dip2px(120) / 210f * 145);
                    layoutParams.height = DensityUtils.dip2px(120);
                }
                mWidth = layoutParams.width;
                view.setLayoutParams(layoutParams);
            }

            @Override
            protected void convert(BaseViewHolder holder, PaperbackModuleType type, int positon) {
                PaperbackAlbumModulePreviewView moduleView = holder.getView(R.id.LayoutLightSetEditLeftMenu_module);
                // Each thumbnail is drawn from its layout type with placeholder images, not from
                // the user's photos.
                moduleView.setPageWidth(mWidth);
                moduleView.setModuleType(type, workSize);
                moduleView.setShow();
                List<ImageView> imageViews = moduleView.getContentImage();
                for (ImageView imageView : imageViews) {
                    // These five layout types get a circular placeholder; every other type gets
                    // the plain one.
                    if (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum19 || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum11_145_210 || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum15_210_145
                            || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum8_210_285 || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum25_285_210) {
                        ImageUtils.setCircleResId(imageView, R.drawable.ic_default_image);
                    } else {
                        imageView.setImageResource(R.drawable.ic_default_image);
                    }
                }
            }
        };

        mAdapter.setEnable(true);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // Ignored when no attached page fragment matches the current spread; otherwise
                // updateModuleType checks whether a side is focused.
                PaperbackModuleType type = dataList.get(position);
                if (getCurrentEditFragment() != null) {
                    updateModuleType(type, getCurrentEditFragment().getFocusView());
                }
            }
        });
        dataBinding.recyclerViewModule.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_edit;
    }

    /**
     * 选照片页面
     */
    private void initSelectImagePage() {
        // Reuses the picker fragment by tag when the manager already holds one, so a recreated
        // activity does not add a second copy. The state-loss commit lets this run even after
        // state has been saved.
        tabFragmentNew = (TabFragmentNew) getSupportFragmentManager().findFragmentByTag("TabFragment");
        if (tabFragmentNew == null) {
            tabFragmentNew = TabFragmentNew.newInstance(true, ScreenSizeUtil.screenWidth(getApplicationContext()), mediaList);
            tabFragmentNew.setSelectedBundle(mediaList);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayout_select_image, tabFragmentNew, "TabFragment")
                    .commitAllowingStateLoss();
        }
        AbsBoxingViewFragment boxingViewFragment = tabFragmentNew.getBoxingFragment();
        // Multi-image mode with a camera tile; the presenter and config are set on the picker
        // fragment before Boxing attaches it.
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .needCamera(R.drawable.ic_selection_add);
        boxingViewFragment.setPresenter(new PickerPresenter(boxingViewFragment));
        boxingViewFragment.setPickerConfig(config);
        Boxing.get().setupFragment(boxingViewFragment, null);
    }

    /**
     * 是否为版式
     */
    public boolean getIsBanShi() {
        return isBanshi;
    }

    private void initClick() {
        // The photo tab starts selected. The two tabs exclude each other, and each handler does
        // nothing when its own tab is already selected.
        dataBinding.llImage.setSelected(true);
        dataBinding.llBanshi.setSelected(false);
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

        dataBinding.llImage.setOnClickListener(new View.OnClickListener() {//照片
            @Override
            public void onClick(View v) {
                if (!dataBinding.llImage.isSelected()) {
                    isBanshi = false;
                    // Leaving layout mode clears side selection and focus on every attached
                    // spread, then shows the preview strip in place of the layout thumbnails.
                    for (int i = 0; i < mVoyageDoublePageData.size(); i++) {
                        PaperbackEditContentItemFragmentNew fragment = (PaperbackEditContentItemFragmentNew) mPagerAdapter.getFragment(i);
                        if (fragment != null) {
                            fragment.mFlLeft.setSelected(false);
                            fragment.mFlRight.setSelected(false);
                            fragment.clearFocus();
                        }
                    }
                    dataBinding.llImage.setSelected(true);
                    dataBinding.llBanshi.setSelected(false);
                    dataBinding.framelayoutPreview.setVisibility(View.VISIBLE);
                    dataBinding.recyclerViewModule.setVisibility(View.GONE);

                }
            }
        });

        dataBinding.llBanshi.setOnClickListener(new View.OnClickListener() {//版式
            @Override
            public void onClick(View v) {
                if (!dataBinding.llBanshi.isSelected()) {
                    isBanshi = true;
                    // Entering layout mode marks the focused side of each attached spread as
                    // selected, clears its children, then re-selects the focused image. A spread
                    // with no focused side gets a click on its left side so one is chosen.
                    for (int i = 0; i < mVoyageDoublePageData.size(); i++) {
                        PaperbackEditContentItemFragmentNew fragment = (PaperbackEditContentItemFragmentNew) mPagerAdapter.getFragment(i);
                        if (fragment != null) {
                            ImageView view = fragment.getIvFocusView();
                            FrameLayout layout = fragment.getFocusView();
                            if (layout != null) {
                                layout.setSelected(true);
                                int count = layout.getChildCount();
                                for (int j = 0; j < count; j++) {
                                    layout.getChildAt(j).setSelected(false);
                                }
                                if (view != null) {
                                    view.setSelected(true);
                                }
                            } else {
                                fragment.mFlLeft.performClick();
                            }
                        }
                    }
                    dataBinding.llImage.setSelected(false);
                    dataBinding.llBanshi.setSelected(true);
                    dataBinding.framelayoutPreview.setVisibility(View.GONE);
                    dataBinding.recyclerViewModule.setVisibility(View.VISIBLE);

                }
            }
        });
        dataBinding.ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current picker selection, spread and draft state to the landscape
                // editor and finishes, so the two editors replace each other instead of stacking.
                if (mediaList == null) {
                    mediaList = new ArrayList<>();
                }
                if (tabFragmentNew != null) {
                    mediaList.clear();
                    mediaList.addAll(tabFragmentNew.getSelectedMedias());
                }
                BuilderPaperbackEditLandActivity.start(BuilderPaperbackEditActivity.this, mediaList, mCurrentType, mCurrentPosition, mIsFromDraft, mDraftId);
                finish();
            }
        });
    }

    public static boolean emptyPic(List<ImageEditData> imageEditDataList) {
        // True as soon as any frame has an empty image path; an empty list gives false. Each entry
        // is expected to have a frame and an image.
        for (ImageEditData imageEditData : imageEditDataList) {
            if (TextUtils.isEmpty(imageEditData.getFrameData().getMemoryImage().getContentImage())) {
                return true;
            }
        }
        return false;
    }

    public static boolean lowQuality(List<ImageEditData> imageEditDataList) {
        // Returns true as soon as isShowTips is false for any frame, which is how the check list
        // flags quality; an empty list gives false.
        for (ImageEditData imageEditData : imageEditDataList) {
            boolean lowQuality = BaseMultipleFragment.isShowTips(imageEditData);
            if (!lowQuality) {
                return true;
            }
        }
        return false;
    }

    public static boolean emptyText(List<TextEditBean> textEditBeans) {
        // True when no bean has content, and also for an empty list.
        for (TextEditBean bean : textEditBeans) {
            if (!TextUtils.isEmpty(bean.getContent())) {
                return false;
            }
        }
        return true;
    }

    public void uploadImage(boolean isShoppingCart, boolean isBuy) {
        // Builds a list of pages with empty or low-quality images and shows it. Tapping an item
        // jumps to that spread, and the positive button starts the upload. Going on requires every
        // image to be filled; low quality only warns.
        List<PaperbackAlbumDoublePageData> list = seniorPreviewFragment.getLightSetPageData();

        ArrayList<CheckItemData> checkItemDataList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PaperbackAlbumDoublePageData data = list.get(i);
            PaperbackAlbumDoublePageData.PaperbackAlbumPage leftPage = data.getLeftPage();
            PaperbackAlbumDoublePageData.PaperbackAlbumPage rightPage = data.getRightPage();
            // Each spread adds at most two items, left page first.
            createData(checkItemDataList, i, leftPage, true);
            createData(checkItemDataList, i, rightPage, false);
        }
        BuilderCheckItemDialogFragment builderCheckItemDialogFragment = new BuilderCheckItemDialogFragment(this);
        builderCheckItemDialogFragment.setData(checkItemDataList);
        builderCheckItemDialogFragment.setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override
            public void onClick(BuilderCheckItemDialogFragment dialogFragment) {
                //判断 空图 低质不用判断 空文字不用判断
                List<ImageEditData> imageDataList = seniorPreviewFragment.getFrameList();
                for (ImageEditData data : imageDataList) {
                    ImageData quality = data.getFrameData().getMemoryImage();
                    if (TextUtils.isEmpty(quality.getContentImage())) {
                        NormalDialogFragment fragment = NormalDialogFragment.newInstance("提示", "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null);
                        fragment.show(getSupportFragmentManager(), fragment.getOurTag());
                        return;
                    }
                }

                // sum starts at 1 and counts frames whose image is already remote; the dialog
                // receives it with the frame total. Example: 5 frames with 2 remote give 5 and 3.
                int sum = 1;
                for (ImageEditData data : imageDataList) {
                    if (data.getFrameData().getMemoryImage().getContentImage().contains("http")) {
                        sum++;
                    }
                }
                mUpdateIndex = 0;
                mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", imageDataList.size(), sum);
                mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());
                // One observable per frame, merged so that results arrive in any order on the main
                // thread. Each result carries its frame index so the right frame is updated.
                Observable.merge(getUpdateObservable(imageDataList))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<UploadMaterialData>>() {
                            @Override
                            public void onCompleted() {
                                // Completing with fewer successes than frames means some response
                                // failed the status check; the user sees a network error and
                                // nothing goes on.
                                if (mUpdateIndex < imageDataList.size()) {
                                    mUploadDialogFragment.dismiss();
                                    NormalDialogFragment fragment = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                    fragment.show(getSupportFragmentManager(), fragment.getOurTag());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any stream error, including an upload that still fails after its
                                // retries, closes the dialog and shows the same network error.
                                mUploadDialogFragment.dismiss();
                                NormalDialogFragment fragment = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                fragment.show(getSupportFragmentManager(), fragment.getOurTag());
                            }

                            @Override
                            public void onNext(Response<UploadMaterialData> response) {
                                // A response with a false status is skipped, so mUpdateIndex stays
                                // below the total and onCompleted reports the error.
                                if (response != null && response.isStatus()) {
                                    mUpdateIndex++;
                                    UploadMaterialData data = response.getData();
                                    String path = data.getLocalPath();
                                    int position = data.getIndex();
                                    ImageEditData imageData = imageDataList.get(position);
                                    FrameData frameData = imageData.getFrameData();
                                    ImageData imageData1 = frameData.getMemoryImage();
                                    // Writes the material id only if the frame still holds the
                                    // uploaded image, so a frame changed during the upload keeps
                                    // its own state.
                                    if (imageData1.getContentImage().equals(path)) {
                                        imageData1.setMaterialId(data.getId());
                                        imageData1.setRemoteScaleSize((float) data.getZoomScale());
                                        fillEditBean(frameData, position);
                                    }

                                    // Remote images come back with their http path and were
                                    // already counted in sum, so only local uploads advance the
                                    // dialog.
                                    if (!path.contains("http")) {
                                        mUploadDialogFragment.updateNum();
                                    }
                                    if (mUpdateIndex == imageDataList.size()) {
                                        // After the last success, one frame defines the order:
                                        // index 1 for paperback albums and 0 otherwise. A calendar
                                        // frame first gets a fixed size string, and the frame is
                                        // registered with SuitableSizeHelper before the order is
                                        // built.
                                        int index = mCurrentType == Constants.TYPE_PAPERBACK_ALBUM ? 1 : 0;
                                        //上传返回值跟模板挂钩
                                        ImageEditData imageEditData = imageDataList.get(index);
                                        if (mCurrentType == Constants.TYPE_CALENDAR) {
                                            imageEditData.getFrameData().setSize("260X380");
                                        }

                                        SuitableSizeHelper helper = SuitableSizeHelper.getHelper();
                                        helper.addEditDataSinglePic(imageEditData);

                                        FrameData frameData1 = imageEditData.getFrameData();
                                        buildDataAndStartNextActivity(frameData1, isShoppingCart, isBuy);
                                    }
                                }
                            }
                        });
            }
        }).setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
            @Override
            public void itemClick(BuilderCheckItemDialogFragment dialogFragment, int position) {
                // Item positions are spread plus one, so subtracting one lands the pager on the
                // flagged spread.
                dialogFragment.dismiss();
                dataBinding.viewPager.setCurrentItem(position - 1);
            }
        }).show(this);
    }

    public static void createData(List<CheckItemData> checkItemDataList, int pageIndex, PaperbackAlbumDoublePageData.PaperbackAlbumPage leftPage, boolean left) {
        // Adds one item for a page that has an empty image or a low-quality one. Spread 0 uses the
        // two cover labels; spread 3 reads 第4页 on the left and 第5页 on the right. The position
        // stored is the spread plus one.
        List<ImageEditData> leftPageData = leftPage.getMemoryEditData();
        boolean leftEmpty = BuilderPaperbackEditActivity.emptyPic(leftPageData);
        boolean lowQuality = BuilderPaperbackEditActivity.lowQuality(leftPageData);
        if (leftEmpty || lowQuality) {
            CheckItemData data = new CheckItemData();
            data.setEmptyPic(leftEmpty);
            data.setLowQuality(lowQuality);
            if (pageIndex == 0) {
                data.setMessage(left ? "封底" : "封面");
            } else {
                data.setMessage(!left ? String.format("第%d页", ((pageIndex - 1) * 2 + 1)) : String.format("第%d页", ((pageIndex - 1) * 2)));
            }
            data.setPosition(pageIndex + 1);
            checkItemDataList.add(data);
        }
    }

    private void buildDataAndStartNextActivity(FrameData frameData1, boolean isShoppingCart, boolean isBuy) {
        // Fills the order fields and the shared Works from the chosen frame, mapping its type to a
        // type code; for a desk calendar the shape moves into the colour field. Material and text
        // beans come from the preview. It then adds to cart or buys, and when neither flag is set
        // it opens a bottom sheet offering both.
        typeName = frameData1.getTitle();
        workSize = frameData1.getSize();
        worksColor = "";
        shapeType = frameData1.getShapeType();
        if (frameData1.getType() == Constants.TYPE_CALENDAR) {
            typeCode = "wallCalendar";
            workSize = "260X380";
        } else if (frameData1.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
            typeCode = "deskCalendar";
            worksColor = frameData1.getShapeType();
            shapeType = "";
        } else if (frameData1.getType() == Constants.TYPE_SENIOR) {
            typeCode = "seniorYear";
        } else if (frameData1.getType() == Constants.TYPE_COLLECTION) {
            typeCode = "littleCollection";
        } else if (frameData1.getType() == Constants.TYPE_PICK_UP_BABY_TIME) {
            typeCode = "babyTime";
        } else if (frameData1.getType() == Constants.TYPE_VOYAGE) {
            typeCode = "voyage";
        } else if (frameData1.getType() == Constants.TYPE_PAPERBACK_ALBUM) {
            typeCode = "paperbackAlbum";
        }
        sku = frameData1.getSku();
        price = frameData1.getPrice();
        SuitableSizeHelper helper = SuitableSizeHelper.getHelper();
        Works works = helper.getWorks();
        works.setWorksName(frameData1.getTitle())
                .setWorksPrice(frameData1.getPrice())
                .setWorksTypeCode(typeCode)
                .setWorksShape(shapeType)
                .setWorksColor(worksColor)
                .setWorksSize(workSize)
                .setWorksQuantity(1)
                .setSkuCode(frameData1.getSku())
                .setMaterialId(frameData1.getMemoryImage().getMaterialId())
                .setWorksClientCode("android")
                .setWorksChannelCode("evderen");

        List<MaterialEditBean> materialEditBeanList = seniorPreviewFragment.getMaterialList();
        for (MaterialEditBean bean : materialEditBeanList) {
            // Desk calendars get template number 3 for sku F20005 and 1 otherwise; other types
            // keep their template numbers.
            if (frameData1.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
                if (frameData1.getSku().equals("F20005")) {
                    bean.setTemplateNumber(3);
                } else {
                    bean.setTemplateNumber(1);
                }
            }
        }
        works.setMaterialEdit(seniorPreviewFragment.getMaterialList());

        //文字
        List<TextEditBean> textEditBeans = seniorPreviewFragment.getTextEditList();
        if (textEditBeans != null) {
            works.setTextEdit(textEditBeans);
        }

        mUploadDialogFragment.dismiss();
        //加入购物车
        if (isShoppingCart) {
            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
            addShoppingCart();
        } else if (isBuy) {
            buy();
        } else {
            mDialogBuy = new BottomSheetDialog(BuilderPaperbackEditActivity.this);
            final View dialogView = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
            mDialogBuy.setContentView(dialogView);
            View parent = (View) dialogView.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            // The sheet content is measured at screen width, so the peek height shows all of it
            // when the sheet opens.
            int mWidth = getResources().getDisplayMetrics().widthPixels;
            int width = View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.AT_MOST);
            dialogView.measure(width, width);
            behavior.setPeekHeight(dialogView.getMeasuredHeight());
            final View addToShoppingCart = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
            if (addToShoppingCart != null) {
                ThrottleFirstClickHelper.throttleFirst(addToShoppingCart, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogBuy.dismiss();
                        trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
                        addShoppingCart();
                    }
                });
            }
            final View buyView = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_buy);
            if (buyView != null) {
                ThrottleFirstClickHelper.throttleFirst(buyView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogBuy.dismiss();
                        buy();
                    }
                });
            }
            final View cancel = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
            if (cancel != null) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCompleteOrAddCarOrBuynow(typeName + "取消");
                        mDialogBuy.dismiss();
                    }
                });
            }
            //背景设置透明
            View view = mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
            view.setBackgroundResource(android.R.color.transparent);
            mDialogBuy.show();
        }
    }

    private void addShoppingCart() {
        // Reset for this request; backing out of the progress dialog clears it, so a later reply
        // does not open the cart.
        isStartShoppingCart = true;
        //购物车
        final ProgressDialogFragment fragment = ProgressDialogFragment.newInstance("正在加入购物车");
        fragment.show(getSupportFragmentManager(), fragment.getOurTag());
        fragment.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                isStartShoppingCart = false;
            }
        });

        SuitableSizeHelper helper = SuitableSizeHelper.getHelper();
        Works works = helper.getWorks();
        // For paperback albums, the first two material beans get page section ids 3 and 1, so the
        // list needs at least two entries. Each template number then becomes "5", the size digits
        // and a two-digit template. Example: size 210x210 with template 3 gives 521021003, and
        // template 12 gives 521021012.
        if ("paperbackAlbum".equals(works.getWorksTypeCode())) {
            List<MaterialEditBean> materialEditBeanList = new ArrayList<>(works.getMaterialEdits());
            String workSize = works.getWorksSize();//尺寸
            workSize = workSize.replace("x", "");
            materialEditBeanList.get(0).setPageSectionId(3);
            materialEditBeanList.get(1).setPageSectionId(1);
            for (MaterialEditBean e : materialEditBeanList) {
                int template = e.getTemplateNumber();
                String value;
                if (template < 10) {
                    value = "5" + workSize + "0" + template;
                } else {
                    value = "5" + workSize + template;
                }
                e.setTemplateNumber(Integer.parseInt(value));
            }
            works.setMaterialEdit(materialEditBeanList);
        }
        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(works), new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        fragment.dismiss();
                        // After a successful reply, the cart state is refreshed, a
                        // RemoveDraftEvent is posted and the cart screen opens. A reply arriving
                        // after the user backed out only dismisses the dialog.
                        if (isStartShoppingCart && response != null && response.isStatus()) {
                            HomeFragmentFactory.getInstance().updateShoppingCart();
                            EventBus.getDefault().post(new RemoveDraftEvent(true));
                            ShoppingCartActivity.start(getApplicationContext());
                        }

                    }
                }
        );

    }


    private class UpdateException extends Exception {
    }

    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(List<ImageEditData> editDataList) {
        // Builds one observable per frame that has a path. Remote images skip the upload and
        // replay their stored material id and scale as a success. Local files are uploaded, and
        // the retry predicate allows attempt counts up to 3, so up to four tries. The map stamps
        // each success with the local path, frame index and orientation value.
        List<Observable<Response<UploadMaterialData>>> observableList = new ArrayList<>();
        MaterialLibraryTask task = new MaterialLibraryTask();
        for (int i = 0; i < editDataList.size(); i++) {
            final ImageEditData editData = editDataList.get(i);
            final ImageData image = editData.getFrameData().getMemoryImage();
            final String path = image.getContentImage();
            final String isVertical = editData.getIsVertical();
            if (!TextUtils.isEmpty(path)) {
                Observable observable;
                if (path.contains("http")) {
                    // 已上传的网络图片直接返回已有的素材信息
                    observable = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                        @Override
                        public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
                            Response<UploadMaterialData> response = new Response<>();
                            response.setStatus("1");
                            UploadMaterialData data = new UploadMaterialData();
                            data.setId(image.getMaterialId());
                            data.setTemplateNumber(isVertical);
                            data.setZoomScale(image.getRemoteScaleSize());
                            response.setData(data);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    String passId = AppProfile.getUserInfo().getPassId();
                    observable = task.uploadMaterial(AppProfile.getUserInfo().getUser().getUtoken(), passId, "android", "evderen", path).retry(new Func2<Integer, Throwable, Boolean>() {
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
                observableList.add(observable.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                    @Override
                    public Response<UploadMaterialData> call(Response<UploadMaterialData> uploadMaterialDataResponse) {
                        if (uploadMaterialDataResponse != null && uploadMaterialDataResponse.isStatus()) {
                            UploadMaterialData data = uploadMaterialDataResponse.getData();
                            data.setTemplateNumber(isVertical);
                            //这里就的本地的path
                            data.setLocalPath(path);
                            data.setIndex(index);
                        }
                        return uploadMaterialDataResponse;
                    }
                }));
            }
        }
        return observableList;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife binds after the base class has run its own onCreate.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void fillEditBean(FrameData frameData, int index) {
        // Copies the uploaded material id and scale onto the preview's material bean at the same
        // frame index; Works later carries those beans.
        MaterialEditBean emptyBean = seniorPreviewFragment.getTargetMaterial(index);
        ImageData imageData = frameData.getMemoryImage();
        emptyBean.setMaterialId(imageData.getMaterialId());
        emptyBean.setScale(imageData.getRemoteScaleSize());
    }


    private void buy() {
        // Asks the server whether this is the user's first order, and only the exact string "true"
        // counts as yes. The order screen then opens with the fill-in title for a first order and
        // the confirm title otherwise.
        String token = AppProfile.getUserInfo().getUser().getUtoken();
        Observable<Response<String>> observable = RetrofitHelper.getHostApi()
                .isFristHeJi(token);
        RetrofitHelper.subscribe(
                observable, new Action1<Response<String>>() {
                    @Override
                    public void call(Response<String> response) {
                        String content = response.getData();
                        boolean isFrist = false;
                        if ("true".equals(content)) {
                            isFrist = true;
                        }
                        int typeTag = 6002;
                        trackCompleteOrAddCarOrBuynow(typeName + "直接购买");
                        if (isFrist) {
                            GeneralActivity.start(BuilderPaperbackEditActivity.this, typeTag, "填写订单", 0);
                        } else {
                            GeneralActivity.start(BuilderPaperbackEditActivity.this, typeTag, "确认订单", 0);
                        }
                    }
                }
        );
    }

    private void trackCompleteOrAddCarOrBuynow(String edit) {
        // Sends the current order fields under an event name built from typeName by the caller.
        Map<String, Object> map = new HashMap<>();
        map.put("名称", typeName);
        map.put("SKU", sku);
        map.put("价格", price + "");
        map.put("类型编码", typeCode);
        map.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, edit, map);
    }

    public ImageView getSelectImage() {
        //单倒推展示图片用
        return dataBinding.ivSelect;
    }


    private PaperbackEditContentItemFragmentNew getCurrentEditFragment() {
        // Finds the attached page fragment whose own position equals mCurrentPosition; returns
        // null when that spread's fragment is not attached.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof PaperbackEditContentItemFragmentNew) {
                PaperbackEditContentItemFragmentNew fragment1 = (PaperbackEditContentItemFragmentNew) fragment;
                if (fragment1.getCurrentPosition() == mCurrentPosition) {
                    return fragment1;
                }
            }
        }
        return null;
    }

    public ImageView getDestImage() {
        //单倒推接受图片用
        return getCurrentEditFragment().getIvFocusView();
    }

    private void saveDraftData() {
        // Shows a progress dialog and writes the draft on an IO thread, using the draft manager
        // that matches the content type. Each branch inserts when mIsFromDraft is false and
        // otherwise updates the draft with mDraftId. The result returns to the main thread, where
        // isBack decides whether to leave; an exception goes to the error callback, which reports
        // it.
        final ProgressDialogFragment fragment = ProgressDialogFragment.newInstance("保存中，请稍等");
        fragment.show(getSupportFragmentManager(), fragment.getOurTag());
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean isSuccess = false;
                UpdateImage image = seniorPreviewFragment;
                List<ImageEditData> list = image.getFrameList();
                if (mCurrentType == Constants.TYPE_VOYAGE) {
                    VoyageDraftManager manager = AppProfile.getVoyageDraftManager();
                    VoyagePreviewFragment voyagePreviewFragment = (VoyagePreviewFragment) image;
                    List<VoyageDoublePageData> pageData = voyagePreviewFragment.getVoyagePageData();
                    List<VoyageEditContentBottomData> bottomData = voyagePreviewFragment.getVoyageBottomData();
                    if (!mIsFromDraft) {
                        isSuccess = manager.saveDraft(pageData, bottomData, mCurrentType);
                    } else {
                        DraftVoyageData data = new DraftVoyageData(mDraftId, new Date(), mCurrentType);
                        data.setPageList(pageData);
                        data.setBottomList(bottomData);
                        isSuccess = manager.updateDraft(data);
                    }

                } else if (mCurrentType == Constants.TYPE_SENIOR) {
                    SeniorDraftManager manager = AppProfile.getSeniorDraftManager();
                    SeniorPreviewFragmentNew voyagePreviewFragment = (SeniorPreviewFragmentNew) image;
                    List<SeniorDoublePageData> pageData = voyagePreviewFragment.getVoyagePageData();
                    List<SeniorEditContentBottomData> bottomData = voyagePreviewFragment.getVoyageBottomData();
                    if (!mIsFromDraft) {
                        isSuccess = manager.saveDraft(pageData, bottomData, mCurrentType);
                        mIsFromDraft = true;
                    } else {
                        DraftSeniorData data = new DraftSeniorData(mDraftId, new Date(), mCurrentType);
                        data.setPageList(pageData);
                        data.setBottomList(bottomData);
                        isSuccess = manager.updateDraft(data);
                    }

                } else if (mCurrentType == Constants.TYPE_PAPERBACK_ALBUM) {
                    PaperbackAlbumDraftManager manager = AppProfile.getPaperbackAlbumDraftManager();
                    PaperbackPreviewFragmentNew lightPreviewFragment = (PaperbackPreviewFragmentNew) image;
                    List<PaperbackAlbumDoublePageData> pageData = lightPreviewFragment.getLightSetPageData();
                    List<PaperbackAlbumEditContentBottomData> bottomData = lightPreviewFragment.getLightSetBottomData();
                    if (!mIsFromDraft) {
                        isSuccess = manager.saveDraft(pageData, bottomData, mCurrentType);
                        // Only a successful insert switches later saves to updates.
                        mIsFromDraft = isSuccess;
                    } else {
                        DraftPaperbackAlbumData data = new DraftPaperbackAlbumData(mDraftId, new Date(), mCurrentType);
                        data.setPageList(pageData);
                        data.setBottomList(bottomData);
                        isSuccess = manager.updateDraft(data);
                    }
                    // Both paths store the draft under a new id, listed last, so the next save on
                    // this screen replaces this draft.
                    if (isSuccess) {
                        List<DraftPaperbackAlbumData> saved = manager.queryDraft();
                        mDraftId = saved.get(saved.size() - 1).getId();
                    }

                } else if (mCurrentType == Constants.TYPE_PICK_UP_BABY_TIME) {
                    BabyTimeDraftManager manager = AppProfile.getBabyTimeDraftManager();
                    BabyTimePreviewFragment voyagePreviewFragment = (BabyTimePreviewFragment) image;
                    List<BabyTimeDoublePageData> pageData = voyagePreviewFragment.getBabyTimePageData();
                    List<BabyTimeEditContentBottomData> bottomData = voyagePreviewFragment.getBabyTimeBottomData();
                    if (!mIsFromDraft) {
                        isSuccess = manager.saveDraft(pageData, bottomData, mCurrentType);
                    } else {
                        DraftBabyTimeData data = new DraftBabyTimeData(mDraftId, new Date(), mCurrentType);
                        data.setPageList(pageData);
                        data.setBottomList(bottomData);
                        isSuccess = manager.updateDraft(data);
                    }

                } else {
                    ImageDraftManager manager = AppProfile.getImageDraftManager();
                    // Calendars get a fixed size string on their first frame before saving.
                    if (mCurrentType == Constants.TYPE_CALENDAR) {
                        list.get(0).getFrameData().setSize("260X380");
                    }

                    if (!mIsFromDraft) {
                        isSuccess = manager.saveDraft(list, mCurrentType);
                    } else {
                        DraftData data = new DraftData(mDraftId, new Date(), mCurrentType);
                        data.setEditDataList(list);
                        isSuccess = manager.updateDraft(data);
                    }
                }
                subscriber.onNext(isSuccess);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        fragment.dismiss();
                        if (result) {
                            ToastUtil.show("保存成功");
                            // Leaving goes through the base handler, which skips the save prompt
                            // of this class's onBackPressed.
                            if (isBack)
                                BuilderPaperbackEditActivity.super.onBackPressed();
                            else {
                                isBack = true;
                            }
                        } else {
                            ToastUtil.show("保存失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        fragment.dismiss();
                        ToastUtil.show("发生异常：" + throwable.toString());
                        MobclickAgent.reportError(getApplicationContext(), throwable);
                    }
                });
    }

    public void updateModuleType(PaperbackModuleType type, FrameLayout currentFocusLayout) {
        // Replaces the layout of the focused side of the current spread. The page's image and text
        // lists are grown or cut to the new type's counts, every entry gets the new template
        // number and the size of its slot, and the fragment redraws that side. With no focused
        // side, only a toast is shown.
        if (currentFocusLayout == null) {
            ToastUtil.show("因生产制作原因该页不支持替换模板请重新选定");
            return;
        }
        // Uses the pager's current item, not mCurrentPosition, for both the fragment and the
        // spread data.
        Fragment currentFragment = mPagerAdapter.getFragment(dataBinding.viewPager.getCurrentItem());
        if (currentFragment instanceof PaperbackEditContentItemFragmentNew) {
            PaperbackEditContentItemFragmentNew fragment = (PaperbackEditContentItemFragmentNew) currentFragment;
            FrameLayout leftLayout = fragment.getLeftFrameLayout();
            PaperbackAlbumDoublePageData data = mVoyageDoublePageData.get(dataBinding.viewPager.getCurrentItem());
            PaperbackAlbumModuleView view;
            PaperbackAlbumDoublePageData.PaperbackAlbumPage page;
            if (currentFocusLayout.equals(leftLayout)) {//左
                view = fragment.getLeftModuleView();
                page = data.getLeftPage();
            } else {
                view = fragment.getRightModuleView();
                page = data.getRightPage();
            }

            PaperbackModuleType oldType = view.getCurrentModuleType();

            page.setType(type);
            List<ImageEditData> editDataList = page.getMemoryEditData();
            // A positive difference means fewer frames now, so frames are removed from the end.
            // Example: going from 4 to 2 removes index 3, then index 2.
            int imageDiff = oldType.getPicCount() - type.getPicCount();

            if (editDataList.size() > 0) {
                for (ImageEditData editData : editDataList) {
                    MaterialEditBean bean = editData.getMaterialEditBean();
                    bean.setTemplateNumber(type.getTemplateNumber());
                }
            }

            if (imageDiff > 0) {
                for (int x = 0; x < imageDiff; x++) {
                    editDataList.remove(oldType.getPicCount() - 1 - x).getFrameData();
                }
            } else if (imageDiff < 0) {
                //增加
                for (int x = 0; x < -imageDiff; x++) {
                    // New frames copy size and sku from the first existing frame, so the page
                    // needs at least one. Example: going from 1 to 3 adds slots 1 and 2 with
                    // material numbers 2 and 3.
                    FrameData frameData = CreateFrameData.makePaperbackAlbumFrame(editDataList.get(0).getFrameData().getSize(), editDataList.get(0).getFrameData().getSku());
                    ImageData imageData = new ImageData();
                    int newPosition = x + oldType.getPicCount();
                    frameData.setWidth(type.getWidth(newPosition));
                    frameData.setHeight(type.getHeight(newPosition));
                    imageData.setWidth(frameData.getWidth());
                    imageData.setHeight(frameData.getHeight());
                    frameData.setMemoryImage(imageData);
                    ImageEditData editData = new ImageEditData(frameData);
                    MaterialEditBean bean = new MaterialEditBean(newPosition + 1, type.getTemplateNumber());
                    editData.setMaterialEditBean(bean);
                    editDataList.add(editData);
                }
            }

            List<TextEditBean> textEditBeanList = page.getTextData();
            if (textEditBeanList.size() > 0) {
                for (TextEditBean bean : textEditBeanList) {
                    bean.setTemplateNumber(type.getTemplateNumber());
                }
            }
            // Same trimming and growth for text beans; new ones are numbered from the old text
            // count plus one.
            imageDiff = oldType.getTextCount() - type.getTextCount();
            if (imageDiff > 0) {
                for (int x = 0; x < imageDiff; x++) {
                    textEditBeanList.remove(oldType.getTextCount() - 1 - x);
                }
            } else if (imageDiff < 0) {
                //增加
                for (int x = 0; x < -imageDiff; x++) {
                    textEditBeanList.add(new TextEditBean(type.getTemplateNumber(), oldType.getTextCount() + x + 1));
                }
            }

            // Every remaining frame and its image take the width and height of their slot in the
            // new type, and release is called on each.
            for (int x = 0; x < editDataList.size(); x++) {
                ImageEditData imageEditData = editDataList.get(x);
                FrameData frameData = imageEditData.getFrameData();
                frameData.setWidth(type.getWidth(x));
                frameData.setHeight(type.getHeight(x));

                ImageData imageData = frameData.getMemoryImage();
                imageData.setWidth(type.getWidth(x));
                imageData.setHeight(type.getHeight(x));

                imageEditData.release();
            }

            for (int x = 0; x < textEditBeanList.size(); x++) {
                TextEditBean bean = textEditBeanList.get(x);
                bean.release();
            }

            // true redraws the left side and false the right.
            fragment.setPageAllImage(currentFocusLayout.equals(leftLayout));
        }
    }


}
