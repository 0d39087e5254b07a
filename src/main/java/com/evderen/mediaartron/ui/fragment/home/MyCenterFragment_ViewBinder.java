/*
 * Entry point for binding: bind creates a MyCenterFragment_ViewBinding that fills the target's
 * view fields from source and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCenterFragment_ViewBinder implements ViewBinder<MyCenterFragment> {
  @Override public Unbinder bind(Finder finder, MyCenterFragment target, Object source) {
    return new MyCenterFragment_ViewBinding<>(target, finder, source);
  }
}
