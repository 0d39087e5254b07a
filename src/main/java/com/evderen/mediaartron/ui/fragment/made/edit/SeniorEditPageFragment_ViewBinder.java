/*
 * Butter Knife entry point for SeniorEditPageFragment: bind hands the target and source to a new
 * SeniorEditPageFragment_ViewBinding, which performs the view lookups.
 */
package com.evderen.mediaartron.ui.fragment.made.edit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SeniorEditPageFragment_ViewBinder implements ViewBinder<SeniorEditPageFragment> {
  @Override public Unbinder bind(Finder finder, SeniorEditPageFragment target,
      Object source) {
    return new SeniorEditPageFragment_ViewBinding<>(target, finder, source);
  }
}
