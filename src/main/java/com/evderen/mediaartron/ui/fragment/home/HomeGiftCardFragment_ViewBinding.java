/*
 * Gives HomeGiftCardFragment its container FrameLayout from source, and unbind clears that field
 * and the target.
 */
package com.evderen.mediaartron.ui.fragment.home;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class HomeGiftCardFragment_ViewBinding<T extends HomeGiftCardFragment> implements Unbinder {
  protected T target;

  public HomeGiftCardFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The lookup is required: without a FrameLayout under this id the constructor throws.
    target.mFlContainer = finder.findRequiredViewAsType(source, R.id.HomeGiftCardFragment_fl_container, "field 'mFlContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFlContainer = null;

    this.target = null;
  }
}
