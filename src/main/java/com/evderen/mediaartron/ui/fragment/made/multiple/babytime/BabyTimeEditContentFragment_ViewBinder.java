/*
 * Butter Knife entry point for BabyTimeEditContentFragment: bind returns a new
 * BabyTimeEditContentFragment_ViewBinding built from the target, the finder and the view source.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.babytime;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BabyTimeEditContentFragment_ViewBinder implements ViewBinder<BabyTimeEditContentFragment> {
  @Override public Unbinder bind(Finder finder, BabyTimeEditContentFragment target,
      Object source) {
    return new BabyTimeEditContentFragment_ViewBinding<>(target, finder, source);
  }
}
