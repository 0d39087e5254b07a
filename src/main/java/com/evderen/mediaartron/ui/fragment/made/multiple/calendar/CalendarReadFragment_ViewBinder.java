/*
 * Gives ButterKnife a binding that, when bind is called, fills CalendarReadFragment's view fields
 * from the given source.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CalendarReadFragment_ViewBinder implements ViewBinder<CalendarReadFragment> {
  @Override public Unbinder bind(Finder finder, CalendarReadFragment target, Object source) {
    return new CalendarReadFragment_ViewBinding<>(target, finder, source);
  }
}
