/*
 * Binds mVFront, as a plain View from VoyageReadFragment_fl_center, and mPageFlipView, cast to
 * PageFlipView from VoyageReadFragment_surface_book, into the fragment; unbind nulls both and then
 * the stored target.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.voyage;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.book.PageFlipView;

public class VoyageReadFragment_ViewBinding<T extends VoyageReadFragment> implements Unbinder {
  protected T target;

  public VoyageReadFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mVFront = finder.findRequiredView(source, R.id.VoyageReadFragment_fl_center, "field 'mVFront'");
    target.mPageFlipView = finder.findRequiredViewAsType(source, R.id.VoyageReadFragment_surface_book, "field 'mPageFlipView'", PageFlipView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVFront = null;
    target.mPageFlipView = null;

    this.target = null;
  }
}
