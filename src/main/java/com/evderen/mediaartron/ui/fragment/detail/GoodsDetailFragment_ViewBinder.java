/*
 * bind creates a GoodsDetailFragment_ViewBinding, whose constructor does every view lookup for the
 * fragment, and returns it as the Unbinder that later clears them.
 */
package com.evderen.mediaartron.ui.fragment.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsDetailFragment_ViewBinder implements ViewBinder<GoodsDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, GoodsDetailFragment target, Object source) {
    return new GoodsDetailFragment_ViewBinding<>(target, finder, source);
  }
}
