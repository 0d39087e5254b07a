/*
 * Implements ButterKnife's ViewBinder for SeniorPreviewFragment: bind returns a new
 * SeniorPreviewFragment_ViewBinding over target, finder and source as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SeniorPreviewFragment_ViewBinder implements ViewBinder<SeniorPreviewFragment> {
  @Override
  public Unbinder bind(Finder finder, SeniorPreviewFragment target, Object source) {
    return new SeniorPreviewFragment_ViewBinding<>(target, finder, source);
  }
}
