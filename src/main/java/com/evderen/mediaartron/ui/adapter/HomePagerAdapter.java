/*
 * Supplies a fixed set of four home pages, and fetches each one by position from the
 * HomeFragmentFactory singleton.
 */
package com.evderen.mediaartron.ui.adapter;

import androidx.fragment.app.FragmentManager;

import com.evderen.baselib.base.BaseFragment;
import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.ui.fragment.factory.HomeFragmentFactory;

public class HomePagerAdapter extends BaseFragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public BaseFragment getItem(int position) {
        return HomeFragmentFactory.getInstance().getFragment(position);
    }

    @Override
    public int getCount() {
        // With this count the factory is only ever asked for positions 0 through 3.
        return 4;
    }
}
