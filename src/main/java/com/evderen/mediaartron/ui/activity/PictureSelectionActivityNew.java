/*
 * Hosts a Boxing photo picker with a product-specific preview pane above it. onCreate reads the
 * product type and parameters from the launching intent, pads an empty selection with placeholder
 * media up to a per-type count, builds the frame list from it, and adds the matching preview
 * fragment into R.id.preview. The picker is either a tabbed fragment or a plain selection
 * fragment, chosen by an intent flag. When Boxing finishes, the activity either opens the editor
 * for the type or hands the result back to its caller, then closes. A guide overlay is laid over
 * the window on first use, or again from the tips icon.
 */
package com.evderen.mediaartron.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import com.evderen.baselib.base.BaseFragment;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.CalendarPreviewData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.SelectParamEntity;
import com.evderen.mediaartron.data.production.CalendarDataManager;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.ui.callback.TitleChangeCallback;
import com.evderen.mediaartron.ui.fragment.made.multiple.calendar.BuilderEditCalendarActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarPreviewFragmentNew;
import com.evderen.mediaartron.ui.fragment.made.multiple.desk.BuilderEditDeskCalendarActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.desk.DeskCalendarPreviewFragmentNew;
import com.evderen.mediaartron.ui.fragment.made.multiple.lightset.BuilderLightSetEditActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.lightset.LightSetPreviewFragmentNew;
import com.evderen.mediaartron.ui.fragment.made.multiple.paperback.BuilderPaperbackEditActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.paperback.PaperbackPreviewFragmentNew;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SeniorPreviewFragmentNew;
import com.evderen.mediaartron.ui.fragment.made.picture.PictureSelectionFragmentNew;
import com.evderen.mediaartron.ui.fragment.made.picture.TabFragmentNew;
import com.evderen.mediaartron.ui.helper.BoxingGlideLoader;
import com.evderen.mediaartron.ui.linkpage.PictureSelectLinkPage;
import com.evderen.mediaartron.ui.v2.BuilderEditActivity;
import com.evderen.mediaartron.ui.v2.dialog.TipDialogFragment;
import com.evderen.mediaartron.util.ScreenSizeUtil;
import com.evderen.mediaartron.util.SharePreferenceUtils;
import com.bilibili.boxing.AbsBoxingActivity;
import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionActivityNew extends AbsBoxingActivity implements TitleChangeCallback {
    TabFragmentNew tabFragmentNew;
    PictureSelectionFragmentNew pictureSelectionFragmentNew;
    SeniorPreviewFragmentNew seniorPreviewFragment;
    private CalendarPreviewFragmentNew calendarPreviewFragmentNew;
    private DeskCalendarPreviewFragmentNew deskCalendarPreviewFragmentNew;
    private PaperbackPreviewFragmentNew paperbackPreviewFragmentNew;
    private LightSetPreviewFragmentNew lightSetPreviewFragmentNew;

    private TextView mTvTitle;

    private ImageView mIvSelect;

    /**
     * Lets the preview fragments and helpers reach the selection image view found in initView; it
     * is null until initView has run.
     */
    public ImageView getSelectImage() {
        return mIvSelect;
    }

    /**
     * Returns the focus view of the preview fragment that onCreate created for the current type.
     * Only the fragment field matching that type is assigned, and any type outside these five
     * cases gets null.
     */
    public ImageView getDestImage() {
        switch (type) {
            case Constants.TYPE_SENIOR:
                return seniorPreviewFragment.getIvFocusView();
            case Constants.TYPE_PAPERBACK_ALBUM:
                return paperbackPreviewFragmentNew.getIvFocusView();
            case Constants.TYPE_PICK_UP_LIGHT_SET:
                return lightSetPreviewFragmentNew.getIvFocusView();
            case Constants.TYPE_ART_DESK_CALENDAR:
                return deskCalendarPreviewFragmentNew.getIvFocusView();
            case Constants.TYPE_CALENDAR:
                return calendarPreviewFragmentNew.getIvFocusView();
        }
        return null;
    }

    /**
     * Same as getDestImage, except that both calendar types return the preview's tip view rather
     * than its focus view. The result anchors the TipDialogFragment hints built in
     * initLinkPageView.
     */
    public ImageView getTipImage() {
        switch (type) {
            case Constants.TYPE_SENIOR:
                return seniorPreviewFragment.getIvFocusView();
            case Constants.TYPE_PAPERBACK_ALBUM:
                return paperbackPreviewFragmentNew.getIvFocusView();
            case Constants.TYPE_PICK_UP_LIGHT_SET:
                return lightSetPreviewFragmentNew.getIvFocusView();
            case Constants.TYPE_ART_DESK_CALENDAR:
                return deskCalendarPreviewFragmentNew.getTipIv();
            case Constants.TYPE_CALENDAR:
                return calendarPreviewFragmentNew.getTipIv();
        }
        return null;
    }

    static {
        // Runs once, when the class is loaded, so the Boxing loader is set up before any instance
        // creates its picker and loads thumbnails through Glide.
        BoxingMediaLoader.getInstance().init(new BoxingGlideLoader());
    }

    public static final String PRICE = "price";

    /**
     * Intent extra keys: START_ACTIVITY_TYPE selects the product type, START_NEW_ACTIVITY decides
     * what onBoxingFinish does, and IS_HAVE_TAB_FRAGMENT picks the picker fragment in
     * onCreateBoxingView.
     */
    public static final String START_ACTIVITY_TYPE = "StartActivityType";

    public static final String START_NEW_ACTIVITY = "StartNewActivity";

    public static final String IS_HAVE_TAB_FRAGMENT = "IsHaveTabFragment";

    /**
     * Frames built by init from the padded selection, then given to the preview fragment and, for
     * both calendar types, to the editor activity.
     */
    private List<ImageEditData> mFrameList;
    private int mCurrentType;
    private boolean mIsFromDraft;
    private int type;
    private SelectParamEntity mParams;
    /**
     * Set to true only inside the posted runnable, and only when a guide page was actually
     * created.
     */
    private boolean mIsShowLinkPage = false;
    private BaseLinkPage mLinkPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_select);
        initActionBar();
        initView();
        // The type falls back to TYPE_CALENDAR when the extra is absent; onBoxingFinish reads it
        // again with the same default, so the two always agree.
        type = getIntent().getIntExtra(START_ACTIVITY_TYPE, Constants.TYPE_CALENDAR);
        // mParams must be assigned before init, because the paperback case passes it to
        // makePaperbackAlbum and the switch below calls mParams.getPage().
        mParams = getIntent().getParcelableExtra("params");
        // Starts from an empty list, so every frame is built from placeholders. For example, a
        // calendar gets 13 blank ImageMedia entries.
        init(type, new ArrayList<BaseMedia>());

        // Adds exactly one preview fragment, with no back-stack entry. Any other type leaves the
        // preview container empty and every preview field null.
        switch (type) {
            case Constants.TYPE_SENIOR:
                seniorPreviewFragment = SeniorPreviewFragmentNew.newInstance(mFrameList);
                addFragment(R.id.preview, seniorPreviewFragment, false);
                break;

            case Constants.TYPE_PAPERBACK_ALBUM:
                paperbackPreviewFragmentNew = PaperbackPreviewFragmentNew.newInstance(mFrameList, mParams.getPage());
                addFragment(R.id.preview, paperbackPreviewFragmentNew, false);
                break;

            case Constants.TYPE_PICK_UP_LIGHT_SET:
                lightSetPreviewFragmentNew = LightSetPreviewFragmentNew.newInstance(mFrameList);
                addFragment(R.id.preview, lightSetPreviewFragmentNew, false);
                break;

            case Constants.TYPE_ART_DESK_CALENDAR:
                deskCalendarPreviewFragmentNew = DeskCalendarPreviewFragmentNew.newInstance(mFrameList);
                addFragment(R.id.preview, deskCalendarPreviewFragmentNew, false);
                break;

            case Constants.TYPE_CALENDAR:
                calendarPreviewFragmentNew = CalendarPreviewFragmentNew.newInstance(mFrameList);
                addFragment(R.id.preview, calendarPreviewFragmentNew, false);
                break;
        }
        // false means the guide appears only if the preference still marks this as the first
        // visit.
        showLinkPageView(false);
    }

    private void showLinkPageView(boolean force) {
        // The guide is attached to the decor view, not the content layout, so it covers the
        // toolbar as well.
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        mLinkPage = initLinkPageView(decorView, force);
        // Posting delays adding the guide until the window's current work has finished.
        // initLinkPageView has already written the preference by then, so a null page simply means
        // no guide is shown.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (mLinkPage == null) {
                    return;
                }

                mIsShowLinkPage = true;

                View mainView = mLinkPage.getContentView();
                decorView.addView(mainView);
            }
        });
    }

    private void initView () {
        // Locks the screen to portrait, which keeps the preview layout and the guide overlay in a
        // single orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTvTitle = findViewById(R.id.General_title);
        mIvSelect = findViewById(R.id.iv_select);
        setTitle(getString(R.string.local_album));
        // The make button only works when the tabbed picker is in use. With the plain
        // PictureSelectionFragmentNew, tabFragmentNew stays null and the click does nothing.
        findViewById(R.id.ll_make).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabFragmentNew != null) {
                    tabFragmentNew.sureSelect();
                }
            }
        });
    }

    private void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.General_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // Looked up from the toolbar's root view, so the tips icon can sit anywhere in the window
        // hierarchy, not only inside the toolbar.
        View tvTipView = toolbar.getRootView().findViewById(R.id.iv_tips);
        tvTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTipImage();
                // force = true shows the guide even after the first visit. The follow-up hint
                // dialogs still appear only when the preference said this was the first time.
                showLinkPageView(true);
            }
        });

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The toolbar's own title is hidden; setTitle writes into the General_title TextView
            // instead.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // On API 23 and later, the status bar turns white with dark icons and content is laid out
        // behind it. fitsSystemWindows on the first child of android.R.id.content then pads that
        // child down below the bar, and requestApplyInsets makes the padding take effect at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (actionBar != null) {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.setStatusBarColor(UIUtils.getColor(R.color.white));
                ViewGroup contentView = ((ViewGroup) findViewById(android.R.id.content));
                View rootView = contentView.getChildAt(0);
                if (rootView != null) {
                    ViewCompat.setFitsSystemWindows(rootView, true);
                    ViewCompat.requestApplyInsets(rootView);
                }
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so a menu is shown, but no items are inflated into it.
        return true;
    }

    @Override
    public AbsBoxingViewFragment onCreateBoxingView(ArrayList<BaseMedia> selectedMedias) {
        if (getIntent().getBooleanExtra(IS_HAVE_TAB_FRAGMENT, false)) {
            tabFragmentNew = (TabFragmentNew) getSupportFragmentManager().findFragmentByTag("TabFragment");
            if (tabFragmentNew == null) {
                tabFragmentNew = TabFragmentNew.newInstance(true, ScreenSizeUtil.screenWidth(getApplicationContext()));
                tabFragmentNew.setSelectedBundle(selectedMedias);
                // commitAllowingStateLoss lets the transaction go through even after the state has
                // been saved, at the cost of it possibly not being restored.
                getSupportFragmentManager().beginTransaction().replace(R.id.General_content, tabFragmentNew, "TabFragment").commitAllowingStateLoss();
            }
            // In tab mode, Boxing is given the selection fragment held inside the tab fragment,
            // not the tab fragment itself.
            return tabFragmentNew.getBoxingFragment();
        } else {
            pictureSelectionFragmentNew = (PictureSelectionFragmentNew) getSupportFragmentManager().findFragmentByTag("PictureSelection");
            if (pictureSelectionFragmentNew == null) {
                pictureSelectionFragmentNew = PictureSelectionFragmentNew.newInstance(true, false, ScreenSizeUtil.screenWidth(getApplicationContext()));
                pictureSelectionFragmentNew.setSelectedBundle(selectedMedias);
                getSupportFragmentManager().beginTransaction().replace(R.id.General_content, pictureSelectionFragmentNew, "PictureSelection")
                        .commitAllowingStateLoss();
            }
            return pictureSelectionFragmentNew;
        }
    }

    @Override
    public void onBoxingFinish(Intent data, List<BaseMedia> medias) {
        if (getIntent().getBooleanExtra(START_NEW_ACTIVITY, false)) {
            ArrayList<BaseMedia> editMedias = Boxing.getResult(data);
            int type = getIntent().getIntExtra(START_ACTIVITY_TYPE, Constants.TYPE_CALENDAR);
            switch (type) {
                case Constants.TYPE_SENIOR:
                    BuilderEditActivity.start(this, editMedias, type);
                    break;

                case Constants.TYPE_PAPERBACK_ALBUM:
                    BuilderPaperbackEditActivity.start(this, editMedias, type);
                    break;

                case Constants.TYPE_PICK_UP_LIGHT_SET:
                    BuilderLightSetEditActivity.start(this, editMedias, type);
                    break;

                case Constants.TYPE_ART_DESK_CALENDAR:
                    // Both calendar editors also receive the frame list built in onCreate and the
                    // month list from the preview fragment. They depend on that fragment having
                    // been created for this same type.
                    List<CalendarPreviewData.CalendarListBean> calendarList = deskCalendarPreviewFragmentNew.getCalendarList();
                    BuilderEditDeskCalendarActivity.start(this, editMedias, type, (ArrayList) mFrameList, calendarList);
                    break;

                case Constants.TYPE_CALENDAR:
                    List<CalendarPreviewData.CalendarListBean> calendarList1 = calendarPreviewFragmentNew.getCalendarList();
                    BuilderEditCalendarActivity.start(this, editMedias, type, (ArrayList) mFrameList, calendarList1);
                    break;
            }
        } else {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void setTitle(String title) {
        if (mTvTitle != null)
            mTvTitle.setText(title);
    }

    /**
     * 从草稿初始化
     */
    private void initFromDraft(int type, List<ImageEditData> editDataBeanList, String mainPicUrl) {
        if (editDataBeanList == null || editDataBeanList.size() <= 0) {
            return;
        }
        mFrameList = new ArrayList<>();
        for (int i = 0; i < editDataBeanList.size(); i++) {
            Bitmap bitmap = BitmapFactory
                    .decodeFile(editDataBeanList.get(i).getFrameData().getMemoryImage().getContentScaleImage());
            if (bitmap != null) {
                mFrameList.add(editDataBeanList.get(i));
            }
        }
    }

    /**
     * 初始化
     */
    private void init(int type, List<BaseMedia> selectedMedias) {
        mIsFromDraft = false;
        mCurrentType = type;
        switch (type) {
            case Constants.TYPE_CALENDAR: {
                fullUpMedias(selectedMedias, 13);
                mFrameList = CreateFrameData.makeCalendar(selectedMedias);
                CalendarDataManager.getInstance(mFrameList);
            }
            break;
            case Constants.TYPE_ART_DESK_CALENDAR: {
                int count = 13;
                fullUpMedias(selectedMedias, count);
                // The art desk calendar also receives a copy of the single-picture frame data from
                // SuitableSizeHelper, so the shared template object itself is not changed.
                mFrameList = CreateFrameData.makeArtDeskCalendar(selectedMedias,
                        SuitableSizeHelper.getHelper().getEditDataSinglePic().getFrameData().copy());
                CalendarDataManager.getInstance(mFrameList);
            }
            break;
            case Constants.TYPE_COLLECTION:
                fullUpMedias(selectedMedias, 9);
                mFrameList = CreateFrameData.makeCollection(selectedMedias);
                break;
            case Constants.TYPE_PICK_UP_BABY_TIME: {
                fullUpMedias(selectedMedias, 60);
                mFrameList = CreateFrameData.makeBabyTime(selectedMedias);
            }
            break;
            case Constants.TYPE_PICK_UP_LIGHT_SET: {
                fullUpMedias(selectedMedias, 60);
                mFrameList = CreateFrameData.makeLightSet(selectedMedias);
            }
            break;
            case Constants.TYPE_PAPERBACK_ALBUM: {
                fullUpMedias(selectedMedias, 60);
                mFrameList = CreateFrameData.makePaperbackAlbum(selectedMedias, this.mParams);
            }
            break;
            case Constants.TYPE_SENIOR: {
                fullUpMedias(selectedMedias, 60);
                mFrameList = CreateFrameData.makeSenior(selectedMedias);
            }
            break;
            case Constants.TYPE_VOYAGE: {
                fullUpMedias(selectedMedias, 60);
                mFrameList = CreateFrameData.makeVoyage(selectedMedias);
            }
            break;
        }
    }


    /**
     * Appends placeholder ImageMedia entries to the caller's list until it reaches limit, changing
     * the list in place. For example, 3 items with limit 13 gets 10 more, for 13 in total. A list
     * already at or above the limit is left alone and never trimmed.
     */
    private void fullUpMedias(List<BaseMedia> selectedMedias, int limit) {
        if (selectedMedias.size() < limit) {
            for (int i = limit - selectedMedias.size(); i > 0; i--) {
                selectedMedias.add(new ImageMedia("", ""));
            }
        }
    }

    /**
     * Adds the fragment under its own tag only when it isn't already added, so a second call just
     * shows it. It may also push a back-stack entry with the same tag. Plain commit is used here,
     * unlike the picker transactions, so calling it after the state has been saved throws.
     */
    protected void addFragment(int id, BaseFragment fragment, boolean addToStack) {
        FragmentTransaction xf = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            xf.add(id, fragment, fragment.getFragmentTag());
        }
        if (addToStack) {
            xf.addToBackStack(fragment.getFragmentTag());
        }
        xf.show(fragment);
        xf.commit();
    }

    protected BaseLinkPage initLinkPageView(ViewGroup viewGroup) {
        return initLinkPageView(viewGroup, false);
    }

    /**
     * Returns null when the "PictureSelect" preference is false and force is off. Otherwise it
     * clears the preference straight away, so a later visit skips the guide even if this one is
     * never finished. isFirst holds the value read before that write, and the end listener checks
     * it.
     */
    protected BaseLinkPage initLinkPageView(final ViewGroup parent, boolean force) {
        final boolean isFirst = SharePreferenceUtils.getInstance().getBoolean("PictureSelect", true);
        if (!isFirst && !force) {
            return null;
        }

        SharePreferenceUtils.getInstance().putBoolean("PictureSelect", false);
        PictureSelectLinkPage lp = new PictureSelectLinkPage(parent);
        lp.setOnEndListener(new PictureSelectLinkPage.OnEndListener() {
            @Override
            public void onEnd() {
                // A forced replay of the guide ends here, so the two hint dialogs appear only on
                // the first visit.
                if (!isFirst) {
                    return;
                }
                // Shows two hints in turn, each anchored on getTipImage(). The first, saying that
                // the chosen picture will be shown here, stays for 2000 ms. The second, about
                // long-pressing to clear the picture, then stays for another 2000 ms. Both delays
                // run on the guide's parent view.
                final TipDialogFragment dialog = TipDialogFragment.build(getTipImage(), "您选择的图片，会展示在此处");
                dialog.show(PictureSelectionActivityNew.this);
                parent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        final TipDialogFragment dialog2 = TipDialogFragment.build(getTipImage(), "长按清空图片");
                        dialog2.show(PictureSelectionActivityNew.this);
                        parent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog2.dismiss();
                            }
                        }, 2000);
                    }
                }, 2000);
            }
        });
        return lp;
    }
}
