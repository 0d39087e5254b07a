/*
 * Builds a CustomVerticalFragment_ViewBinding for the given fragment, finder and view source,
 * returning it as the Unbinder that later clears the pager field.
 */
package com.evderen.mediaartron.ui.fragment.made.single;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CustomVerticalFragment_ViewBinder implements ViewBinder<CustomVerticalFragment> {
  @Override
  public Unbinder bind(Finder finder, CustomVerticalFragment target, Object source) {
    return new CustomVerticalFragment_ViewBinding<>(target, finder, source);
  }
}
