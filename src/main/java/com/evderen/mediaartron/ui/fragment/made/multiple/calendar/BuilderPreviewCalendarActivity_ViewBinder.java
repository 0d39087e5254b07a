/*
 * Butter Knife ViewBinder for BuilderPreviewCalendarActivity: bind builds a
 * BuilderPreviewCalendarActivity_ViewBinding from the activity, Finder and source, and returns it
 * as the Unbinder used to release the views.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuilderPreviewCalendarActivity_ViewBinder implements ViewBinder<com.evderen.mediaartron.ui.fragment.made.multiple.calendar.BuilderPreviewCalendarActivity> {
  @Override
  public Unbinder bind(Finder finder,
      com.evderen.mediaartron.ui.fragment.made.multiple.calendar.BuilderPreviewCalendarActivity target,
      Object source) {
    return new com.evderen.mediaartron.ui.fragment.made.multiple.calendar.BuilderPreviewCalendarActivity_ViewBinding(target, finder, source);
  }
}
