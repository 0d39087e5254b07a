/*
 * Connects ButterKnife to BuilderEditLinkPage by creating the ViewBinding that fills and later
 * clears its fields.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuilderEditLinkPage_ViewBinder implements ViewBinder<BuilderEditLinkPage> {
  @Override
  public Unbinder bind(Finder finder, BuilderEditLinkPage target, Object source) {
    return new BuilderEditLinkPage_ViewBinding<>(target, finder, source);
  }
}
