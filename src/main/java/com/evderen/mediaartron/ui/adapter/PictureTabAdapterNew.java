/*
 * Two-page pager with custom tab views: page 0 is the fragment passed as the third constructor
 * argument and page 1 is the picker fragment passed second. Both are supplied by the caller, not
 * created here. getFragment rebuilds the pager's fragment tag from the container id captured on
 * the first instantiateItem. It returns null until that has happened.
 */
package com.evderen.mediaartron.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;

public class PictureTabAdapterNew extends BaseFragmentPagerAdapter {
    private ViewGroup mContainer;
    private final FragmentManager mFragmentManager;
    private Fragment mBoxingFragment;
    private Fragment mNetFragment;

    public PictureTabAdapterNew(FragmentManager fm, Fragment fragmentBoxing, Fragment fragment) {
        super(fm);
        mFragmentManager = fm;
        mBoxingFragment = fragmentBoxing;
        mNetFragment = fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Kept from the first call only; getFragment needs its id to build the tag.
        if (mContainer == null) {
            mContainer = container;
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // The order is reversed against the constructor arguments: the third argument comes
            // first.
            return mNetFragment;
        } else {
            return mBoxingFragment;
        }
    }

    @Nullable
    @Override
    public Fragment getFragment(int position) {
        // Returns null rather than throwing when no page has been instantiated yet.
        if (mContainer != null) {
            String tag = makeFragmentName(mContainer.getId(), getItemId(position));
            return mFragmentManager.findFragmentByTag(tag);
        }
        return null;
    }

    private static String makeFragmentName(int viewId, long id) {
        // The tag is the container id and item id joined after a fixed prefix, and must match the
        // pager's own naming to be found.
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "素材库";
        } else {
            return "相册";
        }
    }

    public View getTabView(Context mContext, int position) {
        // Inflated with no parent, so layout params declared on the tab layout's root are not
        // applied.
        View mTabView = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_view, null);
        ImageView tabicon = (ImageView) mTabView.findViewById(R.id.tabicon);
        TextView tabtext = (TextView) mTabView.findViewById(R.id.tabtext);
        // Icon and text come from the same position mapping as the pages: 0 gets the cloud icon
        // and the first title.
        tabicon.setImageResource(getPageIcon(position));
        tabtext.setText(getPageTitle(position));
        return mTabView;
    }

    /**
     * Any position other than 0 gets the album icon.
     */
    public int getPageIcon(int position) {
        if (position == 0) {
            return R.mipmap.ic_tab_cloud;
        }
        return R.mipmap.ic_tab_album;
    }
}
