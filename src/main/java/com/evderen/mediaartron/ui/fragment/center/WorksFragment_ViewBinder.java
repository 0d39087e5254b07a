/*
 * Butter Knife entry point: bind creates a WorksFragment_ViewBinding, which fills the view fields,
 * and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorksFragment_ViewBinder implements ViewBinder<WorksFragment> {
  @Override
  public Unbinder bind(Finder finder, WorksFragment target, Object source) {
    return new WorksFragment_ViewBinding<>(target, finder, source);
  }
}
