package com.evderen.mediaartron.ui.fragment.center;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Finds the tab strip and pager by id in the given source and writes them into the fragment's
 * fields. findRequiredViewAsType throws if a view is missing or of another type. unbind nulls both
 * fields and drops the target.
 */
public class MyOrdersFragment_ViewBinding<T extends MyOrdersFragment> implements Unbinder {
  protected T target;

  public MyOrdersFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.MyOrdersFragment_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.MyOrdersFragment_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches this check because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;

    this.target = null;
  }
}
