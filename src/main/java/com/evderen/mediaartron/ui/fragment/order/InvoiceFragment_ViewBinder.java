/*
 * Butter Knife entry point that builds an InvoiceFragment_ViewBinding to fill and later clear the
 * fragment's six view fields.
 */
package com.evderen.mediaartron.ui.fragment.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InvoiceFragment_ViewBinder implements ViewBinder<InvoiceFragment> {
  @Override
  public Unbinder bind(Finder finder, InvoiceFragment target, Object source) {
    return new InvoiceFragment_ViewBinding<>(target, finder, source);
  }
}
