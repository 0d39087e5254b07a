/*
 * Lets ButterKnife bind CouponListFragment: bind builds a CouponListFragment_ViewBinding that
 * finds views in source through finder.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CouponListFragment_ViewBinder implements ViewBinder<CouponListFragment> {
  @Override
  public Unbinder bind(Finder finder, CouponListFragment target, Object source) {
    return new CouponListFragment_ViewBinding<>(target, finder, source);
  }
}
