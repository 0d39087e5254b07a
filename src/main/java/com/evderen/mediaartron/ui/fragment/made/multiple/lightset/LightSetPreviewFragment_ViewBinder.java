/*
 * Lets ButterKnife bind a LightSetPreviewFragment by creating its matching _ViewBinding, which is
 * returned as the Unbinder the caller later uses to release the views.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LightSetPreviewFragment_ViewBinder implements ViewBinder<LightSetPreviewFragment> {
  @Override
  public Unbinder bind(Finder finder, LightSetPreviewFragment target, Object source) {
    return new LightSetPreviewFragment_ViewBinding<>(target, finder, source);
  }
}
