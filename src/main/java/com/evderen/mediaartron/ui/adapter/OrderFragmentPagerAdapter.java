/*
 * Supplies the four tabs of the order screen's ViewPager. Each position builds a new
 * MyOrderContentFragment for that index, titled from a string array that is read once at
 * construction.
 */
package com.evderen.mediaartron.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.ui.fragment.center.MyOrderContentFragment;

public class OrderFragmentPagerAdapter extends BaseFragmentPagerAdapter {

    private final String[] mTitleArray;

    public OrderFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mTitleArray = UIUtils.getStringArray(R.array.MyOrderTitle);
    }

    @Override
    public Fragment getItem(int position) {
        return MyOrderContentFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleArray[position];
    }

    @Override
    public int getCount() {
        // The count is fixed at 4, so the MyOrderTitle array must hold at least four entries, or
        // getPageTitle throws.
        return 4;
    }


}
