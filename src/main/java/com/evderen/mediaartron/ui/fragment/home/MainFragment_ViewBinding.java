/*
 * Fills MainFragment's pager and bottom navigation fields from the view source by id, and
 * findRequiredViewAsType throws if either view is missing. unbind clears both fields and the
 * target reference.
 */
package com.evderen.mediaartron.ui.fragment.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.CustomViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  public MainFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mViewPager = finder.findRequiredViewAsType(source, R.id.MainFragment_pager, "field 'mViewPager'", CustomViewPager.class);
    target.mBottomNavigationView = finder.findRequiredViewAsType(source, R.id.MainFragment_bnv, "field 'mBottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mBottomNavigationView = null;

    this.target = null;
  }
}
