/*
 * Connects AddVideoFragment to ButterKnife by building an AddVideoFragment_ViewBinding for the
 * given target and view source.
 */
package com.evderen.mediaartron.ui.fragment.made;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddVideoFragment_ViewBinder implements ViewBinder<AddVideoFragment> {
  @Override
  public Unbinder bind(Finder finder, AddVideoFragment target, Object source) {
    return new AddVideoFragment_ViewBinding<>(target, finder, source);
  }
}
