/*
 * Runs the portrait picture picker. It shows either a plain selection fragment or a tabbed
 * fragment holding one, depending on the IS_HAVE_TAB_FRAGMENT extra. When picking ends, it either
 * opens MultipleGraphsActivity with the results and the type from START_ACTIVITY_TYPE, or returns
 * them to the caller as RESULT_OK. Titles from the fragments arrive through TitleChangeCallback
 * and are shown in the toolbar's own text view.
 */
package com.evderen.mediaartron.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.ui.callback.TitleChangeCallback;
import com.evderen.mediaartron.ui.fragment.made.picture.PictureSelectionFragment;
import com.evderen.mediaartron.ui.fragment.made.picture.TabFragment;
import com.evderen.mediaartron.ui.helper.BoxingGlideLoader;
import com.bilibili.boxing.AbsBoxingActivity;
import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionActivity extends AbsBoxingActivity implements TitleChangeCallback {

    static {
        BoxingMediaLoader.getInstance().init(new BoxingGlideLoader());
    }

    public static final String START_NEW_ACTIVITY = "StartNewActivity";
    public static final String IS_HAVE_TAB_FRAGMENT = "IsHaveTabFragment";
    public static final String START_ACTIVITY_TYPE = "StartActivityType";

    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because both init methods look up views inside it.
        setContentView(R.layout.activity_general);
        initActionBar();
        // initView runs after the toolbar setup; setTitle only writes once mTvTitle has been
        // found.
        initView();
    }

    private void initView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTvTitle = findViewById(R.id.General_title);
        setTitle(getString(R.string.local_album));
    }

    private void initActionBar() {
        final Toolbar toolbar = findViewById(R.id.General_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // On API 23 and above, the status bar gets dark icons on white. Marking the root as
        // fitting system windows keeps the content below the status bar despite the full-screen
        // layout flag.
        if (Build.VERSION.SDK_INT >= 23) {
            if (actionBar != null) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(UIUtils.getColor(R.color.white));
                ViewGroup contentView = (ViewGroup) getWindow().findViewById(android.R.id.content);
                View rootView = contentView.getChildAt(0);
                if (rootView != null) {
                    ViewCompat.setFitsSystemWindows(rootView, true);
                    ViewCompat.requestApplyInsets(rootView);
                }
            }
        }
    }

    /**
     * Reuses a fragment found by its tag, for example after re-creation, so a second one is not
     * added. Only a new fragment receives the selected media.
     */
    @Override
    public AbsBoxingViewFragment onCreateBoxingView(ArrayList<BaseMedia> selectedMedia) {
        if (getIntent().getBooleanExtra(IS_HAVE_TAB_FRAGMENT, false)) {
            TabFragment currentFragment = (TabFragment) getSupportFragmentManager().findFragmentByTag("TabFragment");
            if (currentFragment == null) {
                currentFragment = TabFragment.newInstance();
                currentFragment.setSelectedBundle(selectedMedia);
                // commitAllowingStateLoss lets the commit go through even when the state has
                // already been saved, instead of throwing.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.General_content, currentFragment, "TabFragment")
                        .commitAllowingStateLoss();
            }

            // In tab mode, the returned view is the picker fragment inside the tab fragment, not
            // the tab fragment itself.
            return currentFragment.getBoxingFragment();
        } else {
            PictureSelectionFragment currentFragment = (PictureSelectionFragment) getSupportFragmentManager().findFragmentByTag("PictureSelection");
            if (currentFragment == null) {
                currentFragment = PictureSelectionFragment.newInstance(false);
                currentFragment.setSelectedBundle(selectedMedia);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.General_content, currentFragment, "PictureSelection")
                        .commitAllowingStateLoss();
            }
            return currentFragment;
        }
    }

    /**
     * In both branches this activity finishes, so the picker never stays on the back stack. The
     * new-activity branch passes the results to MultipleGraphsActivity.start, which leads that
     * activity down its picture path.
     */
    @Override
    public void onBoxingFinish(Intent intent, List<BaseMedia> medias) {
        if (getIntent().getBooleanExtra(START_NEW_ACTIVITY, false)) {
            MultipleGraphsActivity.start(this, Boxing.getResult(intent), getIntent().getIntExtra(START_ACTIVITY_TYPE, Constants.TYPE_CALENDAR));
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.picture_selection, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public void setTitle(String title) {
        // The text view is null until initView has run, so earlier calls are ignored.
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }
}
