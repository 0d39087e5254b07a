/*
 * Creates the binding for LightSetEditContentFragment. bind passes the target, the finder and the
 * view source to the binding's constructor, which does every lookup.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LightSetEditContentFragment_ViewBinder implements ViewBinder<LightSetEditContentFragment> {
  @Override
  public Unbinder bind(Finder finder, LightSetEditContentFragment target, Object source) {
    return new LightSetEditContentFragment_ViewBinding<>(target, finder, source);
  }
}
