/*
 * Creates the view binding that fills a ShoppingCarDetailFragment's view fields from the given
 * source.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShoppingCarDetailFragment_ViewBinder implements ViewBinder<ShoppingCarDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, ShoppingCarDetailFragment target, Object source) {
    return new ShoppingCarDetailFragment_ViewBinding<>(target, finder, source);
  }
}
