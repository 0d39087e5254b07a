/*
 * Lets ButterKnife bind a BuilderEditActivity by creating its BuilderEditActivity_ViewBinding,
 * whose unbind later clears the fields and the confirm listener.
 */
package com.evderen.mediaartron.ui.v2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuilderEditActivity_ViewBinder implements ViewBinder<BuilderEditActivity> {
  @Override
  public Unbinder bind(Finder finder, BuilderEditActivity target, Object source) {
    return new BuilderEditActivity_ViewBinding<>(target, finder, source);
  }
}
