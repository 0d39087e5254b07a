/*
 * Butter Knife binder for `CalendarPreviewFragment`: it binds by creating the matching
 * `_ViewBinding` from the given finder and source.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CalendarPreviewFragment_ViewBinder implements ViewBinder<CalendarPreviewFragment> {
  @Override
  public Unbinder bind(Finder finder, CalendarPreviewFragment target, Object source) {
    return new CalendarPreviewFragment_ViewBinding<>(target, finder, source);
  }
}
