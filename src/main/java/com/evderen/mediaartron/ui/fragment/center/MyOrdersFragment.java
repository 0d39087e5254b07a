/*
 * Hosts a tab strip linked to a pager of order pages and opens on the page index passed to
 * newInstance. The pager adapter holds the child pages. Selecting a page, or calling
 * refreshFragment, asks the matching page to show itself at once. The tab and pager views are
 * assigned by MyOrdersFragment_ViewBinding.
 */
package com.evderen.mediaartron.ui.fragment.center;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.adapter.OrderFragmentPagerAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * 我的订单界面
 */

public class MyOrdersFragment extends BaseStaticFragment {
    private int mPosition;
    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;
    private OrderFragmentPagerAdapter mFragmentAdapter;


    /**
     * The position is a pager index, for example 0 for the first tab. It is kept only in
     * mPosition.
     */
    public static MyOrdersFragment newInstance(int position) {
        MyOrdersFragment fragment = new MyOrdersFragment();
        fragment.init(position);
        return fragment;
    }

    private void init(int position) {
        mPosition = position;
    }

    @Override
    protected void initView() {
        mFragmentAdapter = new OrderFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFragmentAdapter);
        // Only pages that are BaseLoadingFragment instances are refreshed on selection. A null
        // page or any other type is skipped.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment item = mFragmentAdapter.getFragment(position);
                if (item instanceof BaseLoadingFragment) {
                    ((BaseLoadingFragment) item).showImmediate();
                }
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
        // Switching to mPosition is queued on the pager rather than done here, so it runs after
        // this setup pass has attached the adapter and tabs.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(mPosition);
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_orders;
    }

    /**
     * Walks every index from 0 to getCount()-1 and hands each one to the single-page overload.
     */
    public void refreshFragment() {
        for (int i = 0; i < mFragmentAdapter.getCount(); i++) {
            refreshFragment(i);
        }
    }

    public void refreshFragment(int index) {
        Fragment fragment = mFragmentAdapter.getFragment(index);
        // This overload is narrower than the page-select listener: only MyOrderContentFragment
        // pages are refreshed.
        if (fragment instanceof MyOrderContentFragment) {
            ((MyOrderContentFragment) fragment).showImmediate();
        }
    }


}
