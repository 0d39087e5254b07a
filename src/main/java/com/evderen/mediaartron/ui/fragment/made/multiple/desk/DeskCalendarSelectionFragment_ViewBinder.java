/*
 * Creates a DeskCalendarSelectionFragment_ViewBinding for the fragment and source, which assigns
 * its views; the returned Unbinder clears them.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeskCalendarSelectionFragment_ViewBinder implements ViewBinder<DeskCalendarSelectionFragment> {
  @Override
  public Unbinder bind(Finder finder, DeskCalendarSelectionFragment target, Object source) {
    return new DeskCalendarSelectionFragment_ViewBinding<>(target, finder, source);
  }
}
