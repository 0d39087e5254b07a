/*
 * Gives ButterKnife a binder for AccountManageFragment: each bind call creates an
 * AccountManageFragment_ViewBinding for the target and source and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountManageFragment_ViewBinder implements ViewBinder<AccountManageFragment> {
  @Override public Unbinder bind(Finder finder, AccountManageFragment target, Object source) {
    return new AccountManageFragment_ViewBinding<>(target, finder, source);
  }
}
