/*
 * Pages of SameSizeFrame data: each page takes a CustomVerticalFragment from a shared factory and
 * initializes it with its frame.
 */
package com.evderen.mediaartron.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.data.entity.SameSizeFrame;
import com.evderen.mediaartron.ui.fragment.factory.CustomFragmentFactory;
import com.evderen.mediaartron.ui.fragment.made.single.CustomVerticalFragment;

import java.util.List;

public class SelectionHorizontalPagerAdapter extends BaseFragmentPagerAdapter {
    private final List<SameSizeFrame> mData;
    private final CustomFragmentFactory mFactory;

    public SelectionHorizontalPagerAdapter(FragmentManager fm, List<SameSizeFrame> data) {
        super(fm);
        mData = data;
        // The factory is sized from the list size at construction, so later growth of the list is
        // not reflected in that size.
        mFactory = CustomFragmentFactory.getInstance(getCount());
    }

    @Override
    public Fragment getItem(int position) {
        CustomVerticalFragment fragment = mFactory.getFragment(position);
        // The fragment is re-initialized with this position's frame on every getItem call.
        fragment.init(mData.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return mData.size();
    }
}
