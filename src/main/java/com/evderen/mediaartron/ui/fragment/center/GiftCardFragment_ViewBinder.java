/*
 * Gives ButterKnife a GiftCardFragment_ViewBinding for the given target and source; the returned
 * Unbinder is what later releases the bindings.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GiftCardFragment_ViewBinder implements ViewBinder<GiftCardFragment> {
  @Override
  public Unbinder bind(Finder finder, GiftCardFragment target, Object source) {
    return new GiftCardFragment_ViewBinding<>(target, finder, source);
  }
}
