/*
 * Lets ButterKnife bind a SeniorEditContentItemFragmentNew by creating its
 * SeniorEditContentItemFragmentNew_ViewBinding, returned as the Unbinder that clears those views.
 */
package com.evderen.mediaartron.ui.v2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SeniorEditContentItemFragmentNew_ViewBinder implements ViewBinder<SeniorEditContentItemFragmentNew> {
  @Override
  public Unbinder bind(Finder finder, SeniorEditContentItemFragmentNew target, Object source) {
    return new SeniorEditContentItemFragmentNew_ViewBinding<>(target, finder, source);
  }
}
