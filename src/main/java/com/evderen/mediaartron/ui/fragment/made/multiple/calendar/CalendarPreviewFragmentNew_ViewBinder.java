/*
 * Butter Knife binder for `CalendarPreviewFragmentNew`: it binds by creating the matching
 * `_ViewBinding` from the given finder and source.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CalendarPreviewFragmentNew_ViewBinder implements ViewBinder<CalendarPreviewFragmentNew> {
  @Override
  public Unbinder bind(Finder finder, CalendarPreviewFragmentNew target, Object source) {
    return new CalendarPreviewFragmentNew_ViewBinding<>(target, finder, source);
  }
}
