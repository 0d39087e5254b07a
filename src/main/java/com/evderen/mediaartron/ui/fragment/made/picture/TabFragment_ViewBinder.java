/*
 * Lets ButterKnife bind TabFragment's views by returning a TabFragment_ViewBinding for each bind
 * call.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TabFragment_ViewBinder implements ViewBinder<com.evderen.mediaartron.ui.fragment.made.picture.TabFragment> {
  @Override
  public Unbinder bind(Finder finder, com.evderen.mediaartron.ui.fragment.made.picture.TabFragment target, Object source) {
    // A new binding is made per call; it fills the target's view fields at once.
    return new TabFragment_ViewBinding<>(target, finder, source);
  }
}
