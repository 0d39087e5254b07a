/*
 * Hands ButterKnife a PaperbackEditContentItemFragmentNew_ViewBinding for the fragment, which
 * fills its thirteen view fields and is returned as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.paperback;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PaperbackEditContentItemFragmentNew_ViewBinder implements ViewBinder<PaperbackEditContentItemFragmentNew> {
  @Override
  public Unbinder bind(Finder finder, PaperbackEditContentItemFragmentNew target, Object source) {
    return new PaperbackEditContentItemFragmentNew_ViewBinding<>(target, finder, source);
  }
}
