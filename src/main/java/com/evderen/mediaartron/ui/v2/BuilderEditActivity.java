/*
 * Drives a portrait editing screen for a multi-page printed work built from double-page spreads. A
 * ViewPager shows one SeniorEditContentItemFragmentNew per spread, backed by the page list from
 * SeniorDataManager. A SeniorPreviewFragmentNew thumbnail strip, an image picker tab and a grid of
 * page layouts sit beside it. A single input box mirrors whichever text field on a page has focus,
 * enforces length limits and writes the text back. EventBus events and listener callbacks keep the
 * pager, the preview and the pages in step. Finishing validates every page, uploads local images
 * in parallel, fills the shared Works object, then adds to cart or buys; drafts are saved on a
 * background thread.
 */
package com.evderen.mediaartron.ui.v2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData.SeniorPage;
import com.evderen.mediaartron.data.entity.SeniorEditContentBottomData;
import com.evderen.mediaartron.data.entity.SeniorModuleType;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.entity.UploadMaterialData;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageEditContentBottomData;
import com.evderen.mediaartron.data.entity.Works;
import com.evderen.mediaartron.data.event.RemoveDraftEvent;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.SeniorDataManager;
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
import com.evderen.mediaartron.ui.fragment.made.multiple.UpdateImage;
import com.evderen.mediaartron.ui.fragment.made.multiple.babytime.BabyTimePreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.lightset.BuilderLightSetEditActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.lightset.LightSetPreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.RemovePreViewImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SelectImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SeniorPreviewFragmentNew;
import com.evderen.mediaartron.ui.fragment.made.multiple.voyage.VoyagePreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.picture.TabFragmentNew;
import com.evderen.mediaartron.ui.helper.ThrottleFirstClickHelper;
import com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.evderen.mediaartron.ui.v2.event.SelectPageEvent;
import com.evderen.mediaartron.ui.widget.SeniorModulePreviewView;
import com.evderen.mediaartron.ui.widget.SeniorModuleView;
import com.evderen.mediaartron.util.KeyBoardUtil;
import com.evderen.mediaartron.util.ListUtil;
import com.evderen.mediaartron.util.RegexUtils;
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

public class BuilderEditActivity extends AppBaseActivity<ActivityBuilderEditBinding> implements ViewPager.OnPageChangeListener {
    /**
     * Intent extra keys read in initView; the launchers below and callers outside this class must
     * use the same keys.
     */
    public static final String TYPE = "ContentType";
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    public static final String POSITION = "Position";
    public static final String IS_DRAFT = "mIsFromDraft";
    public static final String DRAFT_ID = "mDraftId";

    /**
     * Set by the two mode tabs in initClick: true while the layout grid is shown and a page frame
     * is selected, false while the preview strip is shown; exposed through getIsBanShi.
     */
    private boolean isBanshi = false;

    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * Spread list shared by reference with SeniorDataManager; the pager adapter, the image scans
     * and updateModuleType all read and change these same objects, so edits made here appear in
     * every view that holds the list.
     */
    private List<SeniorDoublePageData> mVoyageDoublePageData;
    private List<SeniorModuleType> moduleTypes;
    private SeniorPreviewFragmentNew seniorPreviewFragment;
    private TabFragmentNew tabFragmentNew;

    /**
     * Index of the spread the pager is showing; kept in step by onPageSelected and used by
     * getCurrentEditFragment to find the live page fragment.
     */
    private int mCurrentPosition;
    private int mCurrentType;
    /**
     * Screen measurements captured once in initView and used by showSelectImagePage to work out
     * how much height is left for the pager.
     */
    private int statusBarHeight;
    private int toolBarHeight;
    private int windowHeight;
    private int windowWidth;
    private float price;
    /**
     * Cleared when the user backs out of the cart progress dialog, so a late cart response does
     * not open the cart screen.
     */
    private boolean isStartShoppingCart = true;
    private BottomSheetDialog mDialogBuy;
    private ImageUploadDialogFragment mUploadDialogFragment;
    /**
     * Product fields filled in buildDataAndStartNextActivity from the first frame and then
     * reported with every analytics event in trackCompleteOrAddCarOrBuynow.
     */
    private String typeCode;
    private String workSize;
    private String worksColor;
    private String shapeType;
    private String typeName;
    private String sku;
    /**
     * Decides what a successful draft save does next: true closes the screen through
     * super.onBackPressed, false stays here and resets the flag to true.
     */
    private boolean isBack = true;

    /**
     * True while the image picker panel replaces the preview strip; set only by
     * showSelectImagePage.
     */
    private boolean open = false;

    /**
     * Starts a fresh edit with the picked media; delegates with isFromDraft false, so the first
     * save creates a new draft.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> medias, int type) {
        start(activity, medias, type, false);
    }

    /**
     * No POSITION or DRAFT_ID extra is put here, so initView reads position 0 and a null draft id.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> medias, int type, boolean isFromDraft) {
        Intent intent = new Intent(activity, BuilderEditActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, medias);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, isFromDraft);
        activity.startActivity(intent);
    }

    /**
     * Full launcher used when this screen is restarted from the landscape editor, carrying over
     * the spread index, draft mode and draft id.
     */
    public static void start(Activity activity, ArrayList<BaseMedia> medias, int type, int position, boolean mIsFromDraft, String mDraftId) {
        Intent intent = new Intent(activity, BuilderEditActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, medias);
        intent.putExtra(TYPE, type);
        intent.putExtra(POSITION, position);
        intent.putExtra(IS_DRAFT, mIsFromDraft);
        intent.putExtra(DRAFT_ID, mDraftId);
        activity.startActivity(intent);
    }

    /**
     * 从草稿箱进入编辑，传入草稿id
     */
    public static void startFromDraft(Activity activity, int type, String draftId) {
        // No media list is put, so initView gets null from getParcelableArrayListExtra and
        // mediaList starts out null.
        Intent intent = new Intent(activity, BuilderEditActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_DRAFT, true);
        intent.putExtra(DRAFT_ID, draftId);
        activity.startActivity(intent);
    }

    /**
     * Lets page fragments ask whether the image picker panel is open.
     */
    public boolean getOpenStatus(){
        return open;
    }

