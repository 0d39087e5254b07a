/*
 * Looks up the two views the read fragment needs and assigns them to its fields, failing if either
 * is missing from the layout. unbind nulls both fields and then rejects any second call.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.book.LightSetPageFlipView;

public class LightSetReadFragment_ViewBinding<T extends LightSetReadFragment> implements Unbinder {
  protected T target;

  public LightSetReadFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mVFront = finder.findRequiredView(source, R.id.lightSetReadFragment_fl_center, "field 'mVFront'");
    target.mPageFlipView = finder.findRequiredViewAsType(source, R.id.lightSetReadFragment_surface_book, "field 'mPageFlipView'", LightSetPageFlipView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled last, so a repeated unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVFront = null;
    target.mPageFlipView = null;

    this.target = null;
  }
}
