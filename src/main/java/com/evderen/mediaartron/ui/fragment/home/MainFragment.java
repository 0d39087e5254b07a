/*
 * Home screen that keeps a fragment pager and a bottom navigation bar in step with each other.
 * Tapping a nav item moves the pager to the item's order, except order 4, which starts the
 * gift-card selling activity instead. Each page change tells the host activity, through callback
 * interfaces cast from getActivity, whether to show the toolbar, the settings navigation and the
 * menu item, and which title to use. A count badge is injected into the third nav item after
 * layout and filled from the cart count request. refreshData refreshes the account pages, leaves
 * the gift-card entry and resets the cart wrapper.
 */
package com.evderen.mediaartron.ui.fragment.home;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.base.BaseFragment;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.net.api.OrderApi;
import com.evderen.mediaartron.ui.activity.GiftCardSellingActivity;
import com.evderen.mediaartron.ui.adapter.HomePagerAdapter;
import com.evderen.mediaartron.ui.callback.MainActivityCallback;
import com.evderen.mediaartron.ui.callback.ShowMainMenuItemCallback;
import com.evderen.mediaartron.ui.callback.TitleChangeCallback;
import com.evderen.mediaartron.ui.callback.ToolbarChangeCallback;
import com.evderen.mediaartron.ui.fragment.factory.HomeFragmentFactory;
import com.evderen.mediaartron.ui.fragment.login.LoginWrapperFragment;
import com.evderen.mediaartron.ui.widget.CustomViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

/**
 * 首页主界面 用于装载 首页的 多个 View 碎片
 */

public class MainFragment extends BaseStaticFragment implements MainActivityCallback {

    /**
     * Bound from R.id.MainFragment_pager by MainFragment_ViewBinding.
     */
    protected CustomViewPager mViewPager;

    /**
     * Bound from R.id.MainFragment_bnv by MainFragment_ViewBinding.
     */
    protected BottomNavigationView mBottomNavigationView;

    /**
     * Badge injected into the third nav item. It stays null until initBluePoint's posted runnable
     * runs, and initShoppingItemNum does nothing while it is null.
     */
    private TextView mTvPoint;

    /**
     * Order of the last tapped nav item. A value of 4 means the gift-card activity was launched
     * instead of a page.
     */
    private int mCurrentOrder = 0;

