/*
 * Butter Knife ViewBinder entry point for BabyTimePreviewFragment: bind passes the fragment, the
 * Finder and the view source straight to a new BabyTimePreviewFragment_ViewBinding, which does the
 * view lookups and is returned as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.babytime;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BabyTimePreviewFragment_ViewBinder implements ViewBinder<com.evderen.mediaartron.ui.fragment.made.multiple.babytime.BabyTimePreviewFragment> {
  @Override
  public Unbinder bind(Finder finder,
      com.evderen.mediaartron.ui.fragment.made.multiple.babytime.BabyTimePreviewFragment target,
      Object source) {
    return new com.evderen.mediaartron.ui.fragment.made.multiple.babytime.BabyTimePreviewFragment_ViewBinding(target, finder, source);
  }
}
