/*
 * Butter Knife entry point: bind creates a HomeFragment_ViewBinding, which fills the view fields,
 * and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.custom;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeFragment_ViewBinder implements ViewBinder<HomeFragment> {
  @Override
  public Unbinder bind(Finder finder, HomeFragment target, Object source) {
    return new HomeFragment_ViewBinding<>(target, finder, source);
  }
}
