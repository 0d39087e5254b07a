/*
 * Lets Butter Knife bind the left menu fragment: bind wraps the fragment, finder and source in a
 * new BabyTimeEditLeftMenuFragment_ViewBinding, which is the Unbinder it returns.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.babytime;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BabyTimeEditLeftMenuFragment_ViewBinder implements ViewBinder<BabyTimeEditLeftMenuFragment> {
  @Override
  public Unbinder bind(Finder finder, BabyTimeEditLeftMenuFragment target, Object source) {
    return new BabyTimeEditLeftMenuFragment_ViewBinding<>(target,finder, source);
  }
}
