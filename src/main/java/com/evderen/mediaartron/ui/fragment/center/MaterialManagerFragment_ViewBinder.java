/*
 * Creates a MaterialManagerFragment_ViewBinding for the fragment, which does all view lookups in
 * its constructor and is returned as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MaterialManagerFragment_ViewBinder implements ViewBinder<MaterialManagerFragment> {
  @Override
  public Unbinder bind(Finder finder, MaterialManagerFragment target, Object source) {
    return new MaterialManagerFragment_ViewBinding<>(target, finder, source);
  }
}
