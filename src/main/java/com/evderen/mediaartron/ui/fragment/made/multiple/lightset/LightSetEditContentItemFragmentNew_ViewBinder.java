/*
 * Creates the binding for LightSetEditContentItemFragmentNew. bind passes the target, the finder
 * and the view source to the binding's constructor, which performs all the lookups.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LightSetEditContentItemFragmentNew_ViewBinder implements ViewBinder<LightSetEditContentItemFragmentNew> {
  @Override
  public Unbinder bind(Finder finder, LightSetEditContentItemFragmentNew target, Object source) {
    return new LightSetEditContentItemFragmentNew_ViewBinding<>(target, finder, source);
  }
}
