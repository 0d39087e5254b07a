/*
 * Fills the tab strip and pager fields of a WorksFragment from source when constructed, and nulls
 * them on unbind. findRequiredViewAsType throws when a view is missing or has the wrong type, so
 * both views must exist in the layout.
 */
package com.evderen.mediaartron.ui.fragment.center;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.google.android.material.tabs.TabLayout;

public class WorksFragment_ViewBinding<T extends WorksFragment> implements Unbinder {
  protected T target;

  public WorksFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.WorksFragment_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.WorksFragment_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;

    this.target = null;
  }
}
