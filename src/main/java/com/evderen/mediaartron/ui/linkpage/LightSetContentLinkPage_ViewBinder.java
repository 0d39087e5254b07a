/*
 * Returns a LightSetContentLinkPage_ViewBinding that fills the page's eight view fields from the
 * source through the Finder and clears them on unbind.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LightSetContentLinkPage_ViewBinder implements ViewBinder<LightSetContentLinkPage> {
  @Override
  public Unbinder bind(Finder finder, LightSetContentLinkPage target, Object source) {
    return new LightSetContentLinkPage_ViewBinding<>(target, finder, source);
  }
}
