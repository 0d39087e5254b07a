/*
 * Lets ButterKnife bind a DeskCalendarEditContentItemFragmentNew by creating a
 * DeskCalendarEditContentItemFragmentNew_ViewBinding from the finder, the target fragment and the
 * source; that object is returned as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeskCalendarEditContentItemFragmentNew_ViewBinder implements ViewBinder<com.evderen.mediaartron.ui.fragment.made.multiple.desk.DeskCalendarEditContentItemFragmentNew> {
  @Override
  public Unbinder bind(Finder finder, com.evderen.mediaartron.ui.fragment.made.multiple.desk.DeskCalendarEditContentItemFragmentNew target, Object source) {
    return new DeskCalendarEditContentItemFragmentNew_ViewBinding<>(target, finder, source);
  }
}
