/*
 * Lets ButterKnife bind a VoyagePreviewLinkPage by creating its VoyagePreviewLinkPage_ViewBinding,
 * which is returned as the Unbinder that later clears the fields.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoyagePreviewLinkPage_ViewBinder implements ViewBinder<VoyagePreviewLinkPage> {
  @Override
  public Unbinder bind(Finder finder, VoyagePreviewLinkPage target, Object source) {
    return new VoyagePreviewLinkPage_ViewBinding<>(target, finder, source);
  }
}
