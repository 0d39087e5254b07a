/*
 * Lets ButterKnife bind a BuilderPaperbackEditActivity by creating its matching _ViewBinding,
 * which is returned as the Unbinder the caller later uses to release the views.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.paperback;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuilderPaperbackEditActivity_ViewBinder implements ViewBinder<BuilderPaperbackEditActivity> {
  @Override
  public Unbinder bind(Finder finder, BuilderPaperbackEditActivity target, Object source) {
    return new BuilderPaperbackEditActivity_ViewBinding<>(target, finder, source);
  }
}
