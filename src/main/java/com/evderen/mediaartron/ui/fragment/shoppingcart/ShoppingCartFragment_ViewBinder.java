/*
 * ButterKnife binder: bind creates a ShoppingCartFragment_ViewBinding, which fills the fragment's
 * view fields, and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.shoppingcart;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShoppingCartFragment_ViewBinder implements ViewBinder<ShoppingCartFragment> {
  @Override public Unbinder bind(Finder finder, ShoppingCartFragment target, Object source) {
    return new ShoppingCartFragment_ViewBinding<>(target, finder, source);
  }
}
