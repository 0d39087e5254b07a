/*
 * Lets ButterKnife bind a RegisterFragment by creating a RegisterFragment_ViewBinding that fills
 * its view fields.
 */
package com.evderen.mediaartron.ui.fragment.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterFragment_ViewBinder implements ViewBinder<RegisterFragment> {
  @Override
  public Unbinder bind(Finder finder, RegisterFragment target,
      Object source) {
    return new RegisterFragment_ViewBinding<>(target, finder, source);
  }
}
