/*
 * Butter Knife entry point that hands binding of a HelpFragment to HelpFragment_ViewBinding and
 * returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.general;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class HelpFragment_ViewBinder implements ViewBinder<HelpFragment> {
  @Override public Unbinder bind(Finder finder, HelpFragment target, Object source) {
    return new HelpFragment_ViewBinding<>(target, finder, source);
  }
}
