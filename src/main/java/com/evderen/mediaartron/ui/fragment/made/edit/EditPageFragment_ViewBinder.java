/*
 * Butter Knife entry point for EditPageFragment: bind wraps the target and view source in a new
 * EditPageFragment_ViewBinding, which does the lookups.
 */
package com.evderen.mediaartron.ui.fragment.made.edit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditPageFragment_ViewBinder implements ViewBinder<EditPageFragment> {
  @Override public Unbinder bind(Finder finder, EditPageFragment target,
      Object source) {
    return new EditPageFragment_ViewBinding<>(target, finder, source);
  }
}
