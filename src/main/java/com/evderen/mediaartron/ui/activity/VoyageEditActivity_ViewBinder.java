/*
 * Lets ButterKnife bind a VoyageEditActivity by creating the binding object that fills its views
 * and can later clear them.
 */
package com.evderen.mediaartron.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoyageEditActivity_ViewBinder implements ViewBinder<VoyageEditActivity> {
  @Override
  public Unbinder bind(Finder finder, VoyageEditActivity target, Object source) {
    return new VoyageEditActivity_ViewBinding<>(target, finder, source);
  }
}
