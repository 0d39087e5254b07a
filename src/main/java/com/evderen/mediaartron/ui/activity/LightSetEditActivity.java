/*
 * Hosts a double-page editor for light sets. The intent's bottom picture list and start position
 * build a content fragment, and a module menu fragment fills the left drawer, which the module
 * text view opens and closes. Media from the picker reaches the content fragment, and the back
 * press goes to that fragment before super finishes the activity. A guide page appears on the
 * first visit only; it uses the rect of the last toolbar menu item that onPrepareOptionsMenu
 * records, and the help item refreshes it.
 */
package com.evderen.mediaartron.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.base.BaseLinkPage;
import com.evderen.mediaartron.data.entity.LightSetEditContentBottomData;
import com.evderen.mediaartron.ui.callback.TitleChangeCallback;
import com.evderen.mediaartron.ui.fragment.made.multiple.lightset.LightSetEditContentFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.lightset.LightSetEditLeftMenuFragment;
import com.evderen.mediaartron.ui.linkpage.LightSetContentLinkPage;
import com.evderen.mediaartron.util.SharePreferenceUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor of one double page at a time, opened from the preview with the bottom picture list; the
 * module menu sits in a drawer on the left.
 */
public class LightSetEditActivity extends AppBaseActivity implements View.OnClickListener, TitleChangeCallback {

    /**
     * The same 1000 as in the other two editors; the caller's onActivityResult receives it.
     */
    public static final int REQUEST_CODE = 1000;
    public static final String BOTTOM_IMAGE_LIST = "BottomImageList";
    public static final String CURRENT_POSITION = "CurrentPosition";

    /**
     * Filled by the ButterKnife binding, so not private; both are null once unbind has run.
     */
    protected TextView mTvModule;
    protected DrawerLayout mDrawerLayout;
    private LightSetEditContentFragment mContentFragment;
    private LightSetEditLeftMenuFragment mMenuFragment;

    /**
     * context must be an Activity: the edited bottom list comes back to its onActivityResult.
     */
    public static void startForResult(Context context, List<LightSetEditContentBottomData> data, int position) {
        Intent intent = new Intent(context, LightSetEditActivity.class);
        // data must really be an ArrayList, or this cast throws ClassCastException.
        intent.putParcelableArrayListExtra(BOTTOM_IMAGE_LIST, (ArrayList<? extends Parcelable>) data);
        intent.putExtra(CURRENT_POSITION, position);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        // Shared with BabyTimeEditActivity and SeniorEditActivity, which is why the ids below use
        // the VoyageEditActivity prefix.
        return R.layout.activity_voyage_edit;
    }

    @Override
    protected BaseLinkPage initLinkPageView(ViewGroup parent) {
        // The guide shows on the first visit only.
        if (SharePreferenceUtils.getInstance().getBoolean("LightSetEdit", true)) {
            // Storing false first means later visits get the superclass page instead.
            SharePreferenceUtils.getInstance().putBoolean("LightSetEdit", false);
            return new LightSetContentLinkPage(parent);
        }
        return super.initLinkPageView(parent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvModule.setOnClickListener(this);
        // With a transparent scrim, the page stays undimmed while the drawer is open.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);

        // Null if the caller put no list; it goes to the fragment as it is.
        ArrayList<LightSetEditContentBottomData> bottomList = getIntent().getParcelableArrayListExtra(BOTTOM_IMAGE_LIST);
        // Falls back to position 0 when the extra is absent.
        mContentFragment = LightSetEditContentFragment.newInstance(bottomList, getIntent().getIntExtra(CURRENT_POSITION, 0));
        mMenuFragment = LightSetEditLeftMenuFragment.newInstance();
        // After a recreation the restored fragments are replaced rather than stacked.
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list.size() != 0) {
            replaceFragment(R.id.VoyageEditActivity_menu, mMenuFragment, false);
            replaceFragment(R.id.VoyageEditActivity_content, mContentFragment, false);
        } else {
            addFragment(R.id.VoyageEditActivity_menu, mMenuFragment, false);
            addFragment(R.id.VoyageEditActivity_content, mContentFragment, false);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The guide's second page points at the last menu item: its screen rect is kept in a tag.
        final ViewGroup menuView = (ViewGroup) mToolbar.getChildAt(mToolbar.getChildCount() - 1);
        // The cast above requires the toolbar's last child to be a ViewGroup. post delays the
        // lookup until after layout, so the item's global rect reflects its final place on screen.
        menuView.post(new Runnable() {
            @Override
            public void run() {
                View itemView = menuView.getChildAt(menuView.getChildCount() - 1);
                // Skips the tag when the menu view has no children yet.
                if (itemView != null) {
                    Rect rect = new Rect();
                    itemView.getGlobalVisibleRect(rect);
                    itemView.setTag(R.id.VoyageContentLinkPage_tag2, rect);
                }
            }
        });
        return super.onPrepareOptionsMenu(menu);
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
        // Only the module text view is given this listener in initView.
        if (view.getId() == R.id.VoyageEditActivity_tv_module) {
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawers();
            } else {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        }
    }

    /**
     * Pictures from the picker join the bottom list; the picture editor's answer carries the page
     * side and slot it replaces.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The update depends only on whether media came back; request and result codes are passed
        // to super unchanged.
        ArrayList<BaseMedia> medias = Boxing.getResult(intent);
        if (medias != null && medias.size() > 0) {
            // When these extras are absent, true and -1 are used.
            boolean isLeftPage = intent.getBooleanExtra("IsLeftPage", true);
            int imagePosition = intent.getIntExtra("ImagePosition", -1);
            mContentFragment.updateBottomImageList(medias, isLeftPage, imagePosition);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void setTitle(String title) {
        // Sets the toolbar text view, not the window title.
        mTvTitle.setText(title);
    }

    /**
     * Null until initView has run.
     */
    public LightSetEditContentFragment getContentFragment() {
        return mContentFragment;
    }

    /**
     * Returns the bound drawer toggle view.
     */
    public View getOpenModuleButton() {
        return mTvModule;
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawers();
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_help) {
            // Runs onPrepareOptionsMenu again, which records the last item's rect once more.
            invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The content fragment sets the result before the activity finishes.
        if (mContentFragment != null) {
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
