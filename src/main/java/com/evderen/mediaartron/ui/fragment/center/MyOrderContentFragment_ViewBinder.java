/*
 * Hands the target, finder and source to a new MyOrderContentFragment_ViewBinding and returns it
 * as the unbinder for that fragment.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyOrderContentFragment_ViewBinder implements ViewBinder<MyOrderContentFragment> {
  @Override
  public Unbinder bind(Finder finder, MyOrderContentFragment target, Object source) {
    return new MyOrderContentFragment_ViewBinding<>(target, finder, source);
  }
}
