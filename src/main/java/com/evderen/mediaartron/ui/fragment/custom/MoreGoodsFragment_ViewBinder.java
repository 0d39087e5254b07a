/*
 * Butter Knife entry point: bind creates a MoreGoodsFragment_ViewBinding, which fills the view
 * fields, and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.custom;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoreGoodsFragment_ViewBinder implements ViewBinder<MoreGoodsFragment> {
  @Override
  public Unbinder bind(Finder finder, MoreGoodsFragment target, Object source) {
    return new MoreGoodsFragment_ViewBinding<>(target, finder, source);
  }
}
