/*
 * ButterKnife binder entry point. bind passes the target and the view source to a new
 * SeniorEditLeftMenuFragment_ViewBinding, which does the lookups.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SeniorEditLeftMenuFragment_ViewBinder implements ViewBinder<SeniorEditLeftMenuFragment> {
  @Override
  public Unbinder bind(Finder finder, SeniorEditLeftMenuFragment target, Object source) {
    return new SeniorEditLeftMenuFragment_ViewBinding<>(target, finder, source);
  }
}
