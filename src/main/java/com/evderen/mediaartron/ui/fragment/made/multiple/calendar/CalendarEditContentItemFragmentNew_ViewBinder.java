/*
 * Butter Knife entry point for CalendarEditContentItemFragmentNew: bind creates the binding that
 * fills the fragment's view fields from source and returns it as the Unbinder that clears them
 * later.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CalendarEditContentItemFragmentNew_ViewBinder
        implements ViewBinder<CalendarEditContentItemFragmentNew> {
    @Override
    public Unbinder bind(Finder finder, CalendarEditContentItemFragmentNew target, Object source) {
        return new CalendarEditContentItemFragmentNew_ViewBinding<>(target, finder, source);
    }
}
