/*
 * Portrait editing screen for a multi-page light-set work, whose double pages come from
 * LightSetDataManager. A ViewPager shows one content fragment per double page, with a thumbnail
 * preview fragment kept in step through page selection, image events and the shared page list in
 * mVoyageDoublePageData. The bottom area switches between a photo picker and a list of page
 * layouts that can be applied to the focused page. Finishing the work checks the pages, uploads
 * local images, fills the shared Works object and adds it to the cart or opens an order. Saving
 * writes a draft whose id is kept so that later saves update it.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.evderen.mediaartron.data.db.manager.LightSetDraftManager;
import com.evderen.mediaartron.data.db.manager.SeniorDraftManager;
import com.evderen.mediaartron.data.db.manager.VoyageDraftManager;
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.BabyTimeEditContentBottomData;
import com.evderen.mediaartron.data.entity.CheckItemData;
import com.evderen.mediaartron.data.entity.DraftBabyTimeData;
import com.evderen.mediaartron.data.entity.DraftData;
import com.evderen.mediaartron.data.entity.DraftLightSetData;
import com.evderen.mediaartron.data.entity.DraftSeniorData;
import com.evderen.mediaartron.data.entity.DraftVoyageData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.LightSetEditContentBottomData;
import com.evderen.mediaartron.data.entity.LightSetModuleType;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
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
import com.evderen.mediaartron.data.production.LightSetDataManager;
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
import com.evderen.mediaartron.ui.widget.LightSetModulePreviewView;
import com.evderen.mediaartron.ui.widget.LightSetModuleView;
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

/**************************************************
 * <p/>
 * building版本数据编辑页面
 *
 *
 * <p/>
 * ************************************************
 */


