/*
 * Butter Knife entry point for SeniorReadFragment: bind hands the lookups to a new
 * SeniorReadFragment_ViewBinding and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SeniorReadFragment_ViewBinder implements ViewBinder<SeniorReadFragment> {
  @Override
  public Unbinder bind(Finder finder, SeniorReadFragment target, Object source) {
    return new SeniorReadFragment_ViewBinding<>(target, finder, source);
  }
}
