/*
 * Gives ButterKnife the binder for OrderAddressFragment: each bind call creates a new
 * OrderAddressFragment_ViewBinding for the given target and source and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderAddressFragment_ViewBinder implements ViewBinder<OrderAddressFragment> {
  @Override public Unbinder bind(Finder finder, final OrderAddressFragment target, Object source) {
    return new OrderAddressFragment_ViewBinding<>(target, finder, source);
  }
}
