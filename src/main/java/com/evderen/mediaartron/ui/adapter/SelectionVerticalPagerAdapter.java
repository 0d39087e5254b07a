/*
 * Pages of FrameData, each shown by a new SelectionFragment built from the frame at that position.
 */
package com.evderen.mediaartron.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.ui.fragment.made.single.SelectionFragment;

import java.util.List;

public class SelectionVerticalPagerAdapter extends BaseFragmentPagerAdapter {
    private List<FrameData> mData;

    /**
     * Leaves mData null, so getCount and getItem throw unless the two-argument constructor is
     * used.
     */
    public SelectionVerticalPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public SelectionVerticalPagerAdapter(FragmentManager fm, List<FrameData> data) {
        this(fm);
        mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment for each call.
        return SelectionFragment.newInstance(mData.get(position));
    }

    @Override
    public int getCount() {
        return mData.size();
    }
}
