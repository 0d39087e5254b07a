/*
 * Lets ButterKnife bind WorksFinishDetailFragment's views by creating a
 * WorksFinishDetailFragment_ViewBinding for the given source.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorksFinishDetailFragment_ViewBinder implements ViewBinder<WorksFinishDetailFragment> {
    @Override
    public Unbinder bind(Finder finder, WorksFinishDetailFragment target, Object source) {
        return new WorksFinishDetailFragment_ViewBinding<>(target, finder, source);
    }
}
