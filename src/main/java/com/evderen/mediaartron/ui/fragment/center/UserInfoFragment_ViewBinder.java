/*
 * Gives ButterKnife the binding for UserInfoFragment by constructing UserInfoFragment_ViewBinding,
 * which fills the fragment's view fields.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserInfoFragment_ViewBinder implements ViewBinder<UserInfoFragment> {
  @Override
  public Unbinder bind(Finder finder, UserInfoFragment target, Object source) {
    return new UserInfoFragment_ViewBinding<>(target, finder, source);
  }
}
