/*
 * Returns a SeniorContentLinkPage_ViewBinding, which fills the target's view fields from source as
 * soon as it is built.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SeniorContentLinkPage_ViewBinder implements ViewBinder<SeniorContentLinkPage> {
  @Override
  public Unbinder bind(Finder finder, SeniorContentLinkPage target, Object source) {
    return new SeniorContentLinkPage_ViewBinding<>(target, finder, source);
  }
}
