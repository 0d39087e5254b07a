/*
 * Butter Knife entry point that hands binding of a HomeAllDisplayFragment to
 * HomeAllDisplayFragment_ViewBinding and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class HomeAllDisplayFragment_ViewBinder implements ViewBinder<HomeAllDisplayFragment> {
  @Override public Unbinder bind(Finder finder, HomeAllDisplayFragment target, Object source) {
    return new HomeAllDisplayFragment_ViewBinding<>(target, finder, source);
  }
}
