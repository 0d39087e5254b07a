/*
 * Fills CalendarReadFragment's FlipView and content FrameLayout fields by id when constructed,
 * failing if either view is missing or of the wrong type, and clears both fields on unbind.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

import se.emilsjolander.flipview.FlipView;

public class CalendarReadFragment_ViewBinding<T extends CalendarReadFragment> implements Unbinder {
  protected T target;

  public CalendarReadFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mFlipView = finder.findRequiredViewAsType(source, R.id.CalendarReadFragment_fv, "field 'mFlipView'", FlipView.class);
    target.mContent = finder.findRequiredViewAsType(source, R.id.CalendarReadFragment_fl_content, "field 'mContent'", FrameLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFlipView = null;
    target.mContent = null;

    this.target = null;
  }
}
