/*
 * Lets ButterKnife bind the activity: bind passes the target, finder and source to a new
 * BabyTimeEditActivity_ViewBinding, which does the lookups and is returned as the Unbinder.
 */
package com.evderen.mediaartron.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the ButterKnife binding for BabyTimeEditActivity.
 */
public final class BabyTimeEditActivity_ViewBinder implements ViewBinder<BabyTimeEditActivity> {
  @Override
  public Unbinder bind(Finder finder, BabyTimeEditActivity target, Object source) {
    return new BabyTimeEditActivity_ViewBinding<>(target, finder, source);
  }
}
