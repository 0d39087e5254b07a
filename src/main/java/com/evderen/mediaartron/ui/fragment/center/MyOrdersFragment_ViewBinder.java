package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Builds the view binding for a MyOrdersFragment and returns it as the Unbinder that later clears
 * the fragment's view fields.
 */
public final class MyOrdersFragment_ViewBinder implements ViewBinder<MyOrdersFragment> {
  @Override
  public Unbinder bind(Finder finder, MyOrdersFragment target, Object source) {
    return new MyOrdersFragment_ViewBinding<>(target, finder, source);
  }
}
