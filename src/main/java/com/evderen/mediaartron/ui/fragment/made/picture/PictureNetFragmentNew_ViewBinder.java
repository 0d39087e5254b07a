/*
 * Butter Knife binder for PictureNetFragmentNew; each bind call returns a new
 * PictureNetFragmentNew_ViewBinding, which does the actual view lookups.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PictureNetFragmentNew_ViewBinder implements ViewBinder<PictureNetFragmentNew> {
  @Override
  public Unbinder bind(Finder finder, PictureNetFragmentNew target, Object source) {
    return new PictureNetFragmentNew_ViewBinding<>(target, finder, source);
  }
}
