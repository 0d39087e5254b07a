/*
 * Caches one fragment per home tab in a process-wide singleton, creating it on the first request
 * by tab index and reusing it afterwards, while getTitle maps the same indices to string
 * resources. updateShoppingCart and getMainFragment both go through getFragment, so calling either
 * also creates that tab's fragment if it is absent.
 */
package com.evderen.mediaartron.ui.fragment.factory;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;

import com.evderen.baselib.base.BaseFragment;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.fragment.custom.HomeFragment;
import com.evderen.mediaartron.ui.fragment.custom.MoreGoodsFragment;
import com.evderen.mediaartron.ui.fragment.home.HomeGiftCardFragment;
import com.evderen.mediaartron.ui.fragment.home.MyCenterFragment;
import com.evderen.mediaartron.ui.fragment.login.LoginWrapperFragment;
import com.evderen.mediaartron.ui.fragment.shoppingcart.ShoppingCartFragment;

public class HomeFragmentFactory {

    public static final int FRAGMENT_SIZE = 4;

    /**
     * 定制
     */
    public static final int CUSTOM_MADE = 0;
    /**
     * 分类
     */
    public static final int CLASSFY = 1;
    /**
     * 购物车
     */
    public static final int SHOPPING_CART = 2;

    public static final int MY_CENTER = 3;

    /**
     * 礼品卡
     */
    public static final int GIFT_CARD = 4;



    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static HomeFragmentFactory instance = new HomeFragmentFactory();

    /**
     * Cache keyed by tab index; nothing in this class removes entries.
     */
    private SparseArrayCompat<BaseFragment> factory = new SparseArrayCompat<>();

    private HomeFragmentFactory() {}

    public static HomeFragmentFactory getInstance() {
        return instance;
    }

    /**
     * Returns the cached fragment for index or creates one; an index outside the five constants
     * yields null and nothing is cached. The unchecked cast means a caller naming the wrong T gets
     * a ClassCastException at its assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseFragment> T getFragment(int index) {
        BaseFragment fragment = null;
        if (factory != null) {
            fragment = factory.get(index);
        }
        if (fragment == null) {
            switch (index) {
                case CUSTOM_MADE:
                    fragment = HomeFragment.newInstance();
                    break;
                case CLASSFY:
                    fragment = MoreGoodsFragment.newInstance();
                    break;
                case SHOPPING_CART:
                    // The cart tab is a ShoppingCartFragment wrapped in LoginWrapperFragment,
                    // which updateShoppingCart unwraps.
                    fragment = LoginWrapperFragment.newInstance(ShoppingCartFragment.newInstance());
                    break;
                case MY_CENTER:
                    fragment = MyCenterFragment.newInstance();
                    break;
                case GIFT_CARD:
                	fragment = HomeGiftCardFragment.newInstance(false);
				default:
					break;
            }
        }
        // Stores only newly created fragments; a cached one is already present, so indexOfValue
        // finds it and the put is skipped.
        if (fragment != null && factory.indexOfValue(fragment) == -1) {
            factory.put(index, fragment);
        }
        return (T) fragment;
    }

    /**
     * Unknown indices get an empty title rather than an exception.
     */
    public String getTitle(int index) {
        switch (index) {
            case CUSTOM_MADE:
                return UIUtils.getString(R.string.custom_made);
            case CLASSFY:
                return UIUtils.getString(R.string.shop_dif);
            case SHOPPING_CART:
                return UIUtils.getString(R.string.shopping_cart);
            case MY_CENTER:
                return UIUtils.getString(R.string.my_center);
            case GIFT_CARD:
            	return UIUtils.getString(R.string.gift_cart);
            default:
                return "";
        }
    }


    /**
     * 当购物车有变化时调用
     */
    public void updateShoppingCart() {
        // Asks the wrapped cart content to reload through showImmediate; if that content is not a
        // BaseLoadingFragment, nothing happens.
        BaseFragment fragment = getFragment(HomeFragmentFactory.SHOPPING_CART);
        if (fragment instanceof LoginWrapperFragment) {
            Fragment target = ((LoginWrapperFragment) fragment).getContentFragment();
            if (target instanceof BaseLoadingFragment) {
                ((BaseLoadingFragment) target).showImmediate();
            }
        }
    }

    /**
     * 返回首页
     */
    public Fragment getMainFragment(){
        // Returns the parent of the home tab fragment, which is null unless that fragment is
        // hosted inside another fragment.
        return getFragment(CUSTOM_MADE).getParentFragment();
    }

}