public class BuilderLightSetEditActivity extends AppBaseActivity<ActivityBuilderEditBinding> implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys read back in initView; the start helpers and the landscape screen use the
     * same keys, so renaming one breaks the hand-off.
     */
    public static final String TYPE = "ContentType";
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    public static final String DRAFT_ID = "mDraftId";
    public static final String IS_DRAFT = "mIsFromDraft";
    public static final String POSITION = "Position";
    private TabFragmentNew tabFragmentNew;
    private BottomSheetDialog mDialogBuy;
    /**
     * Product type taken from the TYPE extra, defaulting to Constants.TYPE_CALENDAR; it picks the
     * draft manager in saveDraftData and the calendar size override in uploadImage.
     */
    private int mCurrentType;
    /**
     * Set first in initCenterPage from the page data, then overwritten in
     * buildDataAndStartNextActivity; it is sent with every analytics event in
     * trackCompleteOrAddCarOrBuynow.
     */
    private String sku;
    /**
     * Cleared when the user backs out of the cart progress dialog, so a reply that arrives later
     * does not open the cart.
     */
    private boolean isStartShoppingCart = true;
    /**
     * Decides what a successful save does: true leaves the screen, false (set by the toolbar save
     * button) keeps the user here and resets the flag to true.
     */
    private boolean isBack = true;

    /**
     * Index of the ViewPager page the user is on; getCurrentEditFragment matches content fragments
     * against it, and it is handed to the landscape screen on rotate.
     */
    private int mCurrentPosition;
    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * The shared page list from LightSetDataManager; the pager adapter, the layout switcher and
     * the image bookkeeping all read and change these same objects.
     */
    private List<LightSetDoublePageData> mVoyageDoublePageData;
    private ArrayList<BaseMedia> mediaList;
    /**
     * Image paths captured by the OnGetImage callback before a page changes its images, later
     * compared by sendEventBus after a removal.
     */
    private List<String> beforeDataList;

    private String typeCode;
    private String typeName;
    private String shapeType;
    private String worksColor;
    private String workSize;
    private float price;
    private LightSetPreviewFragmentNew seniorPreviewFragment;
    /**
     * Starting page from the POSITION extra; the preview selects it once its adapter is ready.
     */
    private int position = 0;
    private String mDraftId;
    private boolean mIsFromDraft;

    /**
     * Opens the editor for a new work, not a draft, on the first page.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> mediaLists, int type) {
        start(activity, mediaLists, type, false);
    }

    /**
     * Opens the editor with picked media and a draft flag, starting on page 0 and with no draft
     * id.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> mediaLists,
                             int type, boolean isDraft) {
        Intent intent = new Intent(activity, BuilderLightSetEditActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, mediaLists);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, isDraft);
        activity.startActivity(intent);
    }

    /**
     * Used when returning from the landscape editor: carries the page, draft flag and draft id so
     * editing resumes on the same page and saves reuse the same draft.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> mediaLists,
                             int type, int position, boolean isDraft, String mDraftId) {
        Intent intent = new Intent(activity, BuilderLightSetEditActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, mediaLists);
        intent.putExtra(TYPE, type);
        intent.putExtra(POSITION, position);
        intent.putExtra(IS_DRAFT, isDraft);
        intent.putExtra(DRAFT_ID, mDraftId);
        activity.startActivity(intent);
    }

    /**
     * Opens an existing draft with no picked media, so mediaList is null in initView and the
     * picker starts with no selection.
     */
    public static void startFromDraft(Activity activity, int type, String mDraftId) {
        Intent intent = new Intent(activity, BuilderLightSetEditActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, true);
        intent.putExtra(DRAFT_ID, mDraftId);
        activity.startActivity(intent);
    }

    /**
     * True while the photo picker panel is shown, as set by showSelectImagePage.
     */
    public boolean getOpenStatus() {
        return open;
    }

    private boolean open = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; page and image events from other screens
        // reach the onGetMessage handlers only between those calls.
        EventBus.getDefault().register(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mCurrentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        mediaList = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        mIsFromDraft = getIntent().getBooleanExtra(IS_DRAFT, false);
        position = getIntent().getIntExtra(POSITION, 0);
        mCurrentPosition = position;
        mDraftId = getIntent().getStringExtra(DRAFT_ID);

        // Cached once for showSelectImagePage, which sizes the pager from these values.
        statusBarHeight = UIUtils.getStatusBarHeight();
        toolBarHeight = UIUtils.getDefaultToolbarHeight();
        windowHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        windowWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;

        initClick();
        // The preview must exist before initCenterPage, because initCenterPage calls
        // onPageSelected, which calls selectPosition on the preview fragment.
        initPreviewPage();
        initModeView();

        initSelectImagePage();
        initCenterPage();




        // The shared input row is shown only while the soft keyboard is up; when it closes the row
        // is hidden and the preview redraws so it shows the edited text.
        new KeyBoardUtil.KeyboardStatusDetector()
                .registerActivity(this)
                .setmVisibilityListener(new KeyBoardUtil.KeyboardVisibilityListener() {
                    @Override
                    public void onVisibilityChanged(boolean keyboardVisible) {
                        if (keyboardVisible) {
                            groupInput.setVisibility(View.VISIBLE);
                            etInput.requestFocus();
                        } else {
                            groupInput.setVisibility(View.GONE);
                            if ( seniorPreviewFragment != null){
                                seniorPreviewFragment.notifyPosition();
                            }
                        }
                    }
                });
        etInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // editTextModel is the page text field that last took focus; without one, typing
                // here changes nothing.
                if (editTextModel != null) {

                    // The page text field's tag gives the length limit below: tag 1 allows 14
                    // characters, tags 2 to 5 allow 20, tag 6 allows 126, and any other tag,
                    // including a missing one read as -1, has no limit.
                    int type = editTextModel.getTag() != null ?
                            (int) editTextModel.getTag() : -1;
                    int line = etInput.getLineCount();
                    String text = editable.toString();
                    // More than three lines drops one character: the one just before the caret
                    // when the caret is inside the text and nothing is selected, otherwise the
                    // last one. With "abc" and the caret after "b", the text becomes "ac".
                    if (line > 3) {
                        int selectionStart = etInput.getSelectionStart();
                        if (selectionStart == etInput.getSelectionEnd() && selectionStart < text.length() && selectionStart >= 1) {
                            text = text.substring(0, selectionStart - 1) + text.substring(selectionStart);
                        } else {
                            text = text.substring(0, editable.length() - 1);
                        }
                        // setText runs this watcher again with the shorter text before the outer
                        // call goes on, so the limit checks below also run on the trimmed text.
                        etInput.setText(text);
                        etInput.setSelection(etInput.getText().length());
                    }
                    switch (type) {
                        case 1:
                            if (text.length() > 14) {
                                ToastUtil.show("字数不能超过14");
                                text = text.substring(0, 14);
                                etInput.setText(text);
                                etInput.setSelection(etInput.getText().length());
                            }
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            if (text.length() > 20) {
                                ToastUtil.show("字数不能超过20");
                                text = text.substring(0, 20);
                                etInput.setText(text);
                                etInput.setSelection(etInput.getText().length());
                            }
                            break;
                        case 6:
                            if (text.length() > 126) {
                                ToastUtil.show("字数不能超过126");
                                text = text.substring(0, 126);
                                etInput.setText(text);
                                etInput.setSelection(etInput.getText().length());
                            }
                            break;
                    }
                    // Copies the checked text back into the page's own field, so the page and the
                    // preview only ever get text that passed the limits.
                    editTextModel.setText(text);

                }
            }
        });
    }

    /**
     * The confirm button only hides the keyboard; the keyboard listener in initView then hides the
     * input row and refreshes the preview.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            UIUtils.hiddenKeyboard(etInput);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    EditText etInput;
    Group groupInput;
    TextView tvConfirm;
    /**
     * The page's EditText currently mirrored by etInput; set by the focus callback in
     * initCenterPage.
     */
    private EditText editTextModel;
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
        // The preview button opens the full preview with the current media and draft state; a save
        // there reports back through onActivityResult.
        mToolbar.getRootView().findViewById(R.id.iv_liulan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuilderLightSetPreviewActivity.startFromDraft(BuilderLightSetEditActivity.this, mediaList, mCurrentType, mDraftId, mIsFromDraft);
            }
        });
        mToolbar.getRootView().findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving from the toolbar keeps the user on this screen; onBackPressed sets the
                // flag the other way so the same save then leaves.
                isBack = false;
                saveDraftData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving always goes through this dialog; the positive button saves a draft and the
        // screen closes only if the save succeeds (see saveDraftData).
        NormalDialogFragment backDialog = NormalDialogFragment.newInstance("是否保存作品至个人中心“我的草稿箱“，并返回到上一个界面",
                "保存返回", "继续编辑");
        backDialog.setOnPositiveClickListener(new Action0() {
            @Override
            public void call() {
                Map<String, Object> value = new HashMap<String, Object>();
                value.put("定制类型", typeName);
                ZhugeSdkUtils.tracksWithContent(BuilderLightSetEditActivity.this,typeName+"返回",value);
                isBack = true;
                saveDraftData();
            }
        });
        backDialog.show(getSupportFragmentManager(), backDialog.getOurTag());
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Page 0 is the cover and back; page n shows pages 2(n-1) and 2n-1, so position 3 gives the
     * title "4/5". Every content fragment drops its focus so only one page can be edited at a
     * time, and the preview scrolls to match.
     */
    @Override
    public void onPageSelected(int position) {
        String currentTitle;
        if (position == 0) {
            currentTitle = "底面/封面";
        } else {
            currentTitle = String.format("编辑页%d/%d", (position - 1) * 2, position * 2 - 1);
        }
        setTitle(currentTitle);
        mCurrentPosition = position;


        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof LightSetEditContentItemFragmentNew) {
                ((LightSetEditContentItemFragmentNew) fragment).clearFocusView();
            }
        }
        seniorPreviewFragment.selectPosition(position, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A save on the preview returns RESULT_OK with the draft it stored. The work is then that
        // draft, so later saves update it instead of creating a new draft.
        if (requestCode == BuilderLightSetPreviewActivity.REQUEST_CODE_SAVE_SUCCESS && resultCode == RESULT_OK) {
            mIsFromDraft = true;
            mDraftId = data.getStringExtra(BuilderLightSetPreviewActivity.DRAFT_ID);
        } else {
            // Anything else is taken as a picker result; only the first picked image is used,
            // placed in the focused image view of the current page and in the preview.
            ArrayList<BaseMedia> result = Boxing.getResult(data);
            if (result != null && result.size() > 0) {

                SelectImageEvent selectImageEvent = new SelectImageEvent(
                        getCurrentEditFragment().getIvFocusView(),
                        (ImageMedia) result.get(0));
                getCurrentEditFragment().onGetMessage(selectImageEvent);
                seniorPreviewFragment.onGetMessage(selectImageEvent);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Another screen asks to jump to a page; setCurrentItem then reaches onPageSelected, which
     * updates the title and the preview.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectPageEvent event) {
        dataBinding.viewPager.setCurrentItem(event.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {
        // The paths are read before the page takes the new image, so sendEventBus can find which
        // paths the replacement dropped.
        List<String> beforeDataList = getBeforeDataList();
        getCurrentEditFragment().onGetMessage(event);
        // The image view's indexForTotal tag holds its slot index in the whole work, so the
        // preview can scroll to that slot.
        Object indexForTotal = event.ivDest.getTag(R.id.indexForTotal);
        if (indexForTotal instanceof Integer) {
            seniorPreviewFragment.selectPosition((int) indexForTotal, true);
        }
        sendEventBus(beforeDataList);
    }

    /**
     * Posts a RemovePreViewImageEvent listing every path in beforeDataList that no page holds any
     * more. With before [a, b, c] and current pages holding a and c, the event carries [b]. Paths
     * are matched by string, and empty paths are never counted as held.
     */
    private void sendEventBus(List<String> beforeDataList) {
        // A map from path to image data, used only to test whether a path is still held; duplicate
        // paths collapse to one entry.
        HashMap<String, ImageData> currentData = new HashMap<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (LightSetDoublePageData doublePage : mVoyageDoublePageData) {
                LightSetDoublePageData.LightSetPage leftPage = doublePage.getLeftPage();
                LightSetDoublePageData.LightSetPage rightPage = doublePage.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> editDataList = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(editDataList)) {
                        for (ImageEditData editData : editDataList) {
                            FrameData frameData = editData.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData.getMemoryImage();
                                if (memoryImage != null) {
                                    String contentImage = memoryImage.getContentImage();
                                    if (!TextUtils.isEmpty(contentImage))
                                        currentData.put(contentImage, memoryImage);
                                }
                            }
                        }
                    }
                }
                if (rightPage != null) {
                    List<ImageEditData> editDataList = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(editDataList))
                        for (ImageEditData editData : editDataList) {
                            FrameData frameData = editData.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData.getMemoryImage();
                                if (memoryImage != null) {
                                    String contentImage = memoryImage.getContentImage();
                                    if (!TextUtils.isEmpty(contentImage))
                                        currentData.put(contentImage, memoryImage);
                                }
                            }
                        }
                }
            }
        }

        ArrayList<String> data = new ArrayList<>();
        for (String s : beforeDataList) {
            ImageData imageData = currentData.get(s);
            if (imageData == null) {
                data.add(s);
            }
        }
        EventBus.getDefault().post(new RemovePreViewImageEvent(data));
    }

    /**
     * Collects the image path of every slot, left page then right page for each double page in
     * order, skipping slots with no frame, no image or an empty path; a path used twice appears
     * twice.
     */
    private List<String> getBeforeDataList() {
        List<String> strings = new ArrayList<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (LightSetDoublePageData doublePage : mVoyageDoublePageData) {
                LightSetDoublePageData.LightSetPage leftPage = doublePage.getLeftPage();
                LightSetDoublePageData.LightSetPage rightPage = doublePage.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> editDataList = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(editDataList)) {
                        for (ImageEditData editData : editDataList) {
                            FrameData frameData = editData.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData.getMemoryImage();
                                if (memoryImage != null) {
                                    String contentImage = memoryImage.getContentImage();
                                    if (!TextUtils.isEmpty(contentImage)) {
                                        strings.add(contentImage);
                                    }
                                }
                            }
                        }
                    }
                }

                if (rightPage != null) {
                    List<ImageEditData> editDataList = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(editDataList)) {
                        for (ImageEditData editData : editDataList) {
                            FrameData frameData = editData.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData.getMemoryImage();
                                if (memoryImage != null) {
                                    String contentImage = memoryImage.getContentImage();
                                    if (!TextUtils.isEmpty(contentImage)) {
                                        strings.add(contentImage);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return strings;
    }

    /**
     * Opening the picker hides the preview and rotate button and leaves 300dp under the toolbar
     * for the picker; closing it leaves 155dp for the preview. changeCenterPageSize then uses 80%
     * of the height that is left.
     */
    public void showSelectImagePage(boolean show) {
        open = show;
        if (show) {
            dataBinding.llPreview.setVisibility(View.GONE);
            dataBinding.llSelectImage.setVisibility(View.VISIBLE);
            dataBinding.ivRotate.setVisibility(View.GONE);
            int margin = statusBarHeight + toolBarHeight + DensityUtils.dip2px(300);
            changeCenterPageSize(windowHeight - margin, windowWidth, 0);
        } else {
            dataBinding.llPreview.setVisibility(View.VISIBLE);
            dataBinding.llSelectImage.setVisibility(View.GONE);
            dataBinding.ivRotate.setVisibility(View.VISIBLE);
            int margin = UIUtils.getStatusBarHeight() + UIUtils.getDefaultToolbarHeight() + DensityUtils.dip2px(155);
            changeCenterPageSize(windowHeight - margin, windowWidth, 0);
        }
    }

    private void initCenterPage() {
        // Takes the same page list as initPreviewPage, so the editor and the preview change the
        // same page objects.
        mVoyageDoublePageData = LightSetDataManager.getInstance().getPageData();


        // The SKU is read from the first image slot of the second double page's right page; if
        // that page or any link on the way is missing, the exception is caught and a fixed default
        // SKU is used.
        try {
            ImageEditData imageEditData = mVoyageDoublePageData.get(1).getRightPage().getMemoryEditData().get(0);
            sku = imageEditData.getFrameData().getSku();
        } catch (Exception e) {
            sku = "D20W18";
        }
        mPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                // One pager page per double page, so pager positions and page-list indexes match.
                return mVoyageDoublePageData.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Each content fragment gets its double page, its index and the SKU; the callbacks
                // below tie its text focus, image picking and image removal back to this screen.
                LightSetEditContentItemFragmentNew fragment = LightSetEditContentItemFragmentNew.newInstance(
                        mVoyageDoublePageData.get(position),
                        position,sku,false);
                fragment.setOnEditTextFocus(new LightSetEditContentItemFragmentNew.OnEditTextFocus() {
                    @Override
                    public void focus(View editText, boolean onFocus) {
                        if (onFocus) {
                            // The focused page field becomes the target of the shared input; its
                            // text is copied in with the caret at the end.
                            editTextModel = (EditText) editText;

                            etInput.setText(editTextModel.getText());
                            etInput.setSelection(etInput.getText().length());
                            // Focus is asked for again after 500 ms; the null check covers the
                            // field going away in that time.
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

                fragment.setOnGetImageListener(new LightSetEditContentItemFragmentNew.OnGetImage() {
                    @Override
                    public void getImage() {
                        // Snapshot of all image paths taken when a page starts getting an image,
                        // for the removal check in the callback below.
                        beforeDataList = getBeforeDataList();
                    }
                });

                fragment.setOnRemoveImageListener(new LightSetEditContentItemFragmentNew.OnRemoveImage() {
                    @Override
                    public void remove() {
                        // After a removal, paths that left the work are posted for the preview to
                        // drop, and the preview redraws its position.
                        sendEventBus(beforeDataList);
                        if ( seniorPreviewFragment != null){
                            seniorPreviewFragment.notifyPosition();
                        }
                    }
                });
                return fragment;
            }
        };
        dataBinding.viewPager.setAdapter(mPagerAdapter);
        // Jumps to the starting page; onPageSelected is then called directly (the comment on the
        // next line says "trigger it once by hand") so the title, focus clearing and preview sync
        // also happen for that first page.
        dataBinding.viewPager.setCurrentItem(mCurrentPosition);
        onPageSelected(mCurrentPosition); // 手动出发一次


        // Initial height leaves 245dp under the toolbar; showSelectImagePage later switches
        // between 300dp and 155dp.
        int margin =  UIUtils.getStatusBarHeight() + UIUtils.getDefaultToolbarHeight() +
                DensityUtils.dip2px(245);
        changeCenterPageSize(UIUtils.getResources().getDisplayMetrics().heightPixels - margin,
                UIUtils.getResources().getDisplayMetrics().widthPixels, 0);


        dataBinding.viewPager.setScrollable(true);
        // Keeps pages within 30 of the current one alive, so the content fragments stay in the
        // fragment manager that onPageSelected and getCurrentEditFragment scan.
        dataBinding.viewPager.setOffscreenPageLimit(30);

        // 手动禁用 ViewPager 的 clipChildren 属性
        if (dataBinding.viewPager.getParent() instanceof ViewGroup) {
            ((ViewGroup) dataBinding.viewPager.getParent()).setClipChildren(false);
            // With clipping off, the shrunken neighbour pages drawn by the transformer below stay
            // visible at the pager's edges.
            dataBinding.viewPager.setClipChildren(false);
        }

        // 通过缩放比例的渐变实现页面切换动画
        dataBinding.viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {

            public static final float DEFAULT_MAX_SCALE = 0.90f;
            public static final float DEFAULT_MIN_SCALE = 0.80f;

            @Override
            public void transformPage(View page, float position) {
                // The offset is clamped to [-1, 1] and turned into a scale from 0.80 (a full page
                // away) to 0.90 (centred). At position 0 the scale is 0.90, at 0.5 it is 0.80 +
                // 0.5 × 0.10 = 0.85, and at 1 or more it is 0.80.
                if (position < -1) {
                    position = -1;
                } else if (position > 1) {
                    position = 1;
                }

                float scaleValue = position < 0 ? position + 1f : 1f - position;

                float scale = DEFAULT_MIN_SCALE + scaleValue * (DEFAULT_MAX_SCALE - DEFAULT_MIN_SCALE);
                page.setScaleX(scale);
                page.setScaleY(scale);

                // On API levels below 19 the parent is laid out again so the new scale shows.
                if (android.os.Build.VERSION.SDK_INT < 19) {
                    ((View) page.getParent()).requestLayout();
                }
            }

        });
        // Removing first keeps this activity from being added twice as a listener if this setup
        // runs again.
        dataBinding.viewPager.removeOnPageChangeListener(this);
        dataBinding.viewPager.addOnPageChangeListener(this);

    }

    /**
     * 改变中间区域的大小和底部边距
     *
     * @param parentHeight 父 View 的高度
     * @param parentWidth  父 View 的宽度
     * @param margin       底部边距
     */
    private void changeCenterPageSize(int parentHeight, int parentWidth, int margin) {
        // Width takes the whole parent width and height 80% of the height passed in, so
        // parentHeight 1000 gives a 800 px tall pager; margin is used as the bottom margin.
        Log.d(TAG, "parentHeight: " + parentHeight + "\t margin：" + margin);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dataBinding.viewPager.getLayoutParams();
        float parentView = 1.0f;
        float rate = 0.8f;
        params.width = (int) (parentWidth * parentView);
        params.height = (int) (parentHeight * rate);
        params.bottomMargin = margin;

        dataBinding.viewPager.setLayoutParams(params);
    }

    private void initPreviewPage() {
        // Built from the same LightSetDataManager lists as the pager, plus the bottom data; image
        // checking is turned off here.
        seniorPreviewFragment = LightSetPreviewFragmentNew.newInstance(LightSetDataManager.getInstance().getPageData(),LightSetDataManager.getInstance().getBottomData());

        seniorPreviewFragment.setBackgroundColor(Color.WHITE);
        seniorPreviewFragment.setImageCheckAble(false);
        // The starting page can only be selected once the preview's adapter exists, so that waits
        // for this callback.
        seniorPreviewFragment.setOnAdapterReady(new LightSetPreviewFragmentNew.OnAdapterReady() {
            @Override
            public void ready() {
                seniorPreviewFragment.selectPosition(position, true);
            }
        });

        // Placed in framelayout_preview, the area hidden when the picker opens or the layout tab
        // is chosen.
        addFragment(R.id.framelayout_preview, seniorPreviewFragment,false);
    }

    private List<LightSetModuleType> moduleTypes;

    private void initModeView() {
        // The list of layouts a page can switch to comes from CreateFrameData; setData shows it in
        // the bottom module list.
        moduleTypes = CreateFrameData.makeLightSetModuleType();
        setData(moduleTypes);
    }
    public void setData(final List<LightSetModuleType> moduleTypesList) {

        // A horizontal grid with one row, so layouts scroll sideways; each item is 120dp tall and
        // 0.69 of that wide, shown with placeholder images.
        dataBinding.recyclerViewModule.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
        dataBinding.recyclerViewModule.addItemDecoration(new GridSpacingItemDecoration(100, DensityUtils.dip2px(8), DensityUtils.dip2px(8)));
        CommonAdapter<LightSetModuleType> commonAdapter = new CommonAdapter<LightSetModuleType>(getApplicationContext(), R.layout.item_lightset_edit_left_menu_module, moduleTypesList) {
            @Override
            protected void onViewHolderCreate(BaseViewHolder baseViewHolder) {
                LightSetModulePreviewView module = baseViewHolder.getView(R.id.LayoutLightSetEditLeftMenu_module);

                ViewGroup.LayoutParams layoutParams = module.getLayoutParams();
                layoutParams.height = DensityUtils.dip2px(120);
                layoutParams.width = (int) (DensityUtils.dip2px(120) * 0.69f);
                module.setLayoutParams(layoutParams);
            }

            @Override
            protected void convert(BaseViewHolder baseViewHolder, LightSetModuleType lightSetModuleType, int i) {
                LightSetModulePreviewView module = baseViewHolder.getView(R.id.LayoutLightSetEditLeftMenu_module);

                module.setPageWidth((int) (DensityUtils.dip2px(120) * 0.69f));
                module.setModuleType(lightSetModuleType);
                module.setShow();
                for (ImageView imageView : module.getContentImage()) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_image));
                }
            }
        };

        commonAdapter.setEnable(true);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // Tapping a layout applies it to the frame with focus on the current page; if
                // there is no current fragment, the tap does nothing.
                LightSetModuleType type = moduleTypesList.get(position);
                if (getCurrentEditFragment() != null) {
                    updateModuleType(type, getCurrentEditFragment().getFocusView());
                }

            }
        });

        dataBinding.recyclerViewModule.setAdapter(commonAdapter);
    }



    private void initSelectImagePage() {

        // An existing picker under the "TabFragment" tag is reused, so recreating the activity
        // does not add a second picker.
        tabFragmentNew = (TabFragmentNew) getSupportFragmentManager().findFragmentByTag("TabFragment");
        if ( tabFragmentNew == null){
            tabFragmentNew = TabFragmentNew.newInstance(true,ScreenSizeUtil.screenWidth(getApplicationContext()),mediaList);
            tabFragmentNew.setSelectedBundle(mediaList);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.framelayout_select_image, tabFragmentNew, "TabFragment")
                    .commitAllowingStateLoss();
        }

        AbsBoxingViewFragment absBoxingViewFragment = tabFragmentNew.getBoxingFragment();

        // Multi-image picking with a camera entry; the Boxing presenter and config are attached to
        // the picker's inner fragment before Boxing.setupFragment.
        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_add);

        absBoxingViewFragment.setPresenter(new PickerPresenter(absBoxingViewFragment));
        absBoxingViewFragment.setPickerConfig(singleImgConfig);
        Boxing.get().setupFragment(absBoxingViewFragment, null);
    }

    /**
     * True while the llBanshi tab is shown instead of the image tab; read by other classes through
     * getIsBanShi.
     */
    private boolean isBanshi = false;
    public boolean getIsBanShi(){
        return isBanshi;
    }
    private void initClick() {
        // The image tab starts selected, matching the preview being shown and the module list
        // hidden.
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
        dataBinding.llImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to the image tab deselects both frames on every loaded page and
                // clears their focus, so layout changes stop until a frame is chosen again.
                if ( !dataBinding.llImage.isSelected()){
                    isBanshi = false;
                    for (int i = 0; i < mVoyageDoublePageData.size(); i++) {
                        LightSetEditContentItemFragmentNew fragment =
                                (LightSetEditContentItemFragmentNew) mPagerAdapter.getFragment(i);
                        if (fragment != null ) {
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
        dataBinding.llBanshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The llBanshi tab marks the focused frame on each loaded page as selected, with
                // only its focused image view selected inside it; a page with no focused frame
                // gets a click on its left frame so a frame is chosen.
                if ( !dataBinding.llBanshi.isSelected()){
                    isBanshi = true;
                    for (int i = 0; i < mVoyageDoublePageData.size(); i++) {
                        LightSetEditContentItemFragmentNew fragment =
                                (LightSetEditContentItemFragmentNew) mPagerAdapter.getFragment(i);
                        if (fragment != null ) {
                           ImageView iv = fragment.getIvFocusView();
                           FrameLayout focusView = fragment.getFocusView();
                           if (focusView != null){
                               focusView.setSelected(true);
                               int childCount = focusView.getChildCount();
                               for (int j = 0; j < childCount; j++) {
                                   focusView.getChildAt(j).setSelected(false);
                               }
                               if ( iv != null){
                                   iv.setSelected(true);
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
                // The current picker selection replaces mediaList before the landscape editor
                // opens with the same page and draft state; this screen then finishes.
                if (mediaList == null) {
                    mediaList = new ArrayList<>();
                }
                if ( tabFragmentNew != null){
                    mediaList.clear();
                    mediaList.addAll(tabFragmentNew.getSelectedMedias());
                }
                BuilderLightSetEditLandActivity.start(BuilderLightSetEditActivity.this, mediaList, mCurrentType, mCurrentPosition, mIsFromDraft, mDraftId);
                finish();

            }
        });
    }

    //图片缺失提示
    public static boolean emptyPic(List<ImageEditData> editDataList){
        // True as soon as one slot has an empty image path; an empty list gives false.
        for (ImageEditData editData : editDataList) {
            if (TextUtils.isEmpty(editData.getFrameData().getMemoryImage().getContentImage())){
                return true;
            }
        }
        return false;
    }
    //低质量提示
    public static boolean lowQuality(List<ImageEditData> editDataList){
        // True as soon as one slot fails BaseMultipleFragment.isShowTips; an empty list gives
        // false.
        for (ImageEditData editData : editDataList) {
            if (!BaseMultipleFragment.isShowTips(editData)){
                return true;
            }
        }
        return false;
    }
    //文字缺失提示
    public static boolean emptyText(List<TextEditBean> beans){
        // True only when every text entry is empty, so one filled entry means text is present; an
        // empty list gives true.
        for (TextEditBean text : beans) {
            if (!TextUtils.isEmpty(text.getContent())){
                return false;
            }
        }
        return true;
    }

    /**
     * 创建提示数据
     * @param lists
     * @param position
     * @param page
     * @param isLeft
     */
    public static void createData(List<CheckItemData> lists,int position,LightSetDoublePageData.LightSetPage page,boolean isLeft){
        // Adds one CheckItemData for a page that misses an image, has a low-quality image or, for
        // types other than LightSetOnlyPicOne and Null, has no text; pages with no problem add
        // nothing.
        List<ImageEditData> memoryEditData = page.getMemoryEditData();
        //图片缺失
        boolean isEmptyPic = emptyPic(memoryEditData);
        //低质量提示
        boolean isLowQuality = lowQuality(memoryEditData);
        //文字缺失提示
        boolean isEmptyText = false;



        if (page.getType() != LightSetModuleType.LightSetOnlyPicOne
                && page.getType() != LightSetModuleType.Null ) {
            // 不等于 图片 /Null 才判定文字提示
            isEmptyText = emptyText(page.getTextData());
        }
        if (isEmptyPic || isLowQuality || isEmptyText){
            CheckItemData checkItemData = new CheckItemData();
            checkItemData.setEmptyPic(isEmptyPic);
            checkItemData.setLowQuality(isLowQuality);
            checkItemData.setEmptyText(isEmptyText);
            // Double page 0 holds the back (left) and cover (right); double page n holds pages
            // 2(n-1) and 2(n-1)+1, so n = 3 labels its sides 4 and 5.
            if (position == 0){
                checkItemData.setMessage(isLeft ? "封底":"封面");
            } else {
                int number = (position-1)*2;
                checkItemData.setMessage(isLeft ? String.format("第%d页",number):String.format("第%d页",number+1));
            }

            // Stored as position + 1; itemClick below subtracts 1 again to reach the pager page.
            checkItemData.setPosition(position+1);
            lists.add(checkItemData);
        }
    }

    /**
     * Shows the check list first; only its positive button starts the upload, and a tapped item
     * jumps the pager to that page.
     */
    public void uploadImage(final boolean isShoppingCart, final boolean isBuy) {
        //这一步做个数据的提示信息  低质量提示  字数为空的提示  照骗没上传
        List<LightSetDoublePageData> doublePageData = seniorPreviewFragment.getLightSetPageData();
        // Both sides of each double page are checked in order, so the dialog lists problems front
        // to back.
        ArrayList<CheckItemData> lists = new ArrayList<>();
        for (int i = 0; i < doublePageData.size(); i++) {
            LightSetDoublePageData doublePage = doublePageData.get(i);
            LightSetDoublePageData.LightSetPage leftPage = doublePage.getLeftPage();
            LightSetDoublePageData.LightSetPage rightPage = doublePage.getRightPage();
            createData(lists,i,leftPage,true);
            createData(lists,i,rightPage,false);
        }
        BuilderCheckItemDialogFragment fragment = new BuilderCheckItemDialogFragment(this);
        fragment.setData(lists);
        fragment.setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override
            public void onClick(BuilderCheckItemDialogFragment dialog) {
                // The upload works on the preview's flat slot list; one empty slot stops it with a
                // notice, so every slot sent below has a path.
                List<ImageEditData> editDataList = seniorPreviewFragment.getFrameList();
                for (ImageEditData editData : editDataList) {
                    if (TextUtils.isEmpty(editData.getFrameData().getMemoryImage().getContentImage())) {
                        NormalDialogFragment normalDialogFragment = NormalDialogFragment.newInstance("提示", "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null);
                        normalDialogFragment.show(getSupportFragmentManager(), normalDialogFragment.getOurTag());
                        return;
                    }
                }

                // Counts slots whose path already contains "http", plus one; the count goes to the
                // upload dialog with the slot total.
                int num = 1;

                for (ImageEditData editData : editDataList) {
                    if (editData.getFrameData().getMemoryImage().getContentImage().contains("http")) {
                        num++;
                    }
                }

                // Reset before each run; onNext raises it once per successful response, and the
                // order is built when it reaches the number of slots.
                mUpdateIndex = 0;
                mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", editDataList.size(), num);
                mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());
                // The uploads run together on io threads and their results come back on the main
                // thread in any order, which is why each result carries its slot index.
                Observable.merge(getUpdateObservable(editDataList))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<UploadMaterialData>>() {
                            @Override
                            public void onCompleted() {
                                // A stream that ends with fewer successes than slots counts as a
                                // failed upload; the dialog closes and an error notice is shown.
                                if (mUpdateIndex < editDataList.size()) {
                                    mUploadDialogFragment.dismiss();
                                    NormalDialogFragment normalDialogFragment = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                    normalDialogFragment.show(getSupportFragmentManager(), normalDialogFragment.getOurTag());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                mUploadDialogFragment.dismiss();
                                NormalDialogFragment normalDialogFragment = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                normalDialogFragment.show(getSupportFragmentManager(), normalDialogFragment.getOurTag());
                            }

                            @Override
                            public void onNext(Response<UploadMaterialData> uploadMaterialDataResponse) {

                                if (uploadMaterialDataResponse != null && uploadMaterialDataResponse.isStatus()) {

                                    mUpdateIndex++;

                                    UploadMaterialData data = uploadMaterialDataResponse.getData();

                                    // The local path and slot index were put into the result by
                                    // getUpdateObservable, not by the server.
                                    String contentImage = data.getLocalPath();

                                    int index = data.getIndex();
                                    ImageEditData imageEditData = editDataList.get(index);
                                    FrameData frameData = imageEditData.getFrameData();
                                    ImageData memoryImage = frameData.getMemoryImage();
                                    // The result is applied only if the slot still holds the path
                                    // that was uploaded. If the image was replaced while the
                                    // upload ran, the slot does not get the old material id or
                                    // scale, but the response still counts below.
                                    if (memoryImage.getContentImage().equals(contentImage)) {
                                        memoryImage.setMaterialId(data.getId());
                                        memoryImage.setRemoteScaleSize((float) data.getZoomScale());

                                        fillEditBean(frameData, index);
                                    }

                                    // Only real uploads move the dialog's counter forward; slots
                                    // that already had a remote path do not.
                                    if (!contentImage.contains("http")) {
                                        mUploadDialogFragment.updateNum();
                                    }

                                    // After the last success the first slot's frame stands for the
                                    // whole work: calendars get a fixed size, it is passed to
                                    // SuitableSizeHelper, and the order is built from it.
                                    if (mUpdateIndex == editDataList.size()) {
                                        FrameData singlePicFrame = null;

                                        singlePicFrame = editDataList.get(0).getFrameData();


                                        if (mCurrentType == Constants.TYPE_CALENDAR) {
                                            singlePicFrame.setSize("260X380");
                                        }

                                            SuitableSizeHelper.getHelper().addEditDataSinglePic(editDataList.get(0));
                                            buildDataAndStartNextActivity(editDataList.get(0).getFrameData(),
                                                    isShoppingCart, isBuy);

                                    }

                                }
                            }
                        });
            }
        }).setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
            @Override
            public void itemClick(BuilderCheckItemDialogFragment dialog, int position) {
                dialog.dismiss();
                dataBinding.viewPager.setCurrentItem(position-1);
            }
        }).show(this);
    }

    /**
     * Turns the frame's type into a type code, fills the shared Works object from the frame and
     * the preview's material and text lists, then adds to the cart, buys directly, or shows a
     * bottom sheet with both choices when neither flag is set.
     */
    private void buildDataAndStartNextActivity(FrameData singlePicFrame, boolean isShoppingCart, boolean isBuy) {
        typeName = singlePicFrame.getTitle();
        workSize = singlePicFrame.getSize();
        worksColor = "";
        shapeType = singlePicFrame.getShapeType();
        // Wall calendars get a fixed size; desk calendars send the frame's shape as the colour and
        // no shape; types not listed keep the previous typeCode.
        if (singlePicFrame.getType() == Constants.TYPE_CALENDAR) {
            typeCode = "wallCalendar";
            workSize = "260X380";
        } else if (singlePicFrame.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
            typeCode = "deskCalendar";
            worksColor = singlePicFrame.getShapeType();
            shapeType = "";
        } else if (singlePicFrame.getType() == Constants.TYPE_SENIOR) {
            typeCode = "seniorYear";
        } else if (singlePicFrame.getType() == Constants.TYPE_COLLECTION) {
            typeCode = "littleCollection";
        } else if (singlePicFrame.getType() == Constants.TYPE_VOYAGE) {
            typeCode = "voyage";
        } else if (singlePicFrame.getType() == Constants.TYPE_PICK_UP_LIGHT_SET) {
            typeCode = "pickUpLightSet";
        }else if (singlePicFrame.getType() == Constants.TYPE_PICK_UP_BABY_TIME) {
            typeCode = "babyTime";
        }

        sku = singlePicFrame.getSku();
        price = singlePicFrame.getPrice();


        Works works = SuitableSizeHelper.getHelper().getWorks();
        works.setWorksName(singlePicFrame.getTitle())
                .setWorksPrice(singlePicFrame.getPrice())
                .setWorksTypeCode(typeCode)
                .setWorksShape(shapeType)
                .setWorksColor(worksColor)
                .setWorksSize(workSize)
                .setWorksQuantity(1)
                .setSkuCode(singlePicFrame.getSku())
                .setMaterialId(singlePicFrame.getMemoryImage().getMaterialId())
                .setWorksClientCode("android")
                .setWorksChannelCode("evderen");

        List<MaterialEditBean> materialList1 = seniorPreviewFragment.getMaterialList();
        // For desk calendars, one SKU puts template number 3 on every material and others put 1;
        // other types keep their template numbers.
        for (MaterialEditBean materialEditBean : materialList1) {
            if ( singlePicFrame.getType() == Constants.TYPE_ART_DESK_CALENDAR){
                if (singlePicFrame.getSku().equals("F20005")){
                    materialEditBean.setTemplateNumber(3);
                } else {
                    materialEditBean.setTemplateNumber(1);
                }
            }
        }
        works.setMaterialEdit(seniorPreviewFragment.getMaterialList());
        List<TextEditBean> textEditList = seniorPreviewFragment.getTextEditList();
        if (textEditList != null) {
            works.setTextEdit(textEditList);
        }

        // The upload dialog stays open until this point, across building the Works object.
        mUploadDialogFragment.dismiss();
        if (isShoppingCart) {
            trackCompleteOrAddCarOrBuynow(typeName+"加入购物车");
            addShoppingCart();
        } else if (isBuy) {
            buy();
        } else {
            mDialogBuy = new BottomSheetDialog(this);
            View dialogView = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
            mDialogBuy.setContentView(dialogView);
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) dialogView.getParent());
            // The sheet is measured at screen width so its full height can be used as the peek
            // height and it opens fully expanded.
            int width = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                    View.MeasureSpec.AT_MOST);
            dialogView.measure(width, width);
            behavior.setPeekHeight(dialogView.getMeasuredHeight());
            View tvAddShoppingCart = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
            if (tvAddShoppingCart != null) {
                ThrottleFirstClickHelper.throttleFirst(tvAddShoppingCart, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogBuy.dismiss();
                        trackCompleteOrAddCarOrBuynow(typeName+"加入购物车");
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
            // Clears the sheet container's background so the layout's own background shows.
            View viewById = mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
            viewById.setBackgroundResource(android.R.color.transparent);
            mDialogBuy.show();
        }
    }

    //添加数据到购物车
    private void addShoppingCart() {
        // Reset on every call, so a cart reply is only ignored if the user backed out of this
        // request's progress dialog.
        isStartShoppingCart = true;
        final ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance("正在加入购物车");
        progressDialogFragment.show(getSupportFragmentManager(), progressDialogFragment.getOurTag());
        progressDialogFragment.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                isStartShoppingCart = false;
            }
        });
        // Sends the Works object filled by buildDataAndStartNextActivity; a success also posts
        // RemoveDraftEvent(true).
        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(SuitableSizeHelper.getHelper().getWorks()),
                new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        progressDialogFragment.dismiss();
                        // Only while the flag is set does a successful response refresh the cart
                        // count, post a draft-removal event and open the cart.
                        if (isStartShoppingCart && response != null && response.isStatus()) {
                            HomeFragmentFactory.getInstance().updateShoppingCart();
                            EventBus.getDefault().post(new RemoveDraftEvent(true));
                            ShoppingCartActivity.start(getApplicationContext());
                        }
                    }
                });
    }

    /**
     * Builds one stream per slot with a non-empty path: remote paths give a ready-made response
     * with the stored material id and scale, and local paths are uploaded. Each result is tagged
     * with its slot index, local path and orientation.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(final List<ImageEditData> editDataList) {

        List<Observable<Response<UploadMaterialData>>> observables = new ArrayList<>();

        MaterialLibraryTask materialLibraryTask = new MaterialLibraryTask();

        for (int i = 0; i < editDataList.size(); i++) {
            ImageEditData imageEditData = editDataList.get(i);
            final ImageData image = imageEditData.getFrameData().getMemoryImage();
            final String contentImage = image.getContentImage();
            final String isVertical = imageEditData.getIsVertical();
            if (!TextUtils.isEmpty(contentImage)) {
                Observable<Response<UploadMaterialData>> observable;
                if (contentImage.contains("http")) {
                    // 已上传过的图片直接构造成功结果
                    observable = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                        @Override
                        public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {

                            Response<UploadMaterialData> response = new Response<>();
                            // Status "1" is the value the real upload would return for success, so
                            // onNext handles both kinds of slot the same way.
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
                    observable = materialLibraryTask.uploadMaterial(
                            AppProfile.getUserInfo().getUser().getUtoken(),
                            passId, "android", "evderen",
                            contentImage).retry(new Func2<Integer, Throwable, Boolean>() {
                        @Override
                        public Boolean call(Integer integer, Throwable throwable) {
                            // Resubscribes while the count passed in is 3 or less, so a failing
                            // upload is tried again a few times before the error reaches onError.
                            if (integer > 3) {
                                Observable.error(new UpdateException());
                                return false;
                            } else {
                                return true;
                            }
                        }
                    });
                }

                // Copied into a final local so each mapped stream keeps its own slot index.
                final int index = i;
                observables.add(observable.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                    @Override
                    public Response<UploadMaterialData> call(Response<UploadMaterialData> uploadMaterialDataResponse) {
                        // Only successful responses get the extra fields; others pass through
                        // unchanged and onNext does not count them.
                        if (uploadMaterialDataResponse != null && uploadMaterialDataResponse.isStatus()) {
                            UploadMaterialData data = uploadMaterialDataResponse.getData();
                            data.setTemplateNumber(isVertical);
                            data.setLocalPath(contentImage);
                            data.setIndex(index);
                        }
                        return uploadMaterialDataResponse;
                    }
                }));
            }
        }

        return observables;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private int mUpdateIndex = 0;
    private ImageUploadDialogFragment mUploadDialogFragment;


    private class UpdateException extends Exception {

    }

    private int windowHeight;
    private int windowWidth;
    private int statusBarHeight;
    private int toolBarHeight;
    private float scaleFactor;
    private boolean isScaling;

    public ImageView getSelectImage() {
        //返回红色的选图图片
        return dataBinding.ivSelect;
    }
    /**
     * Finds the content fragment whose own position equals mCurrentPosition; gives null if that
     * page's fragment is not in the fragment manager.
     */
    private LightSetEditContentItemFragmentNew getCurrentEditFragment(){
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if ( fragment instanceof LightSetEditContentItemFragmentNew){
                LightSetEditContentItemFragmentNew fragmentNew = (LightSetEditContentItemFragmentNew)fragment;
                if ( fragmentNew.getCurrentPosition() == mCurrentPosition){
                    return fragmentNew;
                }
            }
        }
        return null;
    }
    /**
     * The image view on the current page that a picked image goes into.
     */
    public ImageView getDestImage() {
        return getCurrentEditFragment().getIvFocusView();
    }



    /**
     * Copies the uploaded material id and scale into the preview's material bean at the same
     * index, which keeps the order request in step with the uploads.
     */
    private void fillEditBean(FrameData frameData, int position) {
        //填充素材id和缩放比例
        MaterialEditBean bean = seniorPreviewFragment.getTargetMaterial(position);
        ImageData imageData = frameData.getMemoryImage();
        bean.setMaterialId(imageData.getMaterialId());
        bean.setScale(imageData.getRemoteScaleSize());
    }

    /**
     * Asks the server whether this is the user's first order; a data value of exactly "true" opens
     * the order screen with one title, anything else with the other.
     */
    private void buy() {
        RetrofitHelper.subscribe(RetrofitHelper.getHostApi()
                        .isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken()),
                new Action1<Response<String>>() {
                    @Override
                    public void call(Response<String> response) {
                        String data = response.getData();
                        boolean isFirst = "true".equals(data);
                        trackCompleteOrAddCarOrBuynow(typeName + "直接购买");
                        if (isFirst) {
                            GeneralActivity.start(BuilderLightSetEditActivity.this, GeneralActivity.ORDER, "填写订单", 0);
                        } else {
                            GeneralActivity.start(BuilderLightSetEditActivity.this, GeneralActivity.ORDER, "确认订单", 0);
                        }
                    }
                });
    }

    /**
     * 上传埋点
     */
    private void trackCompleteOrAddCarOrBuynow(String event) {
        // Reads typeName, sku, price, typeCode and workSize, which buildDataAndStartNextActivity
        // sets before any of its callers reach this.
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("名称", typeName);
        value.put("SKU", sku);
        value.put("价格", price + "");
        value.put("类型编码", typeCode);
        value.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, event, value);
    }

    /**
     * Writes the draft on an io thread and reports on the main thread. The draft type follows
     * mCurrentType, and each branch picks between creating a new draft and updating the one in
     * mDraftId by mIsFromDraft.
     */
    private void saveDraftData() {
        final ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance("保存中，请稍等");
        progressDialogFragment.show(getSupportFragmentManager(), progressDialogFragment.getOurTag());
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The preview fragment is read through UpdateImage and cast to the preview class
                // of the chosen branch.
                UpdateImage updateImage = seniorPreviewFragment;
                List<ImageEditData> editDataList = updateImage.getFrameList();
                boolean isSuccess;
                if (mCurrentType == Constants.TYPE_VOYAGE) {
                    VoyageDraftManager draftManager = AppProfile.getVoyageDraftManager();
                    VoyagePreviewFragment previewFragment = (VoyagePreviewFragment) updateImage;
                    List<VoyageDoublePageData> pageData = previewFragment.getVoyagePageData();
                    List<VoyageEditContentBottomData> bottomData = previewFragment.getVoyageBottomData();
                    // Voyage drafts do not set mIsFromDraft after a first save, so each new save
                    // from this screen creates another draft.
                    if (!mIsFromDraft) {
                        isSuccess = draftManager.saveDraft(pageData, bottomData, mCurrentType);
                    } else {
                        DraftVoyageData draftVoyageData = new DraftVoyageData(mDraftId, new Date(), mCurrentType);
                        draftVoyageData.setPageList(pageData);
                        draftVoyageData.setBottomList(bottomData);
                        isSuccess = draftManager.updateDraft(draftVoyageData);
                    }
                } else if (mCurrentType == Constants.TYPE_SENIOR) {
                    SeniorDraftManager draftManager = AppProfile.getSeniorDraftManager();
                    SeniorPreviewFragmentNew previewFragment = (SeniorPreviewFragmentNew) updateImage;
                    List<SeniorDoublePageData> pageData = previewFragment.getVoyagePageData();
                    List<SeniorEditContentBottomData> bottomData = previewFragment.getVoyageBottomData();
                    // A senior draft is marked as saved after the first attempt, whether or not it
                    // succeeded.
                    if (!mIsFromDraft) {
                        isSuccess = draftManager.saveDraft(pageData, bottomData, mCurrentType);
                        mIsFromDraft = true;
                    } else {
                        DraftSeniorData draftSeniorData = new DraftSeniorData(mDraftId, new Date(), mCurrentType);
                        draftSeniorData.setPageList(pageData);
                        draftSeniorData.setBottomList(bottomData);
                        isSuccess = draftManager.updateDraft(draftSeniorData);
                    }
                } else if (mCurrentType == Constants.TYPE_PICK_UP_LIGHT_SET) {
                    LightSetDraftManager draftManager = AppProfile.getLightSetDraftManager();
                    LightSetPreviewFragmentNew previewFragment = (LightSetPreviewFragmentNew) updateImage;
                    List<LightSetDoublePageData> pageData = previewFragment.getLightSetPageData();
                    List<LightSetEditContentBottomData> bottomData = previewFragment.getLightSetBottomData();
                    if (!mIsFromDraft) {
                        isSuccess = draftManager.saveDraft(pageData, bottomData, mCurrentType);
                        // After a successful first save of a 1007 work, later saves from this
                        // screen take the update path.
                        mIsFromDraft = isSuccess;
                    } else {
                        DraftLightSetData draftLightSetData = new DraftLightSetData(mDraftId, new Date(), mCurrentType);
                        draftLightSetData.setPageList(pageData);
                        draftLightSetData.setBottomList(bottomData);
                        isSuccess = draftManager.updateDraft(draftLightSetData);
                    }
                    // Both paths store the draft under a new id, listed last, so the next save on
                    // this screen replaces this draft.
                    if (isSuccess) {
                        List<DraftLightSetData> saved = draftManager.queryDraft();
                        mDraftId = saved.get(saved.size() - 1).getId();
                    }
                } else if (mCurrentType == Constants.TYPE_PICK_UP_BABY_TIME) {
                    BabyTimeDraftManager draftManager = AppProfile.getBabyTimeDraftManager();
                    BabyTimePreviewFragment previewFragment = (BabyTimePreviewFragment) updateImage;
                    List<BabyTimeDoublePageData> pageData = previewFragment.getBabyTimePageData();
                    List<BabyTimeEditContentBottomData> bottomData = previewFragment.getBabyTimeBottomData();
                    if (!mIsFromDraft) {
                        isSuccess = draftManager.saveDraft(pageData, bottomData, mCurrentType);
                    } else {
                        DraftBabyTimeData draftBabyTimeData = new DraftBabyTimeData(mDraftId, new Date(), mCurrentType);
                        draftBabyTimeData.setPageList(pageData);
                        draftBabyTimeData.setBottomList(bottomData);
                        isSuccess = draftManager.updateDraft(draftBabyTimeData);
                    }
                } else {
                    ImageDraftManager draftManager = AppProfile.getImageDraftManager();
                    // Calendars get the fixed size before saving, as in the upload path.
                    if (mCurrentType == Constants.TYPE_CALENDAR) {
                        editDataList.get(0).getFrameData().setSize("260X380");
                    }
                    if (!mIsFromDraft) {
                        isSuccess = draftManager.saveDraft(editDataList, mCurrentType);
                    } else {
                        DraftData draftData = new DraftData(mDraftId, new Date(), mCurrentType);
                        draftData.setEditDataList(editDataList);
                        isSuccess = draftManager.updateDraft(draftData);
                    }
                }
                subscriber.onNext(isSuccess);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuccess) {
                        progressDialogFragment.dismiss();
                        if (isSuccess) {
                            ToastUtil.show("保存成功");
                            // isBack picks between leaving through the normal back action and
                            // staying on the screen with the flag set back for the next save.
                            if (isBack) {
                                BuilderLightSetEditActivity.super.onBackPressed();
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
                        // Any exception from the save closes the dialog, shows its text and is
                        // sent to the error reporter.
                        progressDialogFragment.dismiss();
                        ToastUtil.show("发生异常：" + throwable.toString());
                        MobclickAgent.reportError(getApplicationContext(), throwable);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_edit;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }




    /**
     * Applies a new layout to the focused side of the current double page: the slot and text lists
     * are cut or grown to the new counts, all template numbers are updated, every slot is resized
     * to the layout, and the page redraws. With no focused frame it shows a notice and stops.
     */
    public void updateModuleType(LightSetModuleType type, FrameLayout focusView) {
        if ( focusView == null){
            ToastUtil.show("因生产制作原因该页不支持替换模板请重新选定");
            return;
        }
        Fragment fragment = mPagerAdapter.getFragment(dataBinding.viewPager.getCurrentItem());
        if (fragment instanceof LightSetEditContentItemFragmentNew) {
            LightSetEditContentItemFragmentNew itemFragmentNew = (LightSetEditContentItemFragmentNew) fragment;

            FrameLayout leftFrameLayout = itemFragmentNew.getLeftFrameLayout();
            LightSetModuleView moduleView;
            LightSetDoublePageData doublePageData = mVoyageDoublePageData.get(dataBinding.viewPager.getCurrentItem());
            LightSetDoublePageData.LightSetPage page;
            // The focused frame is compared with the left frame to choose the side; anything else
            // counts as the right side.
            if ( focusView.equals(leftFrameLayout)){
                //左边的
                 moduleView = itemFragmentNew.getLeftModuleView();
                 page = doublePageData.getLeftPage();

            } else {
                //右边的
                 moduleView = itemFragmentNew.getRightModuleView();
                 page = doublePageData.getRightPage();
            }

            // The old layout comes from the module view, not the page, so it is read before the
            // page type changes.
            LightSetModuleType oldType = moduleView.getCurrentModuleType();
            page.setType(type);
            List<ImageEditData> editDataList = page.getMemoryEditData();

            // The number of slots to drop; from 3 slots to 1 gives 2, removing indexes 2 then 1 so
            // the first slot and its image stay.
            int deleteCount = oldType.getPicCount() - type.getPicCount();
            if (editDataList.size() > 0) {
                for (ImageEditData imageEditData : editDataList) {
                    imageEditData.getMaterialEditBean().setTemplateNumber(type.getTemplateNumber());
                }
            }
            if (deleteCount > 0) {
                for (int i = 0; i < deleteCount; i++) {
                    ImageEditData remove = editDataList.remove(oldType.getPicCount() - 1 - i);
                    FrameData frameData = remove.getFrameData();
                }
            } else if (deleteCount < 0) {
                // Growing adds empty slots at the end; from 1 slot to 3 adds indexes 1 and 2,
                // sized from the new layout, with material numbers 2 and 3.
                for (int i = 0; i < -deleteCount; i++) {
                    FrameData frameData = CreateFrameData.makeSeniorFrame();
                    ImageData imageData = new ImageData();
                    int position = oldType.getPicCount() + i;
                    frameData.setWidth(type.getWidth(position));
                    frameData.setHeight(type.getHeight(position));
                    imageData.setWidth(frameData.getWidth());
                    imageData.setHeight(frameData.getHeight());
                    frameData.setMemoryImage(imageData);
                    ImageEditData editData = new ImageEditData(frameData);
                    MaterialEditBean bean = new MaterialEditBean(position + 1, type.getTemplateNumber());
                    editData.setMaterialEditBean(bean);
                    editDataList.add(editData);
                }
            }


            List<TextEditBean> textDataList = page.getTextData();
            if (textDataList.size() > 0) {
                for (TextEditBean textData : textDataList) {
                    textData.setTemplateNumber(type.getTemplateNumber());
                }
            }

            // Text entries follow the same rule: extra entries come off the end and new ones are
            // numbered after the old count, from 1.
            int textCount = oldType.getTextCount() - type.getTextCount();
            if (textCount > 0) {
                for (int i = 0; i < textCount; i++) {
                    textDataList.remove(oldType.getTextCount() - 1 - i);
                }
            } else if (textCount < 0) {
                for (int i = 0; i < -textCount; i++) {
                    TextEditBean textEditBean = new TextEditBean(type.getTemplateNumber(), oldType.getTextCount() + i + 1);
                    textDataList.add(textEditBean);
                }
            }

            //计算宽高
            for (int i = 0; i < editDataList.size(); i++) {
                ImageEditData imageEditData = editDataList.get(i);
                FrameData frameData = imageEditData.getFrameData();
                frameData.setWidth(type.getWidth(i));
                frameData.setHeight(type.getHeight(i));
                ImageData imageData = frameData.getMemoryImage();
                imageData.setWidth(type.getWidth(i));
                imageData.setHeight(type.getHeight(i));

                imageEditData.release();
            }

            for (int i = 0; i < textDataList.size(); i++) {
                textDataList.get(i).release();
            }

            boolean currentDoublePage = focusView.equals(leftFrameLayout);

            // Redraws the page images, saying which side changed.
            itemFragmentNew.setPageAllImage(currentDoublePage);
        }
    }


}
