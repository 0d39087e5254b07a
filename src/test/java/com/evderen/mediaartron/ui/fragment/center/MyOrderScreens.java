package com.evderen.mediaartron.ui.fragment.center;

import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.openTab;
import static com.evderen.mediaartron.testing.AppScreens.tap;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.testing.Views;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.activity.MyOrderActivity;

import java.lang.reflect.Field;

/** My orders, as the my-centre tab opens them, and the rows of their tabs. */
final class MyOrderScreens {

    private MyOrderScreens() {
    }

    static MyOrderActivity open(MainActivity main) {
        openTab(main, 3);
        tap(main, R.id.MyCenterFragment_tv_order_text);
        return next(main, MyOrderActivity.class);
    }

    /** Taps the tab (0 all, 1 unpaid, 2 in production, 3 cancelled) and waits for its rows. */
    static View tab(MyOrderActivity orders, int position, int rows) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.MyOrdersFragment_tab)).getChildAt(0);
        tap(strip.getChildAt(position));
        ViewPager pager = orders.findViewById(R.id.MyOrdersFragment_pager);
        BaseFragmentPagerAdapter adapter = (BaseFragmentPagerAdapter) pager.getAdapter();
        // Selecting the tab loads it again: its rows are taken once that load is done.
        Ui.waitUntil("tab " + position, () -> adapter.getFragment(position) != null
                && adapter.getFragment(position).getView() != null && !loading(adapter.getFragment(position))
                && !adapter.getFragment(position).getView().findViewById(R.id.baselib_error).isShown()
                && rows(adapter.getFragment(position).getView()) == rows);
        View page = adapter.getFragment(position).getView();
        return page;
    }

    private static boolean loading(Fragment page) {
        try {
            Field loading = BaseLoadingFragment.class.getDeclaredField("mLoading");
            loading.setAccessible(true);
            return loading.getBoolean(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The order rows of a tab's page, the loading row left out. */
    static int rows(View page) {
        if (page.findViewById(R.id.FragmentOrderContent_rv) == null || !page.findViewById(R.id.FragmentOrderContent_rv).isShown()) {
            return 0;
        }
        return Math.max(0, Views.count(page, R.id.FragmentOrderContent_rv) - 1);
    }
}
