/*
 * Hosts the multi-page editor for one content type, taken from the TYPE extra. The editor starts
 * either from pictures just picked or, when no pictures are passed, from a draft whose pages are
 * read from the shared SuitableSizeHelper. The preview and read tabs act as a two-way toggle, and
 * each tab click is forwarded to the current fragment. Results from the picker and from the
 * preview pages are routed back to that fragment. A one-time guide page is chosen per content
 * family. The helper's data is released when the activity is finally destroyed.
 */
package com.evderen.mediaartron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.base.BaseLinkPage;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.ui.fragment.made.multiple.BaseMultipleFragment;
import com.evderen.mediaartron.ui.linkpage.ArtDeskCalendarLinkPage;
import com.evderen.mediaartron.ui.linkpage.BabyTimePreviewLinkPage;
import com.evderen.mediaartron.ui.linkpage.CalendarLinkPage;
import com.evderen.mediaartron.ui.linkpage.CollectionLinkPage;
import com.evderen.mediaartron.ui.linkpage.LightSetPreviewLinkPage;
import com.evderen.mediaartron.ui.linkpage.SeniorPreviewLinkPage;
import com.evderen.mediaartron.ui.linkpage.VoyagePreviewLinkPage;
import com.evderen.mediaartron.util.SharePreferenceUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The current fragment must implement View.OnClickListener, because onClick casts it to one.
 */
public class MultipleGraphsActivity extends AppBaseActivity implements View.OnClickListener {
    public static final String SELECTED_PICTURES = "Selected_Pictures";
    public static final String TYPE = "ContentType";
    public static final String DRAFT_ID = "Draft_Id";

    protected CheckedTextView mTvPreview;
    protected CheckedTextView mTvRead;
    protected LinearLayout mContainer;

    private int mType;
    private MenuItem menuHelper;
    /**
     * Holds the guide page built by the last initLinkPageView call, or null for a type with no
     * page of its own.
     */
    BaseLinkPage linkPage;

