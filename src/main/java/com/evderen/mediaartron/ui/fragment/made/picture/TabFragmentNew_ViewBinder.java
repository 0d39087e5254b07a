/*
 * Lets ButterKnife bind TabFragmentNew's views by returning a TabFragmentNew_ViewBinding for each
 * bind call.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TabFragmentNew_ViewBinder implements ViewBinder<com.evderen.mediaartron.ui.fragment.made.picture.TabFragmentNew> {
  @Override
  public Unbinder bind(Finder finder, com.evderen.mediaartron.ui.fragment.made.picture.TabFragmentNew target, Object source) {
    // A new binding is made per call; it fills the target's view fields at once.
    return new TabFragmentNew_ViewBinding<>(target, finder, source);
  }
}
