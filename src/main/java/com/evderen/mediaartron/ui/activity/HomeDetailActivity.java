/*
 * Shows one goods detail screen. start puts the goods name and works type code in the intent.
 * initView uses the name as the toolbar title and the code to build the detail fragment in the
 * general content container.
 */
package com.evderen.mediaartron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.ui.fragment.detail.GoodsDetailFragment;

import java.util.List;

/**
 * Hosts the goods detail of one works type in the general layout, titled with the goods name.
 */
public class HomeDetailActivity extends AppBaseActivity {
    public static final String NAME = "Name";
    public static final String WORKS_TYPE_CODE = "WorksTypeCode";

    public static void start(Context context, String name, String worksTypeCode) {
        Intent intent = new Intent(context, HomeDetailActivity.class);
        intent.putExtra(NAME, name);
        intent.putExtra(WORKS_TYPE_CODE, worksTypeCode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra gives null, which leaves the title empty.
        mTvTitle.setText(getIntent().getStringExtra(NAME));
        GoodsDetailFragment fragment = GoodsDetailFragment.newInstance(getIntent().getStringExtra(WORKS_TYPE_CODE));
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // The list is empty on a first creation. After a recreation, the restored fragment is
        // replaced instead of a second one being added.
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
}
