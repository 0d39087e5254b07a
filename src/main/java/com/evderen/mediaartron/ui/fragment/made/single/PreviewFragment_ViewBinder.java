/*
 * Builds a PreviewFragment_ViewBinding for the given fragment, finder and view source, returned as
 * the Unbinder that clears its views.
 */
package com.evderen.mediaartron.ui.fragment.made.single;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PreviewFragment_ViewBinder implements ViewBinder<PreviewFragment> {
  @Override
  public Unbinder bind(Finder finder, PreviewFragment target, Object source) {
    return new PreviewFragment_ViewBinding<>(target, finder, source);
  }
}
