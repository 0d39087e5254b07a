/*
 * Binds the fragment's views by creating a WorksDraftContentFragment_ViewBinding from the target,
 * finder and source that ButterKnife passes in.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorksDraftContentFragment_ViewBinder implements ViewBinder<WorksDraftContentFragment> {
  @Override
  public Unbinder bind(final Finder finder, final WorksDraftContentFragment target, Object source) {
    return new WorksDraftContentFragment_ViewBinding<>(target, finder, source);
  }
}
