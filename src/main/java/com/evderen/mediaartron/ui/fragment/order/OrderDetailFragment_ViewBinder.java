/*
 * Gives ButterKnife the binder for OrderDetailFragment: each bind call creates a new
 * OrderDetailFragment_ViewBinding for the target and source and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderDetailFragment_ViewBinder implements ViewBinder<OrderDetailFragment> {
    @Override
    public Unbinder bind(Finder finder, OrderDetailFragment target, Object source) {
        return new OrderDetailFragment_ViewBinding<>(target, finder, source);
    }
}
