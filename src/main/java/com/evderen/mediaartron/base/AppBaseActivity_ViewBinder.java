/*
 * Butterknife view binder that binds an AppBaseActivity target by creating an
 * AppBaseActivity_ViewBinding from the given finder and source.
 */
package com.evderen.mediaartron.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppBaseActivity_ViewBinder implements ViewBinder<AppBaseActivity> {
  @Override
  public Unbinder bind(Finder finder, AppBaseActivity target, Object source) {
    return new AppBaseActivity_ViewBinding<>(target, finder, source);
  }
}
