/*
 * Supplies the binder for BuilderPreviewDeskCalendarActivity. Its bind method wraps the target,
 * finder and source in a BuilderPreviewDeskCalendarActivity_ViewBinding, which is returned as the
 * Unbinder that later releases those views.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuilderPreviewDeskCalendarActivity_ViewBinder implements ViewBinder<com.evderen.mediaartron.ui.fragment.made.multiple.desk.BuilderPreviewDeskCalendarActivity> {
    @Override
    public Unbinder bind(Finder finder, com.evderen.mediaartron.ui.fragment.made.multiple.desk.BuilderPreviewDeskCalendarActivity target, Object source) {
        return new BuilderPreviewDeskCalendarActivity_ViewBinding<>(target, finder, source);
    }
}
