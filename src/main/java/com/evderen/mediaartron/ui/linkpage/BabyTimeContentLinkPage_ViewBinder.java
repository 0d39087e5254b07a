/*
 * Gives ButterKnife a binder for the baby-time page: bind wraps target, finder and source in a new
 * BabyTimeContentLinkPage_ViewBinding.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BabyTimeContentLinkPage_ViewBinder implements ViewBinder<BabyTimeContentLinkPage> {
  @Override
  public Unbinder bind(Finder finder, BabyTimeContentLinkPage target, Object source) {
    return new BabyTimeContentLinkPage_ViewBinding<>(target, finder, source);
  }
}
