/*
 * Butter Knife view binder for the fragment: bind creates a VoyagePreviewFragment_ViewBinding from
 * the target, finder and source.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.voyage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoyagePreviewFragment_ViewBinder implements ViewBinder<VoyagePreviewFragment> {
  @Override
  public Unbinder bind(Finder finder, VoyagePreviewFragment target, Object source) {
    return new VoyagePreviewFragment_ViewBinding<>(target, finder, source);
  }
}
