/*
 * Butter Knife entry point for CustomMadeLinkPage: bind passes the finder, target and source to a
 * new CustomMadeLinkPage_ViewBinding, and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CustomMadeLinkPage_ViewBinder implements ViewBinder<CustomMadeLinkPage> {
  @Override public Unbinder bind(Finder finder, CustomMadeLinkPage target, Object source) {
    return new CustomMadeLinkPage_ViewBinding<>(target, finder, source);
  }
}
