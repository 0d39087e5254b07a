/*
 * Butter Knife entry point for VoyageEditContentItemFragment: bind builds a
 * VoyageEditContentItemFragment_ViewBinding that does the lookups and returns it.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.voyage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoyageEditContentItemFragment_ViewBinder implements ViewBinder<VoyageEditContentItemFragment> {
  @Override
  public Unbinder bind(Finder finder, VoyageEditContentItemFragment target, Object source) {
    return new VoyageEditContentItemFragment_ViewBinding<>(target, finder, source);
  }
}
