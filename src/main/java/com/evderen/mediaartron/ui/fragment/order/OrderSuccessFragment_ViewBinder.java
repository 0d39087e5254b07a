/*
 * Generated ButterKnife entry point that creates an OrderSuccessFragment_ViewBinding for the
 * target each time bind is called.
 */
package com.evderen.mediaartron.ui.fragment.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderSuccessFragment_ViewBinder implements ViewBinder<OrderSuccessFragment> {
  @Override
  public Unbinder bind(Finder finder, OrderSuccessFragment target, Object source) {
    return new OrderSuccessFragment_ViewBinding<>(target, finder, source);
  }
}
