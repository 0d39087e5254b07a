/*
 * Butter Knife entry point for BaseMultipleFragment: bind returns a new
 * BaseMultipleFragment_ViewBinding, whose constructor assigns the pager view to the target.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseMultipleFragment_ViewBinder implements ViewBinder<BaseMultipleFragment> {
  @Override public Unbinder bind(Finder finder, BaseMultipleFragment target,
      Object source) {
    return new BaseMultipleFragment_ViewBinding<>(target, finder, source);
  }
}
