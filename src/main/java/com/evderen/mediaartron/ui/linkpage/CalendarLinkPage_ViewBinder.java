/*
 * Butter Knife entry point for CalendarLinkPage: bind builds a CalendarLinkPage_ViewBinding, which
 * fills the page's view fields, and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CalendarLinkPage_ViewBinder implements ViewBinder<CalendarLinkPage> {
  @Override public Unbinder bind(Finder finder, CalendarLinkPage target, Object source) {
    return new CalendarLinkPage_ViewBinding<>(target, finder, source);
  }
}