    /**
     * The selected list is what later sends initView down the picture path rather than the draft
     * path.
     */
    public static void start(Context context, ArrayList<BaseMedia> selectedMedia, int type) {
        Intent intent = new Intent(context, MultipleGraphsActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_PICTURES, selectedMedia);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * No SELECTED_PICTURES extra is put here, so initView takes the draft branch for intents built
     * by this method.
     */
    public static void startFromDraft(Context context, int type, String drawId) {
        Intent intent = new Intent(context, MultipleGraphsActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(DRAFT_ID, drawId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        // The three collection types hide the read tab and attach no listener to either tab, so
        // clicks there never reach onClick or the fragment.
        if (mType == Constants.TYPE_COLLECTION ||
                mType == Constants.TYPE_CENTER_COLLECTION_INT ||
                mType == Constants.TYPE_BIG_COLLECTION_INT) {
            mTvRead.setVisibility(View.GONE);
        } else {
            mTvPreview.setOnClickListener(this);
            mTvRead.setOnClickListener(this);
            mTvRead.setVisibility(View.VISIBLE);
        }

        int type = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        ArrayList<BaseMedia> selectedMedia = getIntent().getParcelableArrayListExtra(SELECTED_PICTURES);
        BaseMultipleFragment contentFragment;
        // A null list means the activity came from startFromDraft or from an intent without
        // pictures.
        if (selectedMedia == null) {
            // 只显示一张自定义图片
            List<ImageEditData> resultList = SuitableSizeHelper.getHelper().getEditDataListPic();
            // For a draft of 3 pages, the helper's shared list is trimmed to page 0, while the
            // fragment gets a copy holding all 3.
            List<ImageEditData> backUp = new ArrayList<>();
            backUp.addAll(resultList);
            resultList.clear();
            if (!backUp.isEmpty()) {
                resultList.add(backUp.get(0));
            }
            contentFragment = BaseMultipleFragment.newInstanceFromDraft(type, backUp, getIntent().getStringExtra(DRAFT_ID));
        } else {
            contentFragment = BaseMultipleFragment.newInstance(type, selectedMedia);
        }

        // If the fragment manager already holds fragments, for example after re-creation, the new
        // fragment replaces them instead of being stacked on top.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.size() == 0) {
            addFragment(R.id.MultipleGraphsActivity_content, contentFragment, false);
        } else {
            replaceFragment(R.id.MultipleGraphsActivity_content, contentFragment, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicking a tab always leaves it checked; a second click on a checked tab does not
        // uncheck it.
        if (v instanceof CheckedTextView) {
            CheckedTextView tv = (CheckedTextView) v;
            if (!tv.isChecked()) {
                tv.setChecked(true);
            }
        }
        // Unchecking the other tab keeps exactly one of the pair checked, like a radio group.
        switch (v.getId()) {
            case R.id.MultipleGraphsActivity_tv_preview:
                mTvRead.setChecked(false);
                break;

            case R.id.MultipleGraphsActivity_tv_read:
                mTvPreview.setChecked(false);
                break;
            default:
                break;
        }
        ((View.OnClickListener) mCurrentFragment).onClick(v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multiple_graphs;
    }

    /**
     * A picker result takes priority and goes to updateSelectedData with the page from the
     * CurrentPage extra, or -1 when that extra is absent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<BaseMedia> results = Boxing.getResult(data);
        if (results != null && results.size() > 0) {
            int currentPage = data.getIntExtra("CurrentPage", -1);
            ((BaseMultipleFragment) mCurrentFragment).updateSelectedData(results, currentPage);
        } else if (data != null) {
            // Only the first non-null list is delivered, checked in the order voyage, senior,
            // light set, baby time. The lists are delivered only if the current fragment is a
            // BaseMultipleFragment.
            ArrayList voyages = data.getParcelableArrayListExtra("VoyagePageList");
            ArrayList seniorPages = data.getParcelableArrayListExtra("SeniorPageList");
            ArrayList lightSetPage = data.getParcelableArrayListExtra("LightSetPageList");
            ArrayList babyTimePage = data.getParcelableArrayListExtra("BabyTimePageList");
            if (mCurrentFragment instanceof BaseMultipleFragment) {
                if (voyages != null) {
                    ((BaseMultipleFragment) mCurrentFragment).onBackResult(voyages);
                } else if (seniorPages != null) {
                    ((BaseMultipleFragment) mCurrentFragment).onSeniorBackResult(seniorPages);
                } else if (lightSetPage != null) {
                    ((BaseMultipleFragment) mCurrentFragment).onLightSetBackResult(lightSetPage);
                } else if (babyTimePage != null) {
                    ((BaseMultipleFragment) mCurrentFragment).onBabyTimeBackResult(babyTimePage);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initActionBar() {
        // The back icon is set before the base setup runs.
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        super.initActionBar();
        // Full screen hides the status bar while editing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.multiple_graphs, menu);
        // Keeps the first menu item so that changeMenuVisibility can toggle it later.
        menuHelper = menu.getItem(0);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Call this only after onCreateOptionsMenu has run, since menuHelper is null until then.
     */
    public void changeMenuVisibility(boolean flag) {
        menuHelper.setVisible(flag);
    }

    /**
     * The preference flag for each key defaults to true. On the first call for TYPE_VOYAGE,
     * "Voyage" reads true, is written false, and the VoyagePreviewLinkPage is returned. Later
     * calls fall back to the base class.
     */
    @Override
    protected BaseLinkPage initLinkPageView(ViewGroup root) {
        int type = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        String key = "";
        // Types outside the switch leave linkPage null with an empty key, and so get the base
        // page.
        linkPage = null;
        switch (type) {
            case Constants.TYPE_CALENDAR:
                linkPage = new CalendarLinkPage(root);
                key = "Calendar";
                break;
            case Constants.TYPE_ART_DESK_CALENDAR:
                linkPage = new ArtDeskCalendarLinkPage(root);
                key = "Art_Desk";
                break;
            case Constants.TYPE_VOYAGE:
                linkPage = new VoyagePreviewLinkPage(this, root);
                key = "Voyage";
                break;
            case Constants.TYPE_SENIOR:
                linkPage = new SeniorPreviewLinkPage(this, root);
                key = "Senior";
                break;
            case Constants.TYPE_PICK_UP_LIGHT_SET:
                linkPage = new LightSetPreviewLinkPage(this, root);
                key = "LightSet";
                break;
            case Constants.TYPE_PICK_UP_BABY_TIME:
                linkPage = new BabyTimePreviewLinkPage(this, root);
                key = "BabyTime";
                break;
            case Constants.TYPE_COLLECTION:
            case Constants.TYPE_CENTER_COLLECTION_INT:
            case Constants.TYPE_BIG_COLLECTION_INT:
                linkPage = new CollectionLinkPage(root);
                key = "Collection";
                break;
        }

        // linkPage keeps the built page even when the flag is already false, so getCurrentLinkPage
        // can return a page that this method did not hand back.
        if (linkPage != null && !TextUtils.isEmpty(key) && SharePreferenceUtils.getInstance().getBoolean(key, true)) {
            SharePreferenceUtils.getInstance().putBoolean(key, false);
            return linkPage;
        } else {
            return super.initLinkPageView(root);
        }
    }

    public BaseLinkPage getCurrentLinkPage() {
        return linkPage;
    }

    @Override
    public void onBackPressed() {
        boolean handle = false;
        // The fragment gets the first chance at the back press; the activity leaves only when the
        // fragment returns false.
        if (mCurrentFragment != null) {
            handle = mCurrentFragment.onBackPressed();
        }
        if (!handle) {
            toBackActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the shared helper's edit data before the activity is torn down, unless it is torn
        // down to be re-created, which reads that data again in initView.
        if (!isChangingConfigurations()) {
            SuitableSizeHelper.getHelper().release();
        }
        super.onDestroy();
    }

    /**
     * The read tab is the view exposed as the target of the guide page.
     */
    public View getLinkTargetView() {
        return mTvRead;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
