/*
 * Butter Knife view binder for DeskCalendarPreviewFragmentNew: bind builds the matching
 * _ViewBinding from the target, finder and source and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeskCalendarPreviewFragmentNew_ViewBinder implements ViewBinder<DeskCalendarPreviewFragmentNew> {
  @Override
  public Unbinder bind(Finder finder, DeskCalendarPreviewFragmentNew target, Object source) {
    return new DeskCalendarPreviewFragmentNew_ViewBinding<>(target, finder, source);
  }
}
