/*
 * Shows the user's orders in the general layout, with a fragment opened at the position passed in
 * the POSITION extra, defaulting to 0. The fragment is refreshed each time the activity is
 * restarted, so changes made on other screens show up on return.
 */
package com.evderen.mediaartron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.ui.fragment.center.MyOrdersFragment;

import java.util.List;

public class MyOrderActivity extends AppBaseActivity {
    public static final String POSITION = "Position";

    public static void start(Context context, int position) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra(POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("我的订单");
        MyOrdersFragment fragment = MyOrdersFragment.newInstance(getIntent().getIntExtra(POSITION, 0));

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Restored fragments are replaced rather than added to, which avoids duplicates after
        // re-creation.
        if (fragments == null || fragments.size() == 0) {
            addFragment(R.id.General_content, fragment, false);
        } else {
            replaceFragment(R.id.General_content, fragment, false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general;
    }

    @Override
    protected void initActionBar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        super.initActionBar();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The cast assumes that the current fragment is the MyOrdersFragment added in initView.
        if (mCurrentFragment != null) {
            ((MyOrdersFragment) mCurrentFragment).refreshFragment();
        }
    }
}
