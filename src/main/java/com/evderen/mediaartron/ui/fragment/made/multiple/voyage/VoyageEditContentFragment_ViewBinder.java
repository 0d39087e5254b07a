/*
 * Butter Knife entry point for VoyageEditContentFragment: bind creates and returns a
 * VoyageEditContentFragment_ViewBinding, whose constructor does the view lookups.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.voyage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoyageEditContentFragment_ViewBinder implements ViewBinder<VoyageEditContentFragment> {
  @Override
  public Unbinder bind(Finder finder, VoyageEditContentFragment target, Object source) {
    return new VoyageEditContentFragment_ViewBinding<>(target, finder, source);
  }
}
