/*
 * Hands ButterKnife a binder for VoyageContentLinkPage, creating the binding that fills its view
 * fields and later clears them.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoyageContentLinkPage_ViewBinder implements ViewBinder<VoyageContentLinkPage> {
  @Override
  public Unbinder bind(Finder finder, VoyageContentLinkPage target, Object source) {
    return new VoyageContentLinkPage_ViewBinding<>(target, finder, source);
  }
}
