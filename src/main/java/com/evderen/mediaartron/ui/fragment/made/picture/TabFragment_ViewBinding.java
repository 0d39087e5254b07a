/*
 * Fills TabFragment's tab and pager fields from the source when constructed, and clears them again
 * on unbind.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.google.android.material.tabs.TabLayout;

public class TabFragment_ViewBinding<T extends TabFragment> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws if either view id is missing or has the wrong type.
   */
  public TabFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.TabFragment_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.TabFragment_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target reference is cleared after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTabLayout = null;
    target.mViewPager = null;

    this.target = null;
  }
}
