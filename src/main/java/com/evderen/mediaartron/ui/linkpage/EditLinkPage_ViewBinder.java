/*
 * Creates the binding that fills an EditLinkPage's three view fields from a source through a
 * Finder and returns it as the Unbinder that clears them.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditLinkPage_ViewBinder implements ViewBinder<EditLinkPage> {
  @Override
  public Unbinder bind(Finder finder, EditLinkPage target, Object source) {
    return new EditLinkPage_ViewBinding<>(target, finder, source);
  }
}