    /**
     * Spread index from the launching intent; used only once, when the preview strip reports its
     * adapter ready.
     */
    private int position = 0;
    /**
     * Reads the launch extras, then builds the panels in a fixed order. initPreviewPage must run
     * before initCenterPage, because initCenterPage calls onPageSelected, which calls
     * seniorPreviewFragment.selectPosition. It also wires the shared input box that edits page
     * text.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; the @Subscribe methods below run on the
        // main thread.
        EventBus.getDefault().register(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置当前页面竖屏显示
        // With no TYPE extra the screen falls back to the calendar type, which changes the frame
        // size written when saving and uploading.
        mCurrentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        mediaList = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        mIsFromDraft = getIntent().getBooleanExtra(IS_DRAFT, false);
        position = getIntent().getIntExtra(POSITION, 0);
        mDraftId = getIntent().getStringExtra(DRAFT_ID);
        statusBarHeight = UIUtils.getStatusBarHeight();
        toolBarHeight = UIUtils.getDefaultToolbarHeight();
        windowHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        windowWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;
        initClick();
        initPreviewPage();
        initModeView();
        initSelectImagePage();
        initCenterPage();
        // The keyboard state drives the input box: it shows while the soft keyboard is up and
        // hides again when the keyboard closes.
        KeyBoardUtil.KeyboardStatusDetector keyboardStatusDetector = new KeyBoardUtil.KeyboardStatusDetector();
        keyboardStatusDetector.registerActivity(this).setmVisibilityListener(visible -> {
            if (visible) {
                groupInput.setVisibility(View.VISIBLE);
                etInput.requestFocus();
            } else {
                groupInput.setVisibility(View.GONE);
                // After the keyboard closes, the preview strip is told to refresh, so text typed
                // into a page shows up in the thumbnails.
                if (seniorPreviewFragment != null)
                seniorPreviewFragment.notifyPosition();
            }
        });
        // Handles the Enter action on the input box. Without this, the IME_NULL action would not
        // insert a line break for the multi-line text tags.
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is the action reported for the Enter key. It is always consumed
                // (returns true); other actions return false and fall through to default handling.
                if (actionId == EditorInfo.IME_NULL) {
                    if (editTextModel != null) {
                        // The focused page field carries an Integer tag that picks its text rules;
                        // the cast fails if the tag is not an Integer.
                        int tag = (int) editTextModel.getTag();
                        String content = etInput.getText().toString();
                        switch (tag) {
                            case 1:
                            case 6:
                            case 16:
                            case 9:
                            case 10:
                                 // For tags 1, 6, 16, 9 and 10, a newline is appended only when
                                 // RegexUtils.isContainsBlank returns false; otherwise a toast
                                 // says only two lines are allowed. Other tags ignore Enter.
                                 if (RegexUtils.isContainsBlank(content)) {
                                    ToastUtil.show("只能换两行");
                                } else {
                                    etInput.setText(content + "\n");
                                    // setText moves the cursor to the start, so the caret is put
                                    // back at the end after each programmatic change; the length
                                    // checks below do the same.
                                    etInput.setSelection(etInput.getText().length());
                                }
                                break;
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Runs after every edit of the input box. It caps the line count at three, applies the
        // per-tag length limit and copies the result into the focused page field.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editTextModel != null) {
                    int tag = (int) editTextModel.getTag();
                    int lineCount = etInput.getLineCount();
                    String content = s.toString();
                    // When the text wraps or breaks onto a fourth line, one character is dropped.
                    // With the caret inside the text, the character before the caret goes: "ab|c"
                    // with the caret at 2 becomes "ac". Otherwise the last character goes.
                    if (lineCount > 3) {
                        int selectionStart = etInput.getSelectionStart();
                        int selectionEnd = etInput.getSelectionEnd();
                        // selectionStart >= 1 stops substring(0, -1) when the caret sits at the
                        // start; selectionStart < length sends a caret at the end to the
                        // last-character branch.
                        if (selectionStart == selectionEnd && selectionStart < content.length() && selectionStart >= 1) {
                            content = content.substring(0, selectionStart - 1) + content.substring(selectionStart);
                        } else {
                            content = content.substring(0, s.length() - 1);
                        }
                        // Calling setText here re-enters afterTextChanged with the shortened text,
                        // so the line check repeats until three lines or fewer remain.
                        etInput.setText(content);
                        etInput.setSelection(etInput.getText().length());
                    }
                    // Maximum lengths per tag: 40 for 1, 2, 3 and 6; 20 for 19; 15 for 7; 36 for
                    // 5, 9, 10, 12 and 16; 45 for 15; 55 for 20; 32 for 22. Tags not listed have
                    // no limit.
                    switch (tag) {
                        case 3:
                        case 1:
                        case 2:
                        case 6:
                            // Example: pasting 45 characters into a tag-3 field keeps the first 40
                            // and shows a toast. The setText call triggers this watcher again, and
                            // that second pass then finds 40 characters and passes.
                            if (content.length() > 40) {
                                content = content.substring(0, 40);
                                ToastUtil.show("字数不能超过40");
                                etInput.setText(content);
                                etInput.setSelection(etInput.getText().length());
                            }
                            break;
                        case 19:
                            if (content.length() > 20) {
                                content = content.substring(0, 20);
                                ToastUtil.show("字数不能超过20");
                                etInput.setText(content);
                                etInput.setSelection(etInput.getText().length());
                            }
                            break;
                        case 7:
                            if (content.length() > 15) {
                                content = content.substring(0, 15);
                                ToastUtil.show("字数不能超过15");
                                etInput.setText(content);
                                etInput.setSelection(etInput.getText().length());
                            }
                            break;
                        case 16:
                        case 5:
                        case 9:
                        case 10:
                        case 12:
                            if (content.length() > 36) {
                                content = content.substring(0, 36);
                                ToastUtil.show("字数不能超过36");
                                etInput.setText(content);
                                etInput.setSelection(etInput.getText().length());
                            }
                            break;
                        case 15:
                            if (content.length() > 45) {
                                content = content.substring(0, 45);
                                ToastUtil.show("字数不能超过45");
                                etInput.setText(content);
                                etInput.setSelection(etInput.getText().length());
                            }
                            break;
                        case 20:
                            if (content.length() > 55) {
                                content = content.substring(0, 55);
                                ToastUtil.show("字数不能超过55");
                                etInput.setText(content);
                                etInput.setSelection(etInput.getText().length());
                            }
                            break;
                        case 22:
                            if (content.length() > 32) {
                                content = content.substring(0, 32);
                                ToastUtil.show("字数不能超过32");
                                etInput.setText(content);
                                etInput.setSelection(etInput.getText().length());
                            }
                            break;
                    }
                    // The possibly trimmed text is written to the page's own EditText, which is
                    // the field the page fragments and the preview read from.
                    editTextModel.setText(content);
                }
            }
        });
    }

    /**
     * Confirm button on the input bar; hiding the keyboard fires the keyboard listener in
     * initView, which hides the input group and refreshes the preview.
     */
    @OnClick({R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                UIUtils.hiddenKeyboard(etInput);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_edit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the start of initView, so a destroyed screen no longer
        // receives SelectPageEvent or SelectImageEvent.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the title and the back, preview and save actions of the toolbar.
     */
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
        // The preview action passes the current draft id and draft flag, so BuilderPreviewActivity
        // can save against the same draft.
        mToolbar.getRootView().findViewById(R.id.iv_liulan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuilderPreviewActivity.startFromDraft(BuilderEditActivity.this, mediaList, mCurrentType, mDraftId, mIsFromDraft);
            }
        });
        mToolbar.getRootView().findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A save from the toolbar stays on this screen; saveDraftData resets isBack to
                // true after a successful save.
                isBack = false;
                saveDraftData();
            }
        });
    }

    private boolean mIsFromDraft;
    private String mDraftId;

    /**
     * Back never leaves directly: it asks whether to save into the draft box. Only the save button
     * in the dialog is wired, and the screen closes only after that save succeeds.
     */
    @Override
    public void onBackPressed() {
        NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("是否保存作品至个人中心“我的草稿箱“，并返回到上一个界面", "保存返回", "继续编辑");
        dialogFragment.setOnPositiveClickListener(new Action0() {
            @Override
            public void call() {
                Map<String, String> keyValueMap = new HashMap<>();
                keyValueMap.put("定制类型", typeName);
                ZhugeSdkUtils.tracksWithContent(BuilderEditActivity.this, typeName + "返回", keyValueMap);
                // Set before saving so the success callback in saveDraftData calls
                // super.onBackPressed and leaves the screen.
                isBack = true;
                saveDraftData();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the title, the current index and the preview strip in step with the pager. It is also
     * called once by hand from initCenterPage for the first page.
     */
    @Override
    public void onPageSelected(int position) {
        // Spread 0 is the back and front cover. Spread n shows the page pair (n-1)*2 and n*2-1, so
        // position 3 gives pages 4/5.
        setTitle(position == 0 ? "底面/封面" : String.format("编辑页%d/%d", (position - 1) * 2, position * 2 - 1));
        mCurrentPosition = position;

        // Every loaded page fragment drops its focused view, so no frame from the previous spread
        // stays selected.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof SeniorEditContentItemFragmentNew)
                ((SeniorEditContentItemFragmentNew) fragment).clearFocusView();
        }
        seniorPreviewFragment.selectPosition(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Image paths held in all spreads just before a page asks for an image; compared with the
     * current paths when a page reports a removal.
     */
    private List<String> beforeDataList;
    /**
     * Receives the picker result for the focused frame. It also receives the draft id sent back
     * from the preview screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<BaseMedia> medias = null;
        // A successful result for request 1111 reads a draft id from the preview screen's result,
        // switching later saves into update mode. It returns before calling super.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            mIsFromDraft = true;
            mDraftId = data.getStringExtra(BuilderPreviewActivity.DRAFT_ID);
            return;
        } else {
            // Otherwise the data is treated as a picker result. Only the first picked media is
            // used; it is handed straight to the current page and to the preview, not through
            // EventBus.
            medias = Boxing.getResult(data);
            if (medias != null && medias.size() > 0) {
                SelectImageEvent selectImageEvent = new SelectImageEvent(getCurrentEditFragment().getIvFocusView(), (ImageMedia) medias.get(0));
                getCurrentEditFragment().onGetMessage(selectImageEvent);
                seniorPreviewFragment.onGetMessage(selectImageEvent);
            }
        }
        // super is reached only on the picker path, after the image has been applied.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets other components move the pager to a given spread index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectPageEvent data) {
        dataBinding.viewPager.setCurrentItem(data.position);
    }

    /**
     * Applies an image picked from the on-screen picker panel. It snapshots the paths first, so
     * sendEventBus can report any image replaced in the process.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent data) {
        List<String> beforeDataList = getBeforeDataList();
        getCurrentEditFragment().onGetMessage(data);
        // The target image view carries its page index under R.id.indexForTotal; when it is an
        // Integer, the preview strip scrolls to that page.
        Object tag = data.ivDest.getTag(R.id.indexForTotal);
        if (tag instanceof Integer) {
            int index = (int) tag;
            seniorPreviewFragment.selectPosition(index, true);
        }
        sendEventBus(beforeDataList);
    }

    /**
     * Posts RemovePreViewImageEvent listing the paths in beforeDataList that no longer appear in
     * any frame. Example: before [a, b, c] and now only a and c in use gives [b].
     */
    private void sendEventBus(List<String> beforeDataList) {
        Map<String, ImageData> hashMap = new HashMap<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (SeniorDoublePageData data : mVoyageDoublePageData) {
                SeniorDoublePageData.SeniorPage leftPage = data.getLeftPage();
                SeniorDoublePageData.SeniorPage rightPage = data.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> memoryEditData = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(memoryEditData)) {
                        for (ImageEditData memoryEditDatum : memoryEditData) {
                            FrameData frameData = memoryEditDatum.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData.getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                                    hashMap.put(memoryImage.getContentImage(), memoryImage);
                                }
                            }
                        }
                    }
                }
                if (rightPage != null) {
                    List<ImageEditData> memoryEditData = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(memoryEditData)) {
                        for (ImageEditData memoryEditDatum : memoryEditData) {
                            FrameData frameData = memoryEditDatum.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData.getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                                    hashMap.put(memoryImage.getContentImage(), memoryImage);
                                }
                            }
                        }
                    }
                }
            }
        }
        // A path still present anywhere counts as kept, even if it moved to another frame;
        // duplicates in the before list are reported once per occurrence.
        List<String> afterDataList = new ArrayList<>();
        for (String beforeData : beforeDataList) {
            ImageData imageData = hashMap.get(beforeData);
            if (imageData == null) {
                afterDataList.add(beforeData);
            }
        }
        EventBus.getDefault().post(new RemovePreViewImageEvent(afterDataList));
    }

    /**
     * Collects the non-empty image path of every frame on every left and right page, in spread
     * order. Duplicates are kept and null pages or frames are skipped; the result is empty when no
     * spreads are loaded.
     */
    private List<String> getBeforeDataList(){
        List<String> dataList = new ArrayList<>();
        if (!ListUtil.isEmpty(mVoyageDoublePageData)) {
            for (SeniorDoublePageData data : mVoyageDoublePageData) {
                SeniorDoublePageData.SeniorPage leftPage = data.getLeftPage();
                SeniorDoublePageData.SeniorPage rightPage = data.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> memoryEditData = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(memoryEditData)) {
                        for (ImageEditData memoryEditDatum : memoryEditData) {
                            FrameData frameData = memoryEditDatum.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData.getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                                    dataList.add(memoryImage.getContentImage());
                                }
                            }
                        }
                    }
                }
                if (rightPage != null) {
                    List<ImageEditData> memoryEditData = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(memoryEditData)) {
                        for (ImageEditData memoryEditDatum : memoryEditData) {
                            FrameData frameData = memoryEditDatum.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData.getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                                    dataList.add(memoryImage.getContentImage());
                                }
                            }
                        }
                    }
                }
            }
        }
        return dataList;
    }

    /**
     * Switches the lower area between the picker and the preview strip, then resizes the pager for
     * the space left. A larger reserved height for the picker makes the pager smaller.
     */
    public void showSelectImagePage(boolean b) {
        open = b;
        if (b) {
            dataBinding.llPreview.setVisibility(View.GONE);
            dataBinding.llSelectImage.setVisibility(View.VISIBLE);
            dataBinding.ivRotate.setVisibility(View.GONE);
            // Example: window height 2000, status bar 60, toolbar 140, and 400dp as 1200px at
            // density 3 leave 600. changeCenterPageSize uses 80% of that, 480, and with width 1080
            // the pager becomes 960 by 480.
            int pageHeight = statusBarHeight + toolBarHeight + DensityUtils.dip2px(400);
            changeCenterPageSize(windowHeight - pageHeight, windowWidth, 0);
        } else {
            dataBinding.llPreview.setVisibility(View.VISIBLE);
            dataBinding.llSelectImage.setVisibility(View.GONE);
            dataBinding.ivRotate.setVisibility(View.VISIBLE);
            // With the picker closed only 255dp is reserved, so the pager grows back. The bars are
            // measured again here rather than using the cached fields.
            int i = DensityUtils.dip2px(255);
            int pageHeight = UIUtils.getStatusBarHeight() + UIUtils.getDefaultToolbarHeight() + i;
            changeCenterPageSize(windowHeight - pageHeight, windowWidth, 0);
        }
    }

    /**
     * Media chosen before this screen opened; passed to the picker so the selection is kept, and
     * refreshed from the picker before rotating.
     */
    private ArrayList<BaseMedia> mediaList;
    /**
     * Builds the pager over the shared spread list. Each page fragment is created with three
     * callbacks: one routes text focus into the input box, and two track which images are added or
     * removed.
     */
    private void initCenterPage() {
        mVoyageDoublePageData = SeniorDataManager.getInstance().getPageData();
        // getCount reads the list each time, so the count follows the shared spread list; with an
        // empty list the pager has no pages.
        mPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mVoyageDoublePageData.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Each fragment receives the spread object itself, so edits inside the page change
                // the same data the preview and the save code read.
                SeniorEditContentItemFragmentNew seniorEditContentItemFragment = SeniorEditContentItemFragmentNew.newInstance(mVoyageDoublePageData.get(position), position, false);
                seniorEditContentItemFragment.setOnEditTextFocus(new SeniorEditContentItemFragmentNew.OnEditTextFocus() {
                    @Override
                    public void focus(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // The focused page field becomes the target of the input box; its text
                            // is copied in and the caret moved to the end.
                            editTextModel = (EditText) v;
                            etInput.setText(editTextModel.getText());
                            etInput.setSelection(etInput.getText().length());
                            // Focus moves to the input box after 500 ms, giving the keyboard
                            // listener time to show the input group. The null check covers a view
                            // no longer bound.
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
                // Taken when a page starts picking an image, so a later removal can be compared
                // with this snapshot.
                seniorEditContentItemFragment.setOnGetImageListener(new SeniorEditContentItemFragmentNew.OnGetImage() {
                    @Override
                    public void getImage() {
                        beforeDataList = getBeforeDataList();
                    }
                });
                // When a page removes an image, the paths now missing are posted and the preview
                // redraws; this relies on getImage having set beforeDataList earlier.
                seniorEditContentItemFragment.setOnRemoveImageListener(new SeniorEditContentItemFragmentNew.OnRemoveImage() {
                    @Override
                    public void remove() {
                        sendEventBus(beforeDataList);
                        if (seniorPreviewFragment != null)
                        seniorPreviewFragment.notifyPosition();
                    }
                });
                return seniorEditContentItemFragment;
            }
        };

        dataBinding.viewPager.setAdapter(mPagerAdapter);
        dataBinding.viewPager.setCurrentItem(mCurrentPosition);
        // onPageSelected is not fired by setCurrentItem on a fresh adapter, so it is called by
        // hand to set the title and preview selection for the first page.
        onPageSelected(mCurrentPosition);

        // The initial layout reserves 245dp below the bars, slightly less than the 255dp used when
        // the picker is later closed.
        int pageHeight = UIUtils.getStatusBarHeight() + UIUtils.getDefaultToolbarHeight() + DensityUtils.dip2px(245);
        int height = UIUtils.getResources().getDisplayMetrics().heightPixels - pageHeight;
        int width = UIUtils.getResources().getDisplayMetrics().widthPixels;
        changeCenterPageSize(height, width, 0);

        dataBinding.viewPager.setScrollable(true);

        // Keeps up to 30 spreads on each side alive, so mPagerAdapter.getFragment in the mode tab
        // handlers can reach the fragments of far pages.
        dataBinding.viewPager.setOffscreenPageLimit(30);

        // Turning off child clipping lets the neighbouring spreads show at the sides of the pager.
        if (dataBinding.viewPager.getParent() instanceof ViewGroup) {
            ((ViewGroup) dataBinding.viewPager.getParent()).setClipChildren(false);
            dataBinding.viewPager.setClipChildren(false);
        }


        // Scales pages by their distance from the centre: the centred page at 0.9, a page one full
        // step away at 0.8, and halfway at 0.85.
        dataBinding.viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View page, float position) {
                // Positions beyond one page are clamped, so pages further off keep the 0.8 minimum
                // instead of shrinking further.
                if (position < -1) {
                    position = -1;
                } else if (position > 1) {
                    position = 1;
                }
                // tempScale is 1 minus the distance from the centre: 1 for the current page, 0 for
                // a neighbour one step away.
                float tempScale = position < 0 ? 1 + position : 1 - position;

                // 缩放比例在0.8到0.9之间
                float slope = (0.9f - 0.8f) / 1;
                float scaleValue = 0.8f + tempScale * slope;
                page.setScaleX(scaleValue);
                page.setScaleY(scaleValue);
                // Before API 19 the parent is asked to lay out again so the scale change is drawn.
                if (Build.VERSION.SDK_INT < 19) {
                    page.getParent().requestLayout();
                }
            }

        });
        // Removing first keeps this activity from being registered twice if initCenterPage ever
        // runs again.
        dataBinding.viewPager.removeOnPageChangeListener(this);
        dataBinding.viewPager.addOnPageChangeListener(this);
    }

    /**
     * Sizes the pager to the largest 2:1 box that fits in the full width and 80% of the given
     * height.
     */
    private void changeCenterPageSize(int height, int width, int margin) {
        Log.d(TAG, "parentHeight: " + height + "\t margin：" + margin);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dataBinding.viewPager.getLayoutParams();
        layoutParams.width = (int) (width * 1f);
        layoutParams.height = (int) (height * 0.8f);
        // Example: width 1080, height 1500 gives 1200 at 80%, which is more than 540, so the size
        // becomes 1080 by 540. With height 500 it becomes 400 high and 800 wide.
        if (layoutParams.height > layoutParams.width / 2) {
            layoutParams.height = layoutParams.width / 2;
        } else {
            layoutParams.width = layoutParams.height * 2;
        }
        layoutParams.bottomMargin = margin;
        dataBinding.viewPager.setLayoutParams(layoutParams);
    }

    /**
     * Creates the thumbnail strip over the same page and bottom data as the pager. It is white,
     * and its images are not checkable.
     */
    private void initPreviewPage() {
        seniorPreviewFragment = SeniorPreviewFragmentNew.newInstance(SeniorDataManager.getInstance().getPageData(), SeniorDataManager.getInstance().getBottomData());
        seniorPreviewFragment.setBackgroundColor(Color.WHITE);
        seniorPreviewFragment.setImageCheckAble(false);
        // The starting spread from the intent can only be selected once the strip's adapter
        // exists, hence this callback.
        seniorPreviewFragment.setOnAdapterReady(new SeniorPreviewFragmentNew.OnAdapterReady() {
            @Override
            public void ready() {
                seniorPreviewFragment.selectPosition(position, true);
            }
        });
        // The strip goes into R.id.framelayout_preview; the pager's onPageSelected depends on this
        // fragment already existing.
        addFragment(R.id.framelayout_preview, seniorPreviewFragment, false);
    }

    /**
     * Loads the list of page layouts from CreateFrameData and shows them in the layout grid.
     */
    private void initModeView() {
        moduleTypes = CreateFrameData.makeSeniorModuleType();
        setData(moduleTypes);

    }

    /**
     * Fills the horizontal single-row grid of layout previews. Tapping a preview applies that
     * layout to the focused side of the current spread through updateModuleType.
     */
    public void setData(List<SeniorModuleType> list) {
        //设置适配器
        dataBinding.recyclerViewModule.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, RecyclerView.HORIZONTAL, false));
        int space = DensityUtils.dip2px(8);
        dataBinding.recyclerViewModule.addItemDecoration(new GridSpacingItemDecoration(100, space, space));

        final CommonAdapter<SeniorModuleType> mAdapter = new CommonAdapter<SeniorModuleType>(getApplicationContext(), R.layout.item_senior_edit_left_menu_module, list) {
            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                SeniorModulePreviewView moduleView = (SeniorModulePreviewView) holder.getView(R.id.LayoutSeniorEditLeftMenu_module);
                // The size is set in a posted Runnable, once the view is attached and has layout
                // params, forcing each preview to a 120dp square.
                moduleView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = moduleView.getLayoutParams();
                        layoutParams.height = DensityUtils.dip2px(120);
                        layoutParams.width = DensityUtils.dip2px(120);
                        moduleView.setLayoutParams(layoutParams);
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder holder, SeniorModuleType item, int position) {
                SeniorModulePreviewView seniorModuleView = (SeniorModulePreviewView) holder.getView(R.id.LayoutSeniorEditLeftMenu_module);
                // Each preview is drawn at 120dp page width with placeholder images and hinted
                // text fields, so only the layout shape is shown.
                seniorModuleView.setPageWidth(DensityUtils.dip2px(120));
                seniorModuleView.setModuleType(item);
                seniorModuleView.setShow();
                for (ImageView imageView : seniorModuleView.getContentImage()) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_image));
                }
                List<EditText> contentText = seniorModuleView.getContentText();
                for (int i = 0; i < contentText.size(); i++) {
                    EditText editText = contentText.get(i);
                    editText.setHint("请输入文字");
                    // Text fields are shrunk to 10px high with a 3dp bottom margin, so they appear
                    // as thin lines in the small preview.
                    ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
                    layoutParams.height = 10;
                    if (layoutParams instanceof RelativeLayout.LayoutParams)
                        ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = DensityUtils.dip2px(3);
                    editText.setLayoutParams(layoutParams);
                }
            }
        };
        mAdapter.setEnable(true);
        // Nothing happens when no page fragment matches mCurrentPosition; a page without a focused
        // frame is handled by updateModuleType's null check.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                SeniorModuleType seniorModuleType = list.get(position);
                if (getCurrentEditFragment() != null)
                updateModuleType(seniorModuleType, getCurrentEditFragment().getFocusView());
            }
        });
        dataBinding.recyclerViewModule.setAdapter(mAdapter);
    }

    /**
     * Reuses the picker tab found under the "TabFragment" tag, for example after recreation;
     * otherwise it creates one with the current media selection.
     */
    private void initSelectImagePage() {
        tabFragmentNew = (TabFragmentNew) getSupportFragmentManager().findFragmentByTag("TabFragment");
        if (tabFragmentNew == null) {
            tabFragmentNew = TabFragmentNew.newInstance(true, ScreenSizeUtil.screenWidth(getApplicationContext()), mediaList);
            tabFragmentNew.setSelectedBundle(mediaList);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayout_select_image, tabFragmentNew, "TabFragment")
                    .commitAllowingStateLoss();
        }
        // The picker fragment is given a multi-image config, a camera entry using
        // R.drawable.ic_selection_add, and a PickerPresenter before Boxing sets it up.
        AbsBoxingViewFragment boxingFragment = tabFragmentNew.getBoxingFragment();
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_add);
        boxingFragment.setPresenter(new PickerPresenter(boxingFragment));
        boxingFragment.setPickerConfig(config);
        Boxing.get().setupFragment(boxingFragment, null);
    }

    /**
     * Read by page fragments to decide how taps behave in the current mode.
     */
    public boolean getIsBanShi(){
        return isBanshi;
    }

    /**
     * Page text field that currently owns the input box; set by the focus callback in
     * initCenterPage and written to by afterTextChanged.
     */
    private EditText editTextModel;
    /**
     * Wires the picker show and hide buttons, the cart and buy buttons, the two mode tabs and the
     * rotate button. The image tab starts selected.
     */
    private void initClick() {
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
                // The cart button passes (true, false) and the buy button (false, true), which
                // picks the branch taken in buildDataAndStartNextActivity once uploads finish.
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
                // Only acts when switching modes. It clears selection and focus on every loaded
                // spread and shows the preview strip in place of the layout grid.
                if (!dataBinding.llImage.isSelected()) {
                    isBanshi = false;
                    for (int i = 0; i < mVoyageDoublePageData.size(); i++) {
                        SeniorEditContentItemFragmentNew fragment = (SeniorEditContentItemFragmentNew) mPagerAdapter.getFragment(i);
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
        dataBinding.llBanshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering layout mode marks one frame per loaded spread as selected, so a layout
                // tap knows which side to change.
                if (!dataBinding.llBanshi.isSelected()) {
                    isBanshi = true;
                    for (int i = 0; i < mVoyageDoublePageData.size(); i++) {
                        SeniorEditContentItemFragmentNew fragment = (SeniorEditContentItemFragmentNew) mPagerAdapter.getFragment(i);
                        if (fragment != null) {
                            ImageView ivFocusView = fragment.getIvFocusView();
                            FrameLayout focusView = fragment.getFocusView();

                            // When a spread already has a focused side, that side is selected and
                            // its children deselected; otherwise a click on the left frame is
                            // simulated to give the spread a focused side.
                            if(focusView != null){

                            focusView.setSelected(true);
                            int childCount = focusView.getChildCount();
                            for (int j = 0; j < childCount; j++){
                                View childAt = focusView.getChildAt(j);
                                childAt.setSelected(false);
                            }
                            if(ivFocusView != null)
                            ivFocusView.setSelected(true);
                            }else{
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

        // Moves to the landscape editor with the current state and closes this screen. The
        // picker's selection replaces mediaList first, so picks made here are not lost.
        dataBinding.ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mediaList is null when the screen was opened from a draft without media, so a
                // list is created before it is filled.
                if (mediaList == null) mediaList = new ArrayList<>();
                if (tabFragmentNew != null) {
                    mediaList.clear();
                    mediaList.addAll(tabFragmentNew.getSelectedMedias());
                }

                BuilderEditLandActivity.start(BuilderEditActivity.this, mediaList, mCurrentType, mCurrentPosition, mIsFromDraft, mDraftId);
                finish();
            }
        });
    }
    /**
     * Adds a CheckItemData for one page when it has an empty image, a low-quality image or empty
     * text. Pages with no problem add nothing.
     */
    public static void createData(List<CheckItemData> dataList, int index, SeniorPage page, boolean isLeft) {
        List<ImageEditData> memoryEditData = page.getMemoryEditData();
        boolean emptyPic = BuilderLightSetEditActivity.emptyPic(memoryEditData);
        boolean lowQuality = BuilderLightSetEditActivity.lowQuality(memoryEditData);
        boolean emptyText = false;
        SeniorModuleType type = page.getType();
        // Empty text is checked only for the layout types listed; for any other type emptyText
        // stays false, and a page of such a type is flagged only for image problems.
        switch (type) {
            case SeniorOne:
            case SeniorTwo:
            case SeniorThree:
                emptyText = BuilderLightSetEditActivity.emptyText(page.getTextData());
                break;
            case SeniorFive:
            case SeniorSix:
            case SeniorSeven:
                emptyText = BuilderLightSetEditActivity.emptyText(page.getTextData());
                break;
            case SeniorNine:
            case SeniorTen:
            case SeniorTwelve:
                emptyText = BuilderLightSetEditActivity.emptyText(page.getTextData());
                break;
            case SeniorFifteen:
            case SeniorSixteen:
                emptyText = BuilderLightSetEditActivity.emptyText(page.getTextData());
                break;
            case SeniorNineteen:
            case SeniorTwenty:
            case SeniorTwentyTwo:
                emptyText = BuilderLightSetEditActivity.emptyText(page.getTextData());
                break;
        }
        if (emptyPic || lowQuality || emptyText) {
            CheckItemData itemData = new CheckItemData();
            itemData.setEmptyPic(emptyPic);
            itemData.setLowQuality(lowQuality);
            itemData.setEmptyText(emptyText);
            // Spread 0 is labelled back cover or front cover. For spread index 2 the left page is
            // labelled page 2 and the right page 3, using (index - 1) * 2.
            if (index == 0) {
                itemData.setMessage(isLeft ? "封底":"封面");
            } else {
                int position = (index - 1) * 2;
                itemData.setMessage(isLeft ? String.format("第%d页", position) : String.format("第%d页", position + 1));
            }
            // The stored position is the spread index plus one; the dialog's item click subtracts
            // one again before moving the pager.
            itemData.setPosition(index + 1);
            dataList.add(itemData);
        }
    }
    /**
     * Checks every page, shows the results in a dialog, and on confirm uploads all frame images
     * and moves to the cart or the order screen. The two flags choose where it goes afterwards.
     */
    public void uploadImage(boolean isAddShoppingCart, boolean isBuyNow) {
        List<SeniorDoublePageData> doublePageDataList = seniorPreviewFragment.getVoyagePageData();
        ArrayList<CheckItemData> checkItemDataList = new ArrayList<>();
        // Both pages of each spread are checked; the checks run in spread order, left then right,
        // so the dialog lists problems in reading order.
        for (int i = 0; i < doublePageDataList.size(); i++) {
            SeniorDoublePageData seniorDoublePageData = doublePageDataList.get(i);
            SeniorPage leftPage = seniorDoublePageData.getLeftPage();
            SeniorPage rightPage = seniorDoublePageData.getRightPage();
            createData(checkItemDataList, i, leftPage, true);
            createData(checkItemDataList, i, rightPage, false);
        }
        BuilderCheckItemDialogFragment itemDialogFragment = new BuilderCheckItemDialogFragment(this);
        itemDialogFragment.setData(checkItemDataList);
        itemDialogFragment.setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override
            public void onClick(BuilderCheckItemDialogFragment dialogFragment) {
                // Any frame without an image path stops the whole upload with a notice, so the
                // upload below can assume every frame has a path.
                List<ImageEditData> frameList = seniorPreviewFragment.getFrameList();
                for (ImageEditData frame : frameList) {
                    FrameData frameData = frame.getFrameData();
                    ImageData memoryImage = frameData.getMemoryImage();
                    String imagePath = memoryImage.getContentImage();
                    if (TextUtils.isEmpty(imagePath)) {
                        String message = "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作";
                        NormalDialogFragment dialogFragment1 = NormalDialogFragment.newInstance("提示",
                                message, "我知道了", null);
                        dialogFragment1.show(getSupportFragmentManager(), dialogFragment1.getOurTag());
                        return;//如果有图片路径为空，不让用户执行上传
                    }
                }
                // Paths containing "http" are already on the server; only their count is passed to
                // the dialog, and getUpdateObservable builds a local response for them.
                List<ImageEditData> httpList = new ArrayList<>();
                for (ImageEditData frame : frameList) {
                    FrameData frameData = frame.getFrameData();
                    ImageData memoryImage = frameData.getMemoryImage();
                    String imagePath = memoryImage.getContentImage();
                    if (imagePath.contains("http")) {
                        httpList.add(frame);
                    }
                }
                // mUpdateIndex counts accepted responses for this run and must start at zero,
                // because completion is judged by whether it reaches frameList.size().
                mUpdateIndex = 0;
                // The dialog gets the frame count and the remote image count plus one; updateNum
                // is called below once for each local image that finishes.
                mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", frameList.size(), httpList.size() + 1);
                mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());
                //执行上传图片的操作
                Observable.merge(getUpdateObservable(frameList))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<UploadMaterialData>>() {
                            @Override
                            public void onCompleted() {
                                // All uploads can complete while fewer responses were accepted
                                // than there are frames, for example when a response has a false
                                // status. That case is shown as an upload error.
                                if (mUpdateIndex < frameList.size()) {
                                    mUploadDialogFragment.dismiss();
                                    String message = "请检查网络，稍后重试";
                                    NormalDialogFragment dialogFragment1 = NormalDialogFragment.newInstance("上传出错",
                                            message, "确定", "取消");
                                    dialogFragment1.show(getSupportFragmentManager(), dialogFragment1.getOurTag());
                                }
                            }

                            // Any upload that still fails after its retries ends the merged stream
                            // here; the progress dialog closes and a network error is shown.
                            @Override
                            public void onError(Throwable e) {
                                mUploadDialogFragment.dismiss();
                                String message = "请检查网络，稍后重试";
                                NormalDialogFragment dialogFragment1 = NormalDialogFragment.newInstance("上传出错",
                                        message, "确定", "取消");
                                dialogFragment1.show(getSupportFragmentManager(), dialogFragment1.getOurTag());
                            }

                            @Override
                            public void onNext(Response<UploadMaterialData> remoteResponse) {
                                // Responses whose status is false are ignored and not counted,
                                // which later leads to the error shown in onCompleted.
                                if (remoteResponse != null && remoteResponse.isStatus()) {
                                    mUpdateIndex++;
                                    UploadMaterialData data = remoteResponse.getData();
                                    String localPath = data.getLocalPath();
                                    int index = data.getIndex();
                                    ImageEditData imageEditData = frameList.get(index);
                                    FrameData frameData = imageEditData.getFrameData();
                                    ImageData memoryImage = frameData.getMemoryImage();
                                    // The index set in getUpdateObservable finds the frame, and
                                    // the path check confirms the frame still holds the uploaded
                                    // image before its material id and scale are stored.
                                    if (memoryImage.getContentImage().equals(localPath)) {
                                        memoryImage.setMaterialId(data.getId());
                                        memoryImage.setRemoteScaleSize((float) data.getZoomScale());
                                        fillEditBean(frameData, index);
                                        // Only local files advance the dialog's counter; remote
                                        // images were counted in the dialog's starting number.
                                        if (!localPath.contains("http")) {
                                            mUploadDialogFragment.updateNum();
                                        }
                                        // Once every frame is accepted, the first frame stands for
                                        // the whole work. Calendar works get the fixed size string
                                        // before the helper records it and the order data is
                                        // built.
                                        if (mUpdateIndex == frameList.size()) {
                                            ImageEditData editData = frameList.get(0);
                                            if (mCurrentType == Constants.TYPE_CALENDAR) {
                                                editData.getFrameData().setSize("260X380");
                                            }
                                            SuitableSizeHelper.getHelper().addEditDataSinglePic(editData);
                                            buildDataAndStartNextActivity(editData.getFrameData(), isAddShoppingCart, isBuyNow);
                                        }
                                    }
                                }
                            }
                        });
            }
        }).setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
            // Tapping a listed problem closes the dialog and moves the pager to that spread;
            // createData stored index + 1, so position - 1 is the spread index.
            @Override
            public void itemClick(BuilderCheckItemDialogFragment dialogFragment, int position) {
                dialogFragment.dismiss();
                //跳转页面
                dataBinding.viewPager.setCurrentItem(position - 1);
            }
        }).show(this);
    }

    /**
     * Turns the first frame into the shared Works record, attaches the per-frame image and text
     * edits from the preview, then adds to cart, buys, or asks the user in a bottom sheet.
     */
    private void buildDataAndStartNextActivity(FrameData frameData, boolean isAddShoppingCart, final boolean buyNow) {
        //补充数据
        workSize = frameData.getSize();
        worksColor = "";
        shapeType = frameData.getShapeType();
        // The type code is chosen from the frame type. Wall calendars force the size string. Desk
        // calendars move the shape value into the colour field and clear the shape. Unlisted types
        // keep the previous typeCode.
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
        // SuitableSizeHelper holds a single shared Works; this fills it in place, so
        // addShoppingCart and the order screen read the same object.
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
        List<MaterialEditBean> materialList = seniorPreviewFragment.getMaterialList();
        for (MaterialEditBean materialEditBean : materialList) {
            // Desk calendar works set the template number on every material entry: 3 for sku
            // "F20005", 1 for any other sku. Other types keep their numbers.
            if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
                if (frameData.getSku().equals("F20005")) {
                    materialEditBean.setTemplateNumber(3);
                } else {
                    materialEditBean.setTemplateNumber(1);
                }
            }
        }
        works.setMaterialEdit(materialList);
        List<TextEditBean> textEditList = seniorPreviewFragment.getTextEditList();
        if (textEditList != null) {
            works.setTextEdit(textEditList);
        }
        // The upload dialog shown in uploadImage is closed here, since this runs only after the
        // last upload response.
        mUploadDialogFragment.dismiss();
        if (isAddShoppingCart) {//直接执行购物车添加操作
            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
            addShoppingCart();
        } else if (buyNow) {//直接跳转至填写订单界面
            buy();
        } else {//执行底部弹窗逻辑
            // With neither flag set, a bottom sheet offers cart, buy or cancel; its peek height is
            // set to the measured content height so it opens fully.
            mDialogBuy = new BottomSheetDialog(BuilderEditActivity.this);
            View viewLayout = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
            mDialogBuy.setContentView(viewLayout);
            BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) viewLayout.getParent());
            // The content is measured with the screen width as the limit for both directions,
            // giving a height to use as the peek height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
            viewLayout.measure(widthSpec, widthSpec);
            mDialogBehavior.setPeekHeight(viewLayout.getMeasuredHeight());
            View tvAddVideoToShoppingCart = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
            if (tvAddVideoToShoppingCart != null) {
                // Throttling keeps quick repeated taps from adding the same work to the cart twice
                // or opening two order screens.
                ThrottleFirstClickHelper.throttleFirst(tvAddVideoToShoppingCart, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
                    public void onClick(View view) {
                        mDialogBuy.dismiss();
                        buy();
                    }
                });

            }
            View tvBack = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
            if (tvBack != null) {
                tvBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackCompleteOrAddCarOrBuynow(typeName + "取消");
                        mDialogBuy.dismiss();
                    }
                });
            }
            // The sheet container's default background is made transparent so the layout's own
            // background shows.
            mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet)
                    .setBackgroundResource(android.R.color.transparent);
            mDialogBuy.show();
        }
    }

    /**
     * Sends the shared Works to the cart service behind a progress dialog. On success it refreshes
     * the cart tab, posts RemoveDraftEvent and opens the cart.
     */
    private void addShoppingCart() {
        isStartShoppingCart = true;
        final ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance("正在加入购物车");
        progressDialogFragment.show(getSupportFragmentManager(), progressDialogFragment.getOurTag());
        // Backing out of the progress dialog does not cancel the request; it only clears the flag,
        // so the response is then ignored.
        progressDialogFragment.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                isStartShoppingCart = false;
            }
        });
        Works works = SuitableSizeHelper.getHelper().getWorks();
        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(works), new Action1<Response>() {
            @Override
            public void call(Response response) {
                progressDialogFragment.dismiss();
                // All three conditions must hold: the user did not back out, a response arrived,
                // and its status is true. Otherwise the dialog simply closes.
                if (isStartShoppingCart && response != null && response.isStatus()) {
                    //刷新购物车页面
                    HomeFragmentFactory.getInstance().updateShoppingCart();
                    //通知清除草稿箱
                    EventBus.getDefault().post(new RemoveDraftEvent(true));
                    ShoppingCartActivity.start(getApplicationContext());
                }
            }
        });
    }

    /**
     * Exception type created only inside the upload retry predicate.
     */
    private class UpdateException extends Exception {
    }

    /**
     * Number of accepted upload responses in the current run; reset in uploadImage and compared
     * with the frame count.
     */
    private int mUpdateIndex = 0;

    /**
     * Builds one upload stream per frame with an image, each tagged with its frame index and local
     * path, so uploadImage can merge them and match results back to frames.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(final List<ImageEditData> frameList) {
        List<Observable<Response<UploadMaterialData>>> observableList = new ArrayList<>();
        MaterialLibraryTask task = new MaterialLibraryTask();
        for (int i = 0; i < frameList.size(); i++) {
            ImageEditData editData = frameList.get(i);
            FrameData frameData = editData.getFrameData();
            final ImageData imageData = frameData.getMemoryImage();
            final String contentImage = imageData.getContentImage();
            final String isVertical = editData.getIsVertical();
            // Frames without a path get no stream; uploadImage already stops before reaching here
            // when any frame lacks one.
            if (TextUtils.isEmpty(contentImage)) {
                continue;
            }
            Observable<Response<UploadMaterialData>> observable;
            // Images already on the server are not sent again; a response is built locally from
            // the stored material id, orientation value and remote scale, with status "1".
            if (contentImage.contains("http")) {
                observable = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                    @Override
                    public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
                        Response<UploadMaterialData> dataResponse = new Response<UploadMaterialData>();
                        dataResponse.setStatus("1");
                        UploadMaterialData data = new UploadMaterialData();
                        data.setId(imageData.getMaterialId());
                        data.setTemplateNumber(isVertical);
                        data.setZoomScale(imageData.getRemoteScaleSize());
                        dataResponse.setData(data);
                        subscriber.onNext(dataResponse);
                        subscriber.onCompleted();
                    }
                });
            } else {
                // Local files are uploaded with the user's token and pass id, plus fixed client
                // and channel codes.
                String passId = AppProfile.getUserInfo().getPassId();
                observable = task.uploadMaterial(AppProfile.getUserInfo().getUser().getUtoken(), passId, "android", "evderen", contentImage)
                        .retry(new Func2<Integer, Throwable, Boolean>() {
                            @Override
                            public Boolean call(Integer retryNum, Throwable throwable) {
                                if (retryNum <= 3)
                                    return true;
                                Observable.error(new UpdateException());
                                return false;
                            }
                        });
            }
            // The loop index is copied into a final variable so the mapping function can record
            // which frame this response belongs to.
            final int finalI = i;
            // merge emits in completion order, not list order, so each successful response is
            // stamped with its frame index, local path and orientation value.
            Observable<Response<UploadMaterialData>> map = observable.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                @Override
                public Response<UploadMaterialData> call(Response<UploadMaterialData> uploadResponse) {
                    if (uploadResponse != null && uploadResponse.isStatus()) {
                        UploadMaterialData data = uploadResponse.getData();
                        data.setTemplateNumber(isVertical);
                        data.setLocalPath(contentImage);
                        data.setIndex(finalI);
                    }
                    return uploadResponse;
                }
            });
            observableList.add(map);
        }
        return observableList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields below, the input group, input box and confirm button, to this
        // activity's views.
        ButterKnife.bind(this);
    }

    /**
     * Copies the uploaded material id and scale into the preview's material entry at the same
     * index, so the preview's material list must be in frameList order.
     */
    private void fillEditBean(FrameData frameData, int index) {
        MaterialEditBean materialEditBean = seniorPreviewFragment.getTargetMaterial(index);
        ImageData imageData = frameData.getMemoryImage();
        materialEditBean.setMaterialId(imageData.getMaterialId());
        materialEditBean.setScale(imageData.getRemoteScaleSize());
    }

    /**
     * Views bound by ButterKnife in onCreate rather than through the data binding.
     */
    @BindView(R.id.group_input)
    Group groupInput;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Asks the server whether this is the user's first order of this kind. The answer "true" opens
     * the order screen titled for filling in an order; any other value opens it titled for
     * confirming one.
     */
    private void buy() {
        RetrofitHelper.subscribe(RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken()), new Action1<Response<String>>() {
            @Override
            public void call(Response<String> response) {
                //直接购买
                trackCompleteOrAddCarOrBuynow(typeName + "直接购买");
                if ("true".equals(response.getData())) {
                    GeneralActivity.start(BuilderEditActivity.this, GeneralActivity.ORDER, "填写订单", 0);
                } else {
                    GeneralActivity.start(BuilderEditActivity.this, GeneralActivity.ORDER, "确认订单", 0);
                }
            }
        });
    }

    /**
     * Sends one analytics event named by type, with the product name, sku, price, type code and
     * size from the last built work.
     */
    private void trackCompleteOrAddCarOrBuynow(String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("名称", typeName);
        map.put("SKU", sku);
        map.put("价格", "" + price);
        map.put("类型编码", typeCode);
        map.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, type, map);
    }

    /**
     * Lets page fragments reach the selection image view shown in this layout.
     */
    public ImageView getSelectImage() {
        ImageView ivDest = dataBinding.ivSelect;
        return ivDest;
    }

    /**
     * Finds the live page fragment whose own position equals mCurrentPosition by scanning the
     * fragment manager. It returns null when that page is not attached.
     */
    private SeniorEditContentItemFragmentNew getCurrentEditFragment(){
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof SeniorEditContentItemFragmentNew) {
                SeniorEditContentItemFragmentNew seniorEditContentItemFragmentNew = (SeniorEditContentItemFragmentNew) fragment;
                int currentPosition = seniorEditContentItemFragmentNew.getCurrentPosition();
                if (currentPosition == mCurrentPosition) {
                    return seniorEditContentItemFragmentNew;
                }
            }
        }
        return null;
    }

    /**
     * Target image view for a picked image: the focused image of the current spread.
     */
    public ImageView getDestImage() {
        ImageView ivDest = getCurrentEditFragment().getIvFocusView();
        return ivDest;
    }

    //保存或修改草稿箱
    private void saveDraftData() {
        // Writes the work to the draft store for its type on an io thread. It creates a new draft
        // the first time and updates mDraftId's draft afterwards, then reports the result on the
        // main thread.
        final ProgressDialogFragment pfDialogFragment = ProgressDialogFragment.newInstance("保存中，请稍等");
        pfDialogFragment.show(getSupportFragmentManager(), pfDialogFragment.getOurTag());
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The preview strip provides the frames and page data. In every branch other than
                // the final one, it is cast to the preview class for that type.
                UpdateImage updateImage = seniorPreviewFragment;
                List<ImageEditData> frameList = updateImage.getFrameList();
                boolean result = false;
                // Each product type has its own draft manager and draft class. The Voyage, light
                // set and baby time branches keep mIsFromDraft as it was after a first save.
                if (mCurrentType == Constants.TYPE_VOYAGE) {
                    VoyageDraftManager voyageDraftManager = AppProfile.getVoyageDraftManager();
                    VoyagePreviewFragment fragment = (VoyagePreviewFragment) updateImage;
                    List<VoyageDoublePageData> voyagePageData = fragment.getVoyagePageData();
                    List<VoyageEditContentBottomData> bottomData = fragment.getVoyageBottomData();
                    if (!mIsFromDraft)
                        result = voyageDraftManager.saveDraft(voyagePageData, bottomData, mCurrentType);
                    else {
                        DraftVoyageData draftVoyageData = new DraftVoyageData(mDraftId, new Date(), mCurrentType);
                        draftVoyageData.setPageList(voyagePageData);
                        draftVoyageData.setBottomList(bottomData);
                        result = voyageDraftManager.updateDraft(draftVoyageData);
                    }

                } else if (mCurrentType == Constants.TYPE_SENIOR) {
                    SeniorDraftManager seniorDraftManager = AppProfile.getSeniorDraftManager();
                    SeniorPreviewFragmentNew fragment = (SeniorPreviewFragmentNew) updateImage;
                    List<SeniorDoublePageData> voyagePageData = fragment.getVoyagePageData();
                    List<SeniorEditContentBottomData> bottomData = fragment.getVoyageBottomData();
                    if (!mIsFromDraft) {
                        result = seniorDraftManager.saveDraft(voyagePageData, bottomData, mCurrentType);
                        // Only this branch switches to update mode after a successful first save.
                        mIsFromDraft = result;
                    }else {
                        DraftSeniorData draftSeniorData = new DraftSeniorData(mDraftId, new Date(), mCurrentType);
                        draftSeniorData.setPageList(voyagePageData);
                        draftSeniorData.setBottomList(bottomData);
                        result = seniorDraftManager.updateDraft(draftSeniorData);
                    }
                    // Both paths store the draft under a new id, listed last, so the next save on
                    // this screen replaces this draft.
                    if (result) {
                        List<DraftSeniorData> saved = seniorDraftManager.queryDraft();
                        mDraftId = saved.get(saved.size() - 1).getId();
                    }
                } else if (mCurrentType == Constants.TYPE_PICK_UP_LIGHT_SET) {
                    LightSetDraftManager lightSetDraftManager = AppProfile.getLightSetDraftManager();
                    LightSetPreviewFragment fragment = (LightSetPreviewFragment) updateImage;
                    List<LightSetDoublePageData> voyagePageData = fragment.getLightSetPageData();
                    List<LightSetEditContentBottomData> bottomData = fragment.getLightSetBottomData();
                    if (!mIsFromDraft)
                        result = lightSetDraftManager.saveDraft(voyagePageData, bottomData, mCurrentType);
                    else {
                        DraftLightSetData draftLightSetData = new DraftLightSetData(mDraftId, new Date(), mCurrentType);
                        draftLightSetData.setPageList(voyagePageData);
                        draftLightSetData.setBottomList(bottomData);
                        result = lightSetDraftManager.updateDraft(draftLightSetData);
                    }
                } else if (mCurrentType == Constants.TYPE_PICK_UP_BABY_TIME) {
                    BabyTimeDraftManager babyTimeDraftManager = AppProfile.getBabyTimeDraftManager();
                    BabyTimePreviewFragment fragment = (BabyTimePreviewFragment) updateImage;
                    List<BabyTimeDoublePageData> voyagePageData = fragment.getBabyTimePageData();
                    List<BabyTimeEditContentBottomData> bottomData = fragment.getBabyTimeBottomData();
                    if (!mIsFromDraft)
                        result = babyTimeDraftManager.saveDraft(voyagePageData, bottomData, mCurrentType);
                    else {
                        DraftBabyTimeData draftBabyTimeData = new DraftBabyTimeData(mDraftId, new Date(), mCurrentType);
                        draftBabyTimeData.setPageList(voyagePageData);
                        draftBabyTimeData.setBottomList(bottomData);
                        result = babyTimeDraftManager.updateDraft(draftBabyTimeData);
                    }
                } else {
                    ImageDraftManager imageDraftManager = AppProfile.getImageDraftManager();
                    // Calendar drafts store the fixed size string on the first frame before
                    // saving, matching what uploadImage sets.
                    if (mCurrentType == Constants.TYPE_CALENDAR) {
                        frameList.get(0).getFrameData().setSize("260X380");
                    }
                    if (!mIsFromDraft)
                        result = imageDraftManager.saveDraft(frameList, mCurrentType);
                    else {
                        DraftData data = new DraftData(mDraftId, new Date(), mCurrentType);
                        data.setEditDataList(frameList);
                        result = imageDraftManager.updateDraft(data);
                    }
                }
                // Exactly one result is emitted per save, so the success callback runs once;
                // exceptions go to the error callback instead.
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                pfDialogFragment.dismiss();
                if (aBoolean) {
                    ToastUtil.show("保存成功");
                    // A successful save leaves the screen only when it came from the back dialog;
                    // a toolbar save stays and restores isBack to true.
                    if (isBack) {
                        BuilderEditActivity.super.onBackPressed();
                    } else {
                        isBack = true;
                    }
                } else
                    ToastUtil.show("保存失败");
            }
        }, new Action1<Throwable>() {
            // Exceptions are shown in a toast and reported to the analytics error log; the screen
            // stays open.
            @Override
            public void call(Throwable throwable) {
                pfDialogFragment.dismiss();
                ToastUtil.show("发生异常：" + throwable.toString());
                MobclickAgent.reportError(getApplicationContext(), throwable);
            }
        });
    }

    /**
     * Replaces the layout of the focused page on the current spread. Image frames and text entries
     * are cut or padded to the new layout's counts, every remaining frame is resized, and the page
     * fragment redraws.
     */
    public void updateModuleType(SeniorModuleType moduleType, FrameLayout focusViewS) {
        // A null focus view means no page side is selected, so the change is refused with a toast.
        if (focusViewS == null) {
            ToastUtil.show("因生产制作原因该页不支持替换模板请重新选定");
            return;
        }
        BaseFragmentPagerAdapter adapter = mPagerAdapter;
        Fragment fragment = adapter.getFragment(dataBinding.viewPager.getCurrentItem());
        if (fragment instanceof SeniorEditContentItemFragmentNew) {
            SeniorEditContentItemFragmentNew itemFragment = (SeniorEditContentItemFragmentNew) fragment;
            FrameLayout flLeft = itemFragment.getLeftFrameLayout();
            SeniorDoublePageData data = mVoyageDoublePageData.get(dataBinding.viewPager.getCurrentItem());
            SeniorModuleView seniorModuleView;
            SeniorPage seniorPage;
            // The focused view is compared with the left frame; anything else is treated as the
            // right page.
            if (focusViewS.equals(flLeft)) {
                seniorModuleView = itemFragment.getLeftModuleView();
                seniorPage = data.getLeftPage();
            } else {
                seniorModuleView = itemFragment.getRightModuleView();
                seniorPage = data.getRightPage();
            }
            // The old layout is read from the view before the page type changes, since its counts
            // decide how many items to remove or add.
            SeniorModuleType beforeModuleType = seniorModuleView.getCurrentModuleType();
            seniorPage.setType(moduleType);
            List<ImageEditData> memoryEditData = seniorPage.getMemoryEditData();
            // A positive difference means the new layout has fewer image slots. Example: 3 slots
            // going to 1 gives 2, and the loop removes indices 2 and then 1, keeping the first
            // image.
            int picDifference = beforeModuleType.getPicCount() - moduleType.getPicCount();
            // Existing images keep their content but take the new layout's template number.
            if (memoryEditData.size() > 0) {
                for (ImageEditData datum : memoryEditData) {
                    MaterialEditBean materialEditBean = datum.getMaterialEditBean();
                    materialEditBean.setTemplateNumber(moduleType.getTemplateNumber());
                }
            }
            if (picDifference > 0) {
                for (int i = 0; i < picDifference; i++) {
                    int index = beforeModuleType.getPicCount() - 1 - i;
                    ImageEditData imageEditData = memoryEditData.remove(index);
                    FrameData fd = imageEditData.getFrameData();
                }
            } else if (picDifference < 0) {
                // For more slots, new empty frames are appended. Going from 1 to 3 adds slots at
                // indices 1 and 2, sized from the new layout and numbered 2 and 3 in their
                // material entries.
                for (int i = 0; i < -picDifference; i++) {
                    FrameData frameData = CreateFrameData.makeSeniorFrame();
                    ImageData imageData = new ImageData();
                    int index = beforeModuleType.getPicCount() + i;
                    frameData.setWidth(moduleType.getWidth(index));
                    frameData.setHeight(moduleType.getHeight(index));
                    imageData.setWidth(frameData.getWidth());
                    imageData.setHeight(frameData.getHeight());
                    frameData.setMemoryImage(imageData);
                    ImageEditData data1 = new ImageEditData(frameData);
                    MaterialEditBean materialEditBean = new MaterialEditBean(index + 1, moduleType.getTemplateNumber());
                    data1.setMaterialEditBean(materialEditBean);
                    memoryEditData.add(data1);
                }
            }
            List<TextEditBean> textData = seniorPage.getTextData();
            if (textData.size() > 0) {
                for (TextEditBean textEditBean : textData) {
                    textEditBean.setTemplateNumber(moduleType.getTemplateNumber());
                }
            }
            // Text entries follow the same rule: extras are removed from the end, and missing ones
            // are appended with numbers following the old count, for example 3 when one text
            // becomes two or more.
            int textDifference = beforeModuleType.getTextCount() - moduleType.getTextCount();
            if (textDifference > 0) {
                for (int i = 0; i < textDifference; i++) {
                    int index = beforeModuleType.getTextCount() - 1 - i;
                    TextEditBean textEditBean = textData.remove(index);
                }
            } else if (textDifference < 0) {
                for (int i = 0; i < -textDifference; i++) {
                    TextEditBean textEditBean = new TextEditBean(moduleType.getTemplateNumber(), beforeModuleType.getTextCount() + i + 1);
                    textData.add(textEditBean);
                }
            }
            //重置宽高信息
            for (int i = 0; i < memoryEditData.size(); i++) {
                ImageEditData datum = memoryEditData.get(i);
                FrameData fd = datum.getFrameData();
                fd.setWidth(moduleType.getWidth(i));
                fd.setHeight(moduleType.getHeight(i));
                ImageData imageData = fd.getMemoryImage();
                imageData.setWidth(moduleType.getWidth(i));
                imageData.setHeight(moduleType.getHeight(i));
                datum.release();
            }
            for (int i = 0; i < textData.size(); i++) {
                TextEditBean textEditBean = textData.get(i);
                textEditBean.release();
            }
            // The fragment redraws the side that changed: true for the left page, false for the
            // right.
            itemFragment.setPageAllImage(focusViewS.equals(flLeft));
        }
    }
}
