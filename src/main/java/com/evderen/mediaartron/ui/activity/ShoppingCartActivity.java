package com.evderen.mediaartron.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.ui.callback.ShowMainMenuItemCallback;
import com.evderen.mediaartron.ui.fragment.shoppingcart.ShoppingCartFragment;

import java.util.List;

/**
 * The cart on its own screen, opened after a works is added to it. The cart fragment shows the
 * delete item of the menu while something is checked.
 */
public class ShoppingCartActivity extends AppBaseActivity implements ShowMainMenuItemCallback {

    private boolean mMenuDeleteIsVisible;

    /**
     * Callers pass the application context too, so the screen starts in a new task then.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShoppingCartActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.shopping_cart);
        ShoppingCartFragment fragment = ShoppingCartFragment.newInstance();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.size() == 0) {
            addFragment(R.id.General_content, fragment, false);
        } else {
            replaceFragment(R.id.General_content, fragment, false);
        }
    }

    @Override
    protected void initActionBar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        super.initActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_page, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuDelete = menu.findItem(R.id.menu_delete);
        menuDelete.setVisible(mMenuDeleteIsVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void showMainMenuItem(boolean isDeleteVisible) {
        mMenuDeleteIsVisible = isDeleteVisible;
        invalidateOptionsMenu();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // An order placed from the cart takes its items out: reload on return.
        if (mCurrentFragment != null) {
            ((ShoppingCartFragment) mCurrentFragment).showImmediate();
        }
    }
}
