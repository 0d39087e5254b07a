/*
 * Supplies the binder for BuilderEditDeskCalendarActivity. Its bind method creates a
 * BuilderEditDeskCalendarActivity_ViewBinding, which looks up the views from the finder and source
 * and is returned as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuilderEditDeskCalendarActivity_ViewBinder implements ViewBinder<com.evderen.mediaartron.ui.fragment.made.multiple.desk.BuilderEditDeskCalendarActivity> {
    @Override
    public Unbinder bind(Finder finder, com.evderen.mediaartron.ui.fragment.made.multiple.desk.BuilderEditDeskCalendarActivity target, Object source) {
        return new BuilderEditDeskCalendarActivity_ViewBinding<>(target, finder, source);
    }
}
