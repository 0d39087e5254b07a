/*
 * ButterKnife binder entry point. bind passes the target and the view source to a new
 * SeniorEditContentItemFragment_ViewBinding, which does every lookup and the later clearing.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SeniorEditContentItemFragment_ViewBinder implements ViewBinder<SeniorEditContentItemFragment> {
  @Override
  public Unbinder bind(Finder finder, SeniorEditContentItemFragment target, Object source) {
    return new SeniorEditContentItemFragment_ViewBinding<>(target, finder, source);
  }
}
