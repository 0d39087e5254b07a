/*
 * Hands ButterKnife a binder for VoyageContentBottomLinkPage, creating the binding object that
 * fills its view fields and later clears them.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoyageContentBottomLinkPage_ViewBinder implements ViewBinder<VoyageContentBottomLinkPage> {
  @Override
  public Unbinder bind(Finder finder, VoyageContentBottomLinkPage target, Object source) {
    return new VoyageContentBottomLinkPage_ViewBinding<>(target, finder, source);
  }
}
