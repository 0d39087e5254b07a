/*
 * Hosts a two-tab pager whose first page is a WorksFinishFragment and second a WorksDraftFragment,
 * with the tabs built from the adapter's titles. update refreshes the draft page and relies on
 * initView having already created mAdapter.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.ui.helper.TabLayoutHelper;
import com.google.android.material.tabs.TabLayout;

import butterknife.BindView;

public class WorksFragment extends BaseStaticFragment {

    @BindView(R.id.WorksFragment_tab)
    protected TabLayout mTabLayout;

    @BindView(R.id.WorksFragment_pager)
    protected ViewPager mViewPager;

    private BaseFragmentPagerAdapter mAdapter;


    public static WorksFragment newInstance() {
        Bundle args = new Bundle();
        WorksFragment fragment = new WorksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_works;
    }

    @Override
    protected void initView() {
        mAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager()) {
            // The titles array drives getCount, so its length fixes the page count at two and its
            // order must match the positions handled in getItem.
            private final String[] titleArr = {"已完成", "草稿箱"};
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields the draft page; with two pages only position 1
                // gets there.
                if (position == 0) {
                    return WorksFinishFragment.newInstance();
                }
                return WorksDraftFragment.newInstance();
            }

            @Override
            public int getCount() {
                return titleArr.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleArr[position];
            }
        };

        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter has to
        // be set before this call.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        TabLayoutHelper.setTabViewMargin(mTabLayout);
    }

    public void update() {
        Fragment fragment = mAdapter.getFragment(1);
        // instanceof is false on null, so the refresh is skipped when the adapter holds nothing at
        // index 1.
        if (fragment instanceof WorksDraftFragment) {

            ((WorksDraftFragment) fragment).showImmediate();
        }
    }
}
