/*
 * Connects ButterKnife to BabyTimePreviewLinkPage by creating its ViewBinding, which binds the
 * views at once and is returned for later release.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BabyTimePreviewLinkPage_ViewBinder implements ViewBinder<BabyTimePreviewLinkPage> {
  @Override
  public Unbinder bind(Finder finder, BabyTimePreviewLinkPage target, Object source) {
    return new BabyTimePreviewLinkPage_ViewBinding<>(target, finder, source);
  }
}
