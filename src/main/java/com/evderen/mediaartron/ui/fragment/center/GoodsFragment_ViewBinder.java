/*
 * Gives ButterKnife a GoodsFragment_ViewBinding for the given target and source, returned as the
 * Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsFragment_ViewBinder implements ViewBinder<GoodsFragment> {
  @Override
  public Unbinder bind(Finder finder, GoodsFragment target, Object source) {
    return new GoodsFragment_ViewBinding<>(target, finder, source);
  }
}
