/*
 * Hosts a third double-page editor, built the same way as the other two. The intent's bottom list
 * and position make the content fragment, and the module menu fragment goes into the left drawer,
 * which the module text view toggles. Unlike the other two, it finds its two views itself in
 * initView, and it has no guide page or options menu. Picked media is passed to the content
 * fragment with a page side and a slot.
 */
package com.evderen.mediaartron.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.data.entity.SeniorEditContentBottomData;
import com.evderen.mediaartron.ui.callback.TitleChangeCallback;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SeniorEditContentFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SeniorEditLeftMenuFragment;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 毕业季编辑页面: the spreads with the picked pictures below them, and the module menu in a drawer.
 */
public class SeniorEditActivity extends AppBaseActivity implements View.OnClickListener, TitleChangeCallback {

    /**
     * Shares the value 1000 with the other two editors.
     */
    public static final int REQUEST_CODE = 1000;
    /**
     * This key differs from the BOTTOM_IMAGE_LIST key of the other two editors, so their intents
     * cannot be used in place of each other.
     */
    public static final String SENIOR_BOTTOM_IMAGE_LIST = "SeniorBottomImageList";
    public static final String CURRENT_POSITION = "CurrentPosition";

    /**
     * These are not bound by ButterKnife here; initView fills both with findViewById, so they stay
     * null until it runs.
     */
    protected TextView mTvModule;
    protected DrawerLayout mDrawerLayout;
    private SeniorEditContentFragment mContentFragment;
    private SeniorEditLeftMenuFragment mMenuFragment;

    /**
     * The result (the bottom list with its use counts) comes back to the calling activity under
     * "SeniorPageList". data must be an ArrayList.
     */
    public static void startForResult(Context context, List<SeniorEditContentBottomData> data, int position) {
        Intent intent = new Intent(context, SeniorEditActivity.class);
        intent.putParcelableArrayListExtra(SENIOR_BOTTOM_IMAGE_LIST, (ArrayList<? extends Parcelable>) data);
        intent.putExtra(CURRENT_POSITION, position);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voyage_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The lookups must come first, because the listener and scrim calls just below use both
        // views.
        mTvModule = findViewById(R.id.VoyageEditActivity_tv_module);
        mDrawerLayout = findViewById(R.id.VoyageEditActivity_drawer);
        mTvModule.setOnClickListener(this);
        // The transparent scrim keeps the page undimmed while the drawer is open.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);

        ArrayList<SeniorEditContentBottomData> bottomList = getIntent().getParcelableArrayListExtra(SENIOR_BOTTOM_IMAGE_LIST);
        // The list is null if the extra is absent, and the position falls back to 0.
        mContentFragment = SeniorEditContentFragment.newInstance(bottomList, getIntent().getIntExtra(CURRENT_POSITION, 0));
        mMenuFragment = SeniorEditLeftMenuFragment.newInstance();
        // Restored fragments are replaced by fresh ones built from the intent.
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list.size() != 0) {
            replaceFragment(R.id.VoyageEditActivity_menu, mMenuFragment, false);
            replaceFragment(R.id.VoyageEditActivity_content, mContentFragment, false);
        } else {
            addFragment(R.id.VoyageEditActivity_menu, mMenuFragment, false);
            addFragment(R.id.VoyageEditActivity_content, mContentFragment, false);
        }
        // The content fragment, added last, gets the back press and sets the result.
    }

    @Override
    protected void initActionBar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        super.initActionBar();
        // Hides the status bar while this editor is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View view) {
        // Only the module text view is given this listener.
        if (view.getId() == R.id.VoyageEditActivity_tv_module) {
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawers();
            } else {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        }
    }

    /**
     * Pictures added from the picker go to the bottom list (ImagePosition -1) or replace a slot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the presence of picked media decides the update; the request and result codes are
        // passed to super unchanged.
        ArrayList<BaseMedia> medias = Boxing.getResult(intent);
        if (medias != null && medias.size() > 0) {
            boolean isLeftPage = intent.getBooleanExtra("IsLeftPage", true);
            // When these extras are absent, true and -1 are used.
            int imagePosition = intent.getIntExtra("ImagePosition", -1);
            mContentFragment.updateBottomImageList(medias, isLeftPage, imagePosition);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void setTitle(String title) {
        // Sets the toolbar text view rather than the window title.
        mTvTitle.setText(title);
    }

    /**
     * Null until initView has run.
     */
    public SeniorEditContentFragment getContentFragment() {
        return mContentFragment;
    }

    /**
     * Like openDrawer, this throws NullPointerException if called before initView has set
     * mDrawerLayout.
     */
    public void closeDrawer() {
        mDrawerLayout.closeDrawers();
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.START);
    }
}
