/*
 * Gives ButterKnife a binder for the calendar page: bind just wraps target, finder and source in a
 * new ArtDeskCalendarLinkPage_ViewBinding.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ArtDeskCalendarLinkPage_ViewBinder implements ViewBinder<ArtDeskCalendarLinkPage> {
  @Override
  public Unbinder bind(Finder finder, ArtDeskCalendarLinkPage target, Object source) {
    return new ArtDeskCalendarLinkPage_ViewBinding<>(target, finder, source);
  }
}
