/*
 * Creates a ChangePasswordFragment_ViewBinding for the target, which fills its five view fields,
 * and returns it as the Unbinder that clears them.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangePasswordFragment_ViewBinder implements ViewBinder<ChangePasswordFragment> {
  @Override
  public Unbinder bind(Finder finder, ChangePasswordFragment target, Object source) {
    return new ChangePasswordFragment_ViewBinding<>(target, finder, source);
  }
}
