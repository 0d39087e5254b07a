/*
 * Gives ButterKnife a binder for AlterationPhoneFragment: each bind call creates an
 * AlterationPhoneFragment_ViewBinding for the target and source and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlterationPhoneFragment_ViewBinder implements ViewBinder<AlterationPhoneFragment> {
  @Override public Unbinder bind(Finder finder, AlterationPhoneFragment target, Object source) {
    return new AlterationPhoneFragment_ViewBinding<>(target, finder, source);
  }
}
