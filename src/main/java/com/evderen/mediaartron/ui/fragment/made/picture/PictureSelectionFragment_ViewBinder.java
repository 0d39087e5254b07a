/*
 * ButterKnife entry point that binds a PictureSelectionFragment by creating its
 * PictureSelectionFragment_ViewBinding from the given finder and source.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PictureSelectionFragment_ViewBinder implements ViewBinder<PictureSelectionFragment> {
  @Override
  public Unbinder bind(Finder finder, PictureSelectionFragment target, Object source) {
    return new PictureSelectionFragment_ViewBinding<>(target, finder, source);
  }
}
