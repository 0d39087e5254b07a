/*
 * Shows a comment list fragment for the work type passed in the start intent, under a fixed title
 * with a back icon, and asks that fragment to refresh at once whenever the activity restarts.
 */
package com.evderen.mediaartron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.ui.fragment.center.CommentListFragment;

import java.util.List;

/**
 * 商品评论界面
 */
public class CommentActivity extends AppBaseActivity {
    /**
     * Intent extra holding the work type string; if absent, getStringExtra yields null and that
     * null is passed to the fragment.
     */
    public static final String WORK_TYPE = "mWorkType";

    public static void start(Context context, String workType) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(WORK_TYPE, workType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("商品评论");

        CommentListFragment fragment = CommentListFragment.newInstance(getIntent().getStringExtra(WORK_TYPE));
        // When fragments already exist, as after recreation, the new fragment replaces them rather
        // than being added beside them.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList == null || fragmentList.size() == 0) {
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
    protected void onRestart() {
        super.onRestart();
        // Guards against a restart before any fragment was set; the cast assumes the hosted
        // fragment is a CommentListFragment.
        if (mCurrentFragment != null) {
            ((CommentListFragment) mCurrentFragment).showImmediate();
        }
    }
}
