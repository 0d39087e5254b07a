/*
 * Lets ButterKnife bind a PaperbackPreviewFragmentNew by creating its matching _ViewBinding, which
 * is returned as the Unbinder the caller later uses to release the views.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.paperback;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PaperbackPreviewFragmentNew_ViewBinder implements ViewBinder<PaperbackPreviewFragmentNew> {
  @Override
  public Unbinder bind(Finder finder, PaperbackPreviewFragmentNew target, Object source) {
    return new PaperbackPreviewFragmentNew_ViewBinding<>(target, finder, source);
  }
}
