/*
 * Creates the binding that fills a MultipleGraphsActivity's view fields from the given source.
 */
package com.evderen.mediaartron.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MultipleGraphsActivity_ViewBinder implements ViewBinder<MultipleGraphsActivity> {
  @Override
  public Unbinder bind(Finder finder, MultipleGraphsActivity target, Object source) {
    return new MultipleGraphsActivity_ViewBinding<>(target, finder, source);
  }
}
