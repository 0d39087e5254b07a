/*
 * Lets ButterKnife bind a LightSetPreviewFragmentNew by creating its matching _ViewBinding, which
 * is returned as the Unbinder the caller later uses to release the views.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LightSetPreviewFragmentNew_ViewBinder implements ViewBinder<LightSetPreviewFragmentNew> {
  @Override
  public Unbinder bind(Finder finder, LightSetPreviewFragmentNew target, Object source) {
    return new LightSetPreviewFragmentNew_ViewBinding<>(target, finder, source);
  }
}
