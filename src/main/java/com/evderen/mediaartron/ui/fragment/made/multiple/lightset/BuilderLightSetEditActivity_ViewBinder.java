/*
 * Creates the binding for BuilderLightSetEditActivity. bind passes the target, the finder and the
 * view source to the binding's constructor, which does all the lookups.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuilderLightSetEditActivity_ViewBinder implements ViewBinder<BuilderLightSetEditActivity> {
  @Override
  public Unbinder bind(Finder finder, BuilderLightSetEditActivity target, Object source) {
    return new BuilderLightSetEditActivity_ViewBinding<>(target, finder, source);
  }
}
