/*
 * Looks up the front view and the page flip view in the given source, stores them in the
 * fragment's fields, and clears those fields again on unbind.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.babytime;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.book.BabyTimePageFlipView;

public class BabyTimeReadFragment_ViewBinding<T extends BabyTimeReadFragment> implements Unbinder {
  protected T target;

  /**
   * Both lookups are required, so a layout missing either id fails here instead of leaving a null
   * field.
   */
  public BabyTimeReadFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mVFront = finder.findRequiredView(source, R.id.babyTimeReadFragment_fl_center, "field 'mVFront'");
    target.mPageFlipView = finder.findRequiredViewAsType(source, R.id.babyTimeReadFragment_surface_book, "field 'mPageFlipView'", BabyTimePageFlipView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVFront = null;
    target.mPageFlipView = null;

    this.target = null;
  }
}
