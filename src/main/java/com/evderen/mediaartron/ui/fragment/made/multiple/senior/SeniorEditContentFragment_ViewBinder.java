/*
 * ButterKnife binder entry point. bind passes the target and the view source to a new
 * SeniorEditContentFragment_ViewBinding, which does the lookups and the later unbinding.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SeniorEditContentFragment_ViewBinder implements ViewBinder<SeniorEditContentFragment> {
  @Override
  public Unbinder bind(Finder finder, SeniorEditContentFragment target, Object source) {
    return new SeniorEditContentFragment_ViewBinding<>(target, finder, source);
  }
}
