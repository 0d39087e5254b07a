/*
 * Lets ButterKnife bind WorksFinishFragment's views by creating a WorksFinishFragment_ViewBinding
 * for the given source.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorksFinishFragment_ViewBinder implements ViewBinder<WorksFinishFragment> {
    @Override
    public Unbinder bind(Finder finder, WorksFinishFragment target, Object source) {
        return new WorksFinishFragment_ViewBinding<>(target, finder, source);
    }
}
