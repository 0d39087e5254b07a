/*
 * Butter Knife ViewBinder for BabyTimeReadFragment: bind creates a
 * BabyTimeReadFragment_ViewBinding for the given fragment, Finder and source, and returns it so
 * the caller can later unbind the views.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.babytime;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BabyTimeReadFragment_ViewBinder implements ViewBinder<com.evderen.mediaartron.ui.fragment.made.multiple.babytime.BabyTimeReadFragment> {
  @Override
  public Unbinder bind(Finder finder,
      com.evderen.mediaartron.ui.fragment.made.multiple.babytime.BabyTimeReadFragment target,
      Object source) {
    return new com.evderen.mediaartron.ui.fragment.made.multiple.babytime.BabyTimeReadFragment_ViewBinding(target, finder, source);
  }
}
