/*
 * Gives ButterKnife the binder for OrderBaseFragment: each bind call creates a new
 * OrderBaseFragment_ViewBinding for the target and source and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderBaseFragment_ViewBinder implements ViewBinder<OrderBaseFragment> {
  @Override public Unbinder bind(Finder finder, final OrderBaseFragment target, Object source) {
    return new OrderBaseFragment_ViewBinding<>(target, finder, source);
  }
}
