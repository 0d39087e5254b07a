/*
 * Runs the voyage editing screen, with a menu fragment in a left drawer and a content fragment in
 * the main area. Both fragments are built in initView, and the content fragment gets the
 * bottom-image list and position from the launch intent. The module text view opens and closes the
 * drawer. Media picked in a child screen comes back through onActivityResult and goes to the
 * content fragment, which also hears every back press first. On the first run only, a
 * VoyageContentLinkPage is returned, and the screen rectangle of the toolbar's last action item is
 * stored as a tag on that item.
 */
package com.evderen.mediaartron.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.base.BaseLinkPage;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageEditContentBottomData;
import com.evderen.mediaartron.ui.callback.TitleChangeCallback;
import com.evderen.mediaartron.ui.fragment.made.multiple.voyage.VoyageEditContentFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.voyage.VoyageEditLeftMenuFragment;
import com.evderen.mediaartron.ui.linkpage.VoyageContentLinkPage;
import com.evderen.mediaartron.util.SharePreferenceUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 远航编辑页面
 */
public class VoyageEditActivity extends AppBaseActivity implements View.OnClickListener, TitleChangeCallback {

    /**
     * Request code that startForResult passes to startActivityForResult, so the caller's
     * onActivityResult gets this value back.
     */
    public static final int REQUEST_CODE = 1000;
    /**
     * Extra key under which start stores the VoyageDoublePageData list.
     */
    public static final String VOYAGE_PAGE_BOTTOM_LIST = "VoyagePageList";
    public static final String VOYAGE_BOTTOM_IMAGE_LIST = "VoyageBottomImageList";
    public static final String CURRENT_POSITION = "CurrentPosition";

    @BindView(R.id.VoyageEditActivity_tv_module)
    protected TextView mTvModule;
    @BindView(R.id.VoyageEditActivity_drawer)
    protected DrawerLayout mDrawerLayout;
    private VoyageEditContentFragment mContentFragment;
    private VoyageEditLeftMenuFragment mMenuFragment;
    
    /**
     * Both lists are cast to ArrayList, so callers must pass ArrayList instances of Parcelable
     * items, or the cast throws ClassCastException.
     */
    public static void start(Context context, List<VoyageDoublePageData> data, List<VoyageEditContentBottomData> bottomImage, int position){
        Intent intent = new Intent(context, VoyageEditActivity.class);
        intent.putParcelableArrayListExtra(VOYAGE_PAGE_BOTTOM_LIST, (ArrayList<? extends Parcelable>) data);
        intent.putParcelableArrayListExtra(VOYAGE_BOTTOM_IMAGE_LIST, (ArrayList<? extends Parcelable>) bottomImage);
        intent.putExtra(CURRENT_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * The context is cast to Activity, so this must be called with an Activity. Unlike start, it
     * puts no double-page list into the intent.
     */
    public static void startForResult(Context context, List<VoyageEditContentBottomData> data, int position){
        Intent intent = new Intent(context, VoyageEditActivity.class);
        intent.putParcelableArrayListExtra(VoyageEditActivity.VOYAGE_BOTTOM_IMAGE_LIST, (ArrayList<? extends Parcelable>) data);
        intent.putExtra(CURRENT_POSITION, position);
        ((Activity)context).startActivityForResult(intent, REQUEST_CODE);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_voyage_edit;
    }

    @Override
    protected BaseLinkPage initLinkPageView(ViewGroup parent) {
        // A missing key reads as true, so the flag is cleared before the page is returned. On a
        // fresh install this branch runs once, and every later launch falls through to the base
        // page.
        if (SharePreferenceUtils.getInstance().getBoolean("VoyageEdit", true)) {
            SharePreferenceUtils.getInstance().putBoolean("VoyageEdit", false);
            return new VoyageContentLinkPage(parent);
        }
        return super.initLinkPageView(parent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvModule.setOnClickListener(this);

        // A transparent scrim lets the drawer open without dimming the content behind it.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);

        // When the intent has no position extra, the content fragment starts at position 0.
        mContentFragment = VoyageEditContentFragment.newInstance(getIntent().getParcelableArrayListExtra(VOYAGE_BOTTOM_IMAGE_LIST), getIntent().getIntExtra(CURRENT_POSITION, 0));
        mMenuFragment = VoyageEditLeftMenuFragment.newInstance();
        // After recreation the fragment manager already holds the restored fragments, so the new
        // instances replace them instead of stacking duplicates in the containers. On a first
        // launch the list is empty and both fragments are added.
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list != null && list.size() != 0) {
            for (Fragment fragment : list) {
                if (fragment instanceof VoyageEditLeftMenuFragment)
                    replaceFragment(R.id.VoyageEditActivity_menu, mMenuFragment, false);
                if (fragment instanceof VoyageEditContentFragment)
                    replaceFragment(R.id.VoyageEditActivity_content, mContentFragment, false);
            }
        } else {
            addFragment(R.id.VoyageEditActivity_menu, mMenuFragment, false);
            addFragment(R.id.VoyageEditActivity_content, mContentFragment, false);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The toolbar's last child is cast to ViewGroup and treated as the menu container. Posting
        // delays the measurement until after layout, so getGlobalVisibleRect fills in the last
        // item's real screen coordinates.
        final ViewGroup menuView = (ViewGroup) mToolbar.getChildAt(mToolbar.getChildCount() - 1);
        menuView.post(new Runnable() {
            @Override
            public void run() {
                View itemView = menuView.getChildAt(menuView.getChildCount() - 1);
                Rect rect = new Rect();
                itemView.getGlobalVisibleRect(rect);
                itemView.setTag(R.id.VoyageContentLinkPage_tag2, rect);
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void initActionBar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        super.initActionBar();
        // The fullscreen flag is set after the base toolbar setup and hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.VoyageEditActivity_tv_module:
                if (mDrawerLayout.isDrawerOpen(Gravity.START)){
                    mDrawerLayout.closeDrawers();
                }else{
                    mDrawerLayout.openDrawer(Gravity.START);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent intent){
        // Boxing reads the picked media from the result intent. A null or empty result, such as a
        // cancelled pick, leaves the content unchanged.
        ArrayList<BaseMedia> medias = Boxing.getResult(intent);
        if (medias != null && medias.size() > 0){
            // If the result intent lacks these extras, the image goes to the left page with image
            // position -1.
            boolean isLeftPage = intent.getBooleanExtra("IsLeftPage", true);
            int imagePosition = intent.getIntExtra("ImagePosition", -1);
            mContentFragment.updateBottomImageList(medias, isLeftPage, imagePosition);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void setTitle(String title) {
        // Implements TitleChangeCallback by writing to the toolbar title view from the base class.
        mTvTitle.setText(title);
    }
    
    public VoyageEditContentFragment getContentFragment(){
        return mContentFragment;
    }
    
    public View getOpenModuleButton(){
        return mTvModule;
    }

    public void closeDrawer(){
        mDrawerLayout.closeDrawers();
    }
    
    public void openDrawer(){
        mDrawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_clear:
                Log.d(TAG, "menu_clear: ");
                break;
            case R.id.menu_help:
                Log.d(TAG, "menu_help: ");
                // Invalidating the menu makes onPrepareOptionsMenu run again, which measures the
                // item rectangle afresh.
                invalidateOptionsMenu();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        // The content fragment is notified first, and the default back handling then runs in every
        // case.
        if (mContentFragment != null){
            mContentFragment.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.voygae_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