    public static MainFragment newInstance() {

        MainFragment fragment = new MainFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView() {
        // 底部 bnv 内容改变
        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Every order except 4 is used directly as the pager index, so menu orders must
                // match adapter positions.
                mCurrentOrder = item.getOrder();
                if (item.getOrder() == 4) {
                    GiftCardSellingActivity.start(mContext);
                } else {
                    mViewPager.setCurrentItem(item.getOrder());
                }
                return true;
            }
        });

        final HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            // Item this listener last checked. On the first change it is null, so item 0 is
            // unchecked instead.
            private MenuItem menuItem;

            @Override
            public void onPageSelected(int position) {

                // The host activity must implement ToolbarChangeCallback, ShowMainMenuItemCallback
                // and TitleChangeCallback, or these casts throw ClassCastException.
                ToolbarChangeCallback toolbarChangeCallback = (ToolbarChangeCallback) getActivity();
                // 改变 Toolbar 的 显示隐藏
                toolbarChangeCallback.setToolbarShow(position != 0);
                toolbarChangeCallback.setNavigationIsSetting(position == 3);
                // 显示 右上角的 menu
                ShowMainMenuItemCallback mainCallback = (ShowMainMenuItemCallback) getActivity();
                mainCallback.showMainMenuItem(position == 2);

                // 获取这个 position 的 title 设置
                String title = HomeFragmentFactory.getInstance().getTitle(position);
                // 设置到 acitivty 上
                TitleChangeCallback titleChangeCallback = (TitleChangeCallback) getActivity();
                titleChangeCallback.setTitle(title);
                BaseFragment fragment = HomeFragmentFactory.getInstance().getFragment(position);
                // On page 2, a login wrapper whose content is a BaseLoadingFragment is told to
                // show its content immediately.
                if (position == 2) {
                    if (fragment instanceof LoginWrapperFragment) {
                        BaseFragment contentFragment = ((LoginWrapperFragment) fragment).getContentFragment();
                        if (contentFragment instanceof BaseLoadingFragment) {
                            ((BaseLoadingFragment) contentFragment).showImmediate();
                        }
                    }
                }

                // reset item enable
                if (null != menuItem) {
                    menuItem.setChecked(false);
                } else {
                    mBottomNavigationView.getMenu().getItem(0).setChecked(false);
                }
                // Assumes the menu has an item at every pager index.
                menuItem = mBottomNavigationView.getMenu().getItem(position);
                menuItem.setChecked(true);
            }

        });

        // 给 购物车 加上蓝点
        initBluePoint();

        // Hides the toolbar at start, matching the page-0 rule in onPageSelected.
        ToolbarChangeCallback toolbarChangeCallback = (ToolbarChangeCallback) getActivity();
        toolbarChangeCallback.setToolbarShow(false);
    }

    /**
     * Posted so the code runs after the bottom nav is laid out, when the icon width is known. It
     * walks each ViewGroup child, takes the child at index 2 if it is a BottomNavigationItemView,
     * and adds the badge only once.
     */
    private void initBluePoint() {
        mBottomNavigationView.post(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < mBottomNavigationView.getChildCount(); i++) {

                    View childAt = mBottomNavigationView.getChildAt(i);
                    if (childAt instanceof ViewGroup) {

                        ViewGroup parent = (ViewGroup) childAt;
                        for (int j = 0; j < parent.getChildCount(); j++) {
                            View childAt1 = parent.getChildAt(j);
                            if (j == 2) {// 蓝点在第三个 item 的位置
                                if (childAt1 instanceof BottomNavigationItemView) {// 第三个 item 是 BottomNavigationItemView
                                    // 蓝点只添加一次
                                    if (null == mTvPoint) {
                                        BottomNavigationItemView bnItem = (BottomNavigationItemView) childAt1;
                                        // The cast of getLayoutParams below requires the inflated
                                        // badge to carry FrameLayout.LayoutParams.
                                        mTvPoint = (TextView) UIUtils.inflate(R.layout.layout_main_point, bnItem);
                                        mTvPoint.setVisibility(View.GONE);

                                        FrameLayout.LayoutParams layoutParams =
                                                (FrameLayout.LayoutParams) mTvPoint.getLayoutParams();
                                        for (int i1 = 0; i1 < bnItem.getChildCount(); i1++) {
                                            View childAt2 = bnItem.getChildAt(i1);
                                            if (childAt2 instanceof ImageView) {
                                                ImageView imageView = (ImageView) childAt2;
                                                // 设置蓝点的 leftMargin
                                                layoutParams.leftMargin = imageView.getWidth() / 2 - 5;
                                                layoutParams.topMargin = 8;
                                            }
                                        }
                                        // Placeholder text holding the item's child count, which
                                        // initShoppingItemNum replaces.
                                        mTvPoint.setText(bnItem.getChildCount() + "");
                                        bnItem.addView(mTvPoint, layoutParams);
                                    }
                                }
                            }
                        }
                        // Called once for each ViewGroup child found, even when no badge was
                        // created.
                        initShoppingItemNum();
                    }
                }
            }
        });

    }

    /**
     * On page 2 or 3, or after the gift-card entry (order 4), the MY_CENTER fragment is refreshed;
     * it must implement MainActivityCallback. After the gift-card entry, the pager and nav also
     * return to the first page. The cart wrapper is reset in every case where it is added.
     */
    @Override
    public void refreshData() {
        int currentItem = mViewPager.getCurrentItem();
        HomeFragmentFactory instance = HomeFragmentFactory.getInstance();
        if (currentItem == 3 ||
                currentItem == 2 || mCurrentOrder == 4) {
            MainActivityCallback fragment1 = (MainActivityCallback) instance.getFragment(HomeFragmentFactory.MY_CENTER);
            fragment1.refreshData();

            if(mCurrentOrder == 4){
                mViewPager.setCurrentItem(0);
                mBottomNavigationView.setSelectedItemId(R.id.menu_custom_made);
            }
        }
        BaseFragment fragment = instance.getFragment(HomeFragmentFactory.SHOPPING_CART);
        // SHOPPING_CART must be a LoginWrapperFragment, and it is reset only while attached.
        if (fragment.isAdded()) {
            LoginWrapperFragment loginWrapperFragment = (LoginWrapperFragment) fragment;
            loginWrapperFragment.resetView();
        }
    }

    /**
     * 初始化购物车蓝点
     */
    @Override
    public void initShoppingItemNum() {
        // Returns early until the badge exists. Logged in with network, a count of 0 hides the
        // badge and a positive count shows it, while a failed status leaves it unchanged. In all
        // other cases it shows "0" and is hidden.
        if (null == mTvPoint)
            return;
        OrderApi orderApi = RetrofitHelper.getOrderApi();
        // 已经登录
        if (AppProfile.getUserInfo().isLogin() && UIUtils.isNetworkAvailable()) {
            RetrofitHelper.subscribe(
                    orderApi.queryTrolleyWorksCount(
                            AppProfile.getUserInfo().getUser().getUtoken(), "evderen", "android"),
                    new Action1<Response<Integer>>() {
                        @Override
                        public void call(Response<Integer> response) {
                            if (response.isStatus()) {
                                int num = response.getData();
                                if (num == 0) {
                                    mTvPoint.setText(num + "");
                                    mTvPoint.setVisibility(View.GONE);
                                } else {
                                    mTvPoint.setVisibility(View.VISIBLE);
                                    mTvPoint.setText(num + "");
                                }
                            }
                        }
                    });
        } else {
            mTvPoint.setText("0" + "");
            mTvPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the adapter before super so the pager drops its pages. Any failure is reported to
     * analytics instead of thrown.
     */
    @Override
    public void onDestroyView() {
        try {
            if (null != mViewPager) {
                mViewPager.setAdapter(null);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(UIUtils.getContext(), e);
        }
        super.onDestroyView();
    }

    /**
     * Returns 0 when the pager is not bound.
     */
    public int getCurrentPage() {
        if (null != mViewPager) {
            return mViewPager.getCurrentItem();
        }
        return 0;
    }
}
