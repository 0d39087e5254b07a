/*
 * ButterKnife entry point that binds a PictureSelectionFragmentNew by creating its view binding
 * from the given finder and source.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PictureSelectionFragmentNew_ViewBinder implements ViewBinder<PictureSelectionFragmentNew> {
  @Override
  public Unbinder bind(Finder finder, PictureSelectionFragmentNew target, Object source) {
    return new PictureSelectionFragmentNew_ViewBinding<>(target, finder, source);
  }
}
