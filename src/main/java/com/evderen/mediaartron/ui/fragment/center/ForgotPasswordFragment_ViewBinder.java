/*
 * Lets ButterKnife bind ForgotPasswordFragment by building a ForgotPasswordFragment_ViewBinding
 * over source through finder, returned as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForgotPasswordFragment_ViewBinder implements ViewBinder<ForgotPasswordFragment> {
  @Override
  public Unbinder bind(Finder finder, ForgotPasswordFragment target, Object source) {
    return new ForgotPasswordFragment_ViewBinding<>(target, finder, source);
  }
}
