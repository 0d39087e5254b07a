/*
 * Lets ButterKnife bind the activity: bind passes the target, finder and source to a new
 * LightSetEditActivity_ViewBinding and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the ButterKnife binding for LightSetEditActivity.
 */
public final class LightSetEditActivity_ViewBinder implements ViewBinder<LightSetEditActivity> {
  @Override
  public Unbinder bind(Finder finder, LightSetEditActivity target, Object source) {
    return new LightSetEditActivity_ViewBinding<>(target, finder, source);
  }
}
