/*
 * bind creates a GoodsDetailParamsFragment_ViewBinding, whose constructor looks up the fragment's
 * views, and returns it as the Unbinder that later clears them.
 */
package com.evderen.mediaartron.ui.fragment.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsDetailParamsFragment_ViewBinder implements ViewBinder<GoodsDetailParamsFragment> {
  @Override
  public Unbinder bind(Finder finder, GoodsDetailParamsFragment target, Object source) {
    return new GoodsDetailParamsFragment_ViewBinding<>(target, finder, source);
  }
}
