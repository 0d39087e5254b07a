/*
 * Butter Knife entry point for BabyTimeContentItemFragment: bind creates a
 * BabyTimeContentItemFragment_ViewBinding that fills the fragment's eleven view fields from the
 * given source.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.babytime;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BabyTimeContentItemFragment_ViewBinder implements ViewBinder<BabyTimeContentItemFragment> {
  @Override public Unbinder bind(Finder finder, BabyTimeContentItemFragment target,
      Object source) {
    return new BabyTimeContentItemFragment_ViewBinding<>(target, finder, source);
  }
}
