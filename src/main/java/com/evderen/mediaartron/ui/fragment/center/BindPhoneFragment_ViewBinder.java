/*
 * Creates a BindPhoneFragment_ViewBinding for the target fragment, which fills the fragment's view
 * fields, and returns it as the Unbinder that clears them.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindPhoneFragment_ViewBinder implements ViewBinder<BindPhoneFragment> {
  @Override
  public Unbinder bind(Finder finder, BindPhoneFragment target, Object source) {
    return new BindPhoneFragment_ViewBinding<>(target, finder, source);
  }
}
