/*
 * Builds a CustomMadeFragment_ViewBinding for the given fragment, finder and view source; the
 * returned Unbinder later clears those view fields.
 */
package com.evderen.mediaartron.ui.fragment.made.single;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CustomMadeFragment_ViewBinder implements ViewBinder<CustomMadeFragment> {
  @Override
  public Unbinder bind(Finder finder, CustomMadeFragment target, Object source) {
    return new CustomMadeFragment_ViewBinding<>(target, finder, source);
  }
}
