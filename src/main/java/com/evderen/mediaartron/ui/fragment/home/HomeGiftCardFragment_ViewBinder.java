/*
 * Butter Knife binder that returns a HomeGiftCardFragment_ViewBinding for the target and view
 * source as its Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeGiftCardFragment_ViewBinder implements ViewBinder<HomeGiftCardFragment> {
  @Override
  public Unbinder bind(Finder finder, HomeGiftCardFragment target, Object source) {
    return new HomeGiftCardFragment_ViewBinding<>(target, finder, source);
  }
}
