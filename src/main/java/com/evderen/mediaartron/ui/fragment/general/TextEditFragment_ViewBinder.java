/*
 * Butter Knife entry point that hands binding of a TextEditFragment to
 * TextEditFragment_ViewBinding and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.general;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class TextEditFragment_ViewBinder implements ViewBinder<TextEditFragment> {
  @Override public Unbinder bind(Finder finder, TextEditFragment target, Object source) {
    return new TextEditFragment_ViewBinding<>(target, finder, source);
  }
}
