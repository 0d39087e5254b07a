/*
 * Two-page pager: page 0 is the fragment passed in and page 1 is a fresh PictureNetFragment.
 * getFragment finds an already added page through the fragment tag built from the pager container
 * id and item id. The container is captured on the first instantiateItem, so getFragment must not
 * run before then.
 */
package com.evderen.mediaartron.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.ui.fragment.made.picture.PictureNetFragment;

public class PictureTabAdapter extends BaseFragmentPagerAdapter {
    private ViewGroup mContainer;
    private final FragmentManager mFragmentManager;
    private Fragment mBoxingFragment;

    public PictureTabAdapter(FragmentManager fm, Fragment fragmentBoxing) {
        super(fm);
        mFragmentManager = fm;
        mBoxingFragment = fragmentBoxing;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (mContainer == null) {
            // Only the first container is kept; the tag lookup in getFragment depends on it.
            mContainer = container;
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return mBoxingFragment;
        } else {
            // Every call builds a new instance.
            return PictureNetFragment.newInstance();
        }
    }

    @Nullable
    @Override
    public Fragment getFragment(int position) {
        // A null mContainer here throws, so pages must have been instantiated first.
        String tag = makeFragmentName(mContainer.getId(), getItemId(position));
        return mFragmentManager.findFragmentByTag(tag);
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public int getCount() {
        // Fixed at two pages, matching getItem and getPageTitle.
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "本地";
        } else {
            return "素材";
        }
    }
}
