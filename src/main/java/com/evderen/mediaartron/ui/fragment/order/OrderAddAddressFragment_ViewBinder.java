/*
 * Butter Knife entry point that builds an OrderAddAddressFragment_ViewBinding to fill and later
 * clear the fragment's form view fields.
 */
package com.evderen.mediaartron.ui.fragment.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderAddAddressFragment_ViewBinder implements ViewBinder<OrderAddAddressFragment> {
  @Override
  public Unbinder bind(Finder finder, OrderAddAddressFragment target, Object source) {
    return new OrderAddAddressFragment_ViewBinding<>(target, finder, source);
  }
}
