/*
 * ButterKnife factory for GoodParamDialogFragment: it creates the binding that fills the view
 * fields and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.v2.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodParamDialogFragment_ViewBinder implements ViewBinder<GoodParamDialogFragment> {
  @Override
  public Unbinder bind(Finder finder,
      GoodParamDialogFragment target, Object source) {
    return new GoodParamDialogFragment_ViewBinding<>(target, finder, source);
  }
}
