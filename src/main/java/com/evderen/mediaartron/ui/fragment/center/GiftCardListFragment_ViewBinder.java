/*
 * Gives ButterKnife a GiftCardListFragment_ViewBinding for the given target and source; the
 * returned Unbinder later releases the bindings.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GiftCardListFragment_ViewBinder implements ViewBinder<GiftCardListFragment> {
  @Override
  public Unbinder bind(Finder finder, GiftCardListFragment target, Object source) {
    return new GiftCardListFragment_ViewBinding<>(target, finder, source);
  }
}
