/*
 * Butter Knife view binder for DeskCalendarNormalFragmentNew: bind creates the matching
 * _ViewBinding from the target, finder and source and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeskCalendarNormalFragmentNew_ViewBinder implements ViewBinder<DeskCalendarNormalFragmentNew> {
  @Override
  public Unbinder bind(Finder finder, DeskCalendarNormalFragmentNew target, Object source) {
    return new DeskCalendarNormalFragmentNew_ViewBinding<>(target, finder, source);
  }
}
