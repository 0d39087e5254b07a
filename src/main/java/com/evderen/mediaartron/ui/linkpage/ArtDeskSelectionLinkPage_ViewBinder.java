/*
 * Gives ButterKnife a binder for the selection page: bind wraps target, finder and source in a new
 * ArtDeskSelectionLinkPage_ViewBinding.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ArtDeskSelectionLinkPage_ViewBinder implements ViewBinder<ArtDeskSelectionLinkPage> {
  @Override
  public Unbinder bind(Finder finder, ArtDeskSelectionLinkPage target, Object source) {
    return new ArtDeskSelectionLinkPage_ViewBinding<>(target, finder, source);
  }
}
