/*
 * Sets the fragment's front view and page-flip view from the layout on construction and clears
 * both on unbind. A second unbind throws, because target is already null.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.book.SeniorPageFlipView;

public class SeniorReadFragment_ViewBinding<T extends SeniorReadFragment> implements Unbinder {
  protected T target;

  public SeniorReadFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mVFront = finder.findRequiredView(source, R.id.VoyageReadFragment_fl_center, "field 'mVFront'");
    // This lookup fails if the id is missing or the view is not a SeniorPageFlipView.
    target.mPageFlipView = finder.findRequiredViewAsType(source, R.id.VoyageReadFragment_surface_book, "field 'mPageFlipView'", SeniorPageFlipView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVFront = null;
    target.mPageFlipView = null;

    this.target = null;
  }
}
