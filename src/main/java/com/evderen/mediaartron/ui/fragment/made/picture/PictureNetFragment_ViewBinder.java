/*
 * Butter Knife binder for PictureNetFragment that returns a new PictureNetFragment_ViewBinding for
 * each bind call, passing target, finder and source through.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PictureNetFragment_ViewBinder implements ViewBinder<PictureNetFragment> {
  @Override
  public Unbinder bind(Finder finder, PictureNetFragment target, Object source) {
    return new PictureNetFragment_ViewBinding<>(target, finder, source);
  }
}
