/*
 * Butter Knife entry point that builds a SelectionFragment_ViewBinding to fill and later clear the
 * fragment's four image views.
 */
package com.evderen.mediaartron.ui.fragment.made.single;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectionFragment_ViewBinder implements ViewBinder<SelectionFragment> {
  @Override
  public Unbinder bind(Finder finder, SelectionFragment target, Object source) {
    return new SelectionFragment_ViewBinding<>(target, finder, source);
  }
}
