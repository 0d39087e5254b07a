/*
 * Creates the view binding for a VoyageEditLeftMenuFragment, passing the target, finder and source
 * unchanged to its constructor.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.voyage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoyageEditLeftMenuFragment_ViewBinder implements ViewBinder<VoyageEditLeftMenuFragment> {
  @Override
  public Unbinder bind(Finder finder, VoyageEditLeftMenuFragment target, Object source) {
    return new VoyageEditLeftMenuFragment_ViewBinding<>(target, finder, source);
  }
}
