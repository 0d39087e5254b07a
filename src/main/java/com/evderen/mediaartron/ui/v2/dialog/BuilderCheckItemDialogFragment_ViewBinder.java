/*
 * Factory that ButterKnife uses for BuilderCheckItemDialogFragment: it creates the matching
 * binding, which fills the view fields and is returned as the Unbinder that later clears them.
 */
package com.evderen.mediaartron.ui.v2.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuilderCheckItemDialogFragment_ViewBinder implements ViewBinder<com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment> {
  @Override
  public Unbinder bind(Finder finder,
      com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment target, Object source) {
    return new BuilderCheckItemDialogFragment_ViewBinding<>(target, finder, source);
  }
}
