/*
 * Creates the binding for LightSetEditContentItemFragment. bind passes the target, the finder and
 * the view source to the binding's constructor, which performs the lookups.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LightSetEditContentItemFragment_ViewBinder implements ViewBinder<LightSetEditContentItemFragment> {
  @Override
  public Unbinder bind(Finder finder, LightSetEditContentItemFragment target, Object source) {
    return new LightSetEditContentItemFragment_ViewBinding<>(target, finder, source);
  }
}
