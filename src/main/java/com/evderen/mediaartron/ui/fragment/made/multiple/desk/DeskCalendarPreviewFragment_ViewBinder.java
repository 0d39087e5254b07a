/*
 * Butter Knife view binder for DeskCalendarPreviewFragment: bind builds the matching _ViewBinding
 * from the target, finder and source and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeskCalendarPreviewFragment_ViewBinder implements ViewBinder<DeskCalendarPreviewFragment> {
  @Override
  public Unbinder bind(Finder finder, DeskCalendarPreviewFragment target, Object source) {
    return new DeskCalendarPreviewFragment_ViewBinding<>(target, finder, source);
  }
}
