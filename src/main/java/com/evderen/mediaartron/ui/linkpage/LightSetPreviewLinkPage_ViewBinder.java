/*
 * Hands the Finder, target page and source to a new LightSetPreviewLinkPage_ViewBinding and
 * returns it as the Unbinder that later releases the binding.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LightSetPreviewLinkPage_ViewBinder implements ViewBinder<LightSetPreviewLinkPage> {
  @Override
  public Unbinder bind(Finder finder, LightSetPreviewLinkPage target, Object source) {
    return new LightSetPreviewLinkPage_ViewBinding<>(target, finder, source);
  }
}
