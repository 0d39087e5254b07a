/*
 * Fragment with no content: newInstance builds it without arguments, getLayoutId returns 0 and
 * initView does nothing.
 */
package com.evderen.mediaartron.ui.fragment.home;

import com.evderen.baselib.base.BaseStaticFragment;

public class HomeAllShopDisplayFragment extends BaseStaticFragment {

    public static HomeAllShopDisplayFragment newInstance() {
        return new HomeAllShopDisplayFragment();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }
}
