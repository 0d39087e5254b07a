/*
 * Butter Knife view binder: bind creates a WorksDraftFragment_ViewBinding from the fragment,
 * finder and source.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorksDraftFragment_ViewBinder implements ViewBinder<WorksDraftFragment> {
  @Override
  public Unbinder bind(Finder finder, WorksDraftFragment target, Object source) {
    return new WorksDraftFragment_ViewBinding<>(target, finder, source);
  }
}
