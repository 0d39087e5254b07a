/*
 * Butter Knife binder for WorksFinishContentFragment: bind creates a
 * WorksFinishContentFragment_ViewBinding for the target and returns it as the Unbinder that
 * releases those bindings.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class WorksFinishContentFragment_ViewBinder implements ViewBinder<WorksFinishContentFragment> {
  @Override
  public Unbinder bind(Finder finder, WorksFinishContentFragment target, Object source) {
    return new WorksFinishContentFragment_ViewBinding<>(target, finder, source);
  }
}
