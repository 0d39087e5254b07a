/*
 * Butter Knife entry point for CalendarNormalFragmentNew: bind wraps the fragment and source in a
 * new binding, returned as the Unbinder that clears its views later.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CalendarNormalFragmentNew_ViewBinder
        implements ViewBinder<CalendarNormalFragmentNew> {
    @Override
    public Unbinder bind(Finder finder, CalendarNormalFragmentNew target, Object source) {
        return new CalendarNormalFragmentNew_ViewBinding<>(target, finder, source);
    }
}
