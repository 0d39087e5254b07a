/*
 * Implements ButterKnife's ViewBinder for SeniorPreviewFragmentNew: bind passes the target, finder
 * and source to a new SeniorPreviewFragmentNew_ViewBinding and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SeniorPreviewFragmentNew_ViewBinder implements ViewBinder<SeniorPreviewFragmentNew> {
  @Override
  public Unbinder bind(Finder finder, SeniorPreviewFragmentNew target, Object source) {
    return new SeniorPreviewFragmentNew_ViewBinding<>(target, finder, source);
  }
}
