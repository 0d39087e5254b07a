/*
 * Creates a DeskCalendarReadFragment_ViewBinding for the fragment and source, which assigns its
 * views; the returned Unbinder clears them again.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeskCalendarReadFragment_ViewBinder implements ViewBinder<DeskCalendarReadFragment> {
  @Override
  public Unbinder bind(Finder finder, DeskCalendarReadFragment target, Object source) {
    return new DeskCalendarReadFragment_ViewBinding<>(target, finder, source);
  }
}
