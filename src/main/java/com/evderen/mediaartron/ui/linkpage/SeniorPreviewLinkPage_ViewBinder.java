/*
 * Returns a SeniorPreviewLinkPage_ViewBinding, which fills the target's twelve view fields from
 * source right away.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SeniorPreviewLinkPage_ViewBinder implements ViewBinder<SeniorPreviewLinkPage> {
  @Override
  public Unbinder bind(Finder finder, SeniorPreviewLinkPage target, Object source) {
    return new SeniorPreviewLinkPage_ViewBinding<>(target, finder, source);
  }
}
