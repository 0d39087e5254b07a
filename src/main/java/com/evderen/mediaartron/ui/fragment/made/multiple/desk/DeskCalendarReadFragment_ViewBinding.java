/*
 * Finds the four views of DeskCalendarReadFragment by id in the given source and writes them into
 * the fragment's fields. Each lookup is required, so a missing id or a view of the wrong type
 * throws. unbind sets those fields and the stored target to null.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

import se.emilsjolander.flipview.FlipView;

public class DeskCalendarReadFragment_ViewBinding<T extends DeskCalendarReadFragment> implements Unbinder {
  protected T target;

  public DeskCalendarReadFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mFlipView = finder.findRequiredViewAsType(source, R.id.DeskCalendarReadFragment_fv, "field 'mFlipView'", FlipView.class);
    target.mIvTop = finder.findRequiredViewAsType(source, R.id.DeskCalendarReadFragment_iv_top, "field 'mIvTop'", ImageView.class);
    target.mIvBottom = finder.findRequiredViewAsType(source, R.id.DeskCalendarReadFragment_iv_bottom, "field 'mIvBottom'", ImageView.class);
    target.mContainer = finder.findRequiredViewAsType(source, R.id.DeskCalendarReadFragment_container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so each binding may be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFlipView = null;
    target.mIvTop = null;
    target.mIvBottom = null;
    target.mContainer = null;

    this.target = null;
  }
}
