/*
 * Hands ButterKnife a LightSetReadFragment_ViewBinding for the fragment, which fills mVFront and
 * mPageFlipView and is returned as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LightSetReadFragment_ViewBinder implements ViewBinder<LightSetReadFragment> {
  @Override
  public Unbinder bind(Finder finder, LightSetReadFragment target, Object source) {
    return new LightSetReadFragment_ViewBinding<>(target, finder, source);
  }
}
