/*
 * Generated ButterKnife entry point that pairs OrderFromShoppingCartFragment with its binding
 * class, creating one binding for each bind call.
 */
package com.evderen.mediaartron.ui.fragment.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderFromShoppingCartFragment_ViewBinder implements ViewBinder<OrderFromShoppingCartFragment> {
  @Override
  public Unbinder bind(Finder finder, OrderFromShoppingCartFragment target, Object source) {
    return new OrderFromShoppingCartFragment_ViewBinding<>(target, finder, source);
  }
}
