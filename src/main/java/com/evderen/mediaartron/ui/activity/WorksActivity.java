/*
 * Shows the user's works list inside the general layout with a Chinese title and a back icon. A
 * single WorksFragment fills the content container. Whenever the activity comes back after being
 * stopped, onRestart asks the current fragment to refresh.
 */
package com.evderen.mediaartron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.ui.fragment.center.WorksFragment;

import java.util.List;

/**
 * 我的作品页面
 */
public class WorksActivity extends AppBaseActivity {

    public static void start(Context context){
        Intent intent = new Intent(context, WorksActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_general;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("我的作品");
        WorksFragment workFragment = WorksFragment.newInstance();
        List<Fragment> list = getSupportFragmentManager().getFragments();
        // After recreation a restored fragment is already present, so the new instance replaces it
        // instead of being added on top.
        if (list == null || list.size() == 0)
            addFragment(R.id.General_content, workFragment, false);
        else
            replaceFragment(R.id.General_content, workFragment, false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // mCurrentFragment comes from the base class, and the cast expects it to be the
        // WorksFragment placed in initView.
        if (mCurrentFragment != null){
            ((WorksFragment)mCurrentFragment).update();
        }
    }

    @Override
    protected void initActionBar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        super.initActionBar();
    }
}
