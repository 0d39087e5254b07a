/*
 * Supplies ButterKnife a binder whose bind call creates a LightSetEditLeftMenuFragment_ViewBinding
 * from the given target, finder and source.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LightSetEditLeftMenuFragment_ViewBinder implements ViewBinder<LightSetEditLeftMenuFragment> {
  @Override
  public Unbinder bind(Finder finder, LightSetEditLeftMenuFragment target, Object source) {
    return new LightSetEditLeftMenuFragment_ViewBinding<>(target, finder, source);
  }
}
