/*
 * Shows finished works in a scrollable tab strip over a ViewPager, one page per content type. The
 * anonymous adapter maps each position to a ContentType in titleArr: the page is a
 * WorksFinishContentFragment created for that type, and the tab title is the constant's name. When
 * a page is selected, the fragment the adapter holds for that position gets show() called if it is
 * a BaseLoadingFragment. ContentType also serves the detail fragment, which maps a work's type
 * code back to a constant name and picks its preview sizing from it.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.ui.helper.TabLayoutHelper;
import com.google.android.material.tabs.TabLayout;

/**
 * 已完成界面
 */
public class WorksFinishFragment extends BaseStaticFragment {
    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;
    protected View mLine;

    public static WorksFinishFragment newInstance() {

        Bundle args = new Bundle();

        WorksFinishFragment fragment = new WorksFinishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_works;
    }

    @Override
    protected void initView() {
        BaseFragmentPagerAdapter baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager()) {
            // Tab order follows this array, which lists 14 of the 20 constants; 富士相册, 新家书, 遇见情缘,
            // 凯撒, 商业摄影 and 西方油画 get no tab.
            private final ContentType[] titleArr = {
                    ContentType.全部,
                    ContentType.小合集,
                    ContentType.毕业季,
                    ContentType.旅行记,
                    ContentType.框画,
                    ContentType.照片,
                    ContentType.艺术台历,
                    ContentType.挂历,
                    ContentType.新挂历,
                    ContentType.拾光集,
                    ContentType.Baby拾光集,
                    ContentType.照片套装中,
                    ContentType.照片套装大,
                    ContentType.平装画册
            };

            @Override
            public Fragment getItem(int position) {
                return WorksFinishContentFragment.newInstance(titleArr[position]);
            }

            @Override
            public int getCount() {
                return titleArr.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleArr[position].name();
            }
        };
        mViewPager.setAdapter(baseFragmentPagerAdapter);
        // Scrollable mode lets all 14 tabs fit by scrolling instead of squeezing them to the
        // strip's width.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setupWithViewPager(mViewPager);
        mLine.setVisibility(View.GONE);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // If getFragment returns null for the position, instanceof is false and show() is
                // not called.
                Fragment fragment = baseFragmentPagerAdapter.getFragment(position);
                if (fragment instanceof BaseLoadingFragment) {
                    ((BaseLoadingFragment) fragment).show();
                }
            }
        });
        TabLayoutHelper.setTabViewMargin(mTabLayout);
    }

    /**
     * Each constant's name is the label shown to users and its code is the work type code from the
     * server; 全部 has an empty code. Codes must stay distinct, because the detail fragment takes
     * the first constant whose code matches.
     */
    public enum ContentType {
        全部(""),
        挂历("wallCalendar"),
        旅行记("voyage"),
        艺术台历("deskCalendar"),
        框画("kuanghua"),
        照片("haibao"),
        富士相册("photoAlbum"),
        新家书("newLetterHome"),
        遇见情缘("loveFestival"),
        毕业季("seniorYear"),
        小合集("littleCollection"),
        新挂历("wallCalendarBig"),
        拾光集("pickUpLightSet"),
        凯撒("caissaPickUpLightSet"),
        商业摄影("photographicBooks"),
        西方油画("calendaryOil"),
        Baby拾光集("babyTime"),
        照片套装中("centreCollection"),
        照片套装大("bigCollection"),
        平装画册("paperbackAlbum");
        private final String mType;

        ContentType(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }
}
