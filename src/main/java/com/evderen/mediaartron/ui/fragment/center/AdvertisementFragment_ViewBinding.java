/*
 * Sets AdvertisementFragment's mAdverWeb to the WebView found under AdvertisementFragment_web in
 * source, and unbind sets it back to null.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class AdvertisementFragment_ViewBinding<T extends AdvertisementFragment> implements Unbinder {
  protected T target;

  public AdvertisementFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mAdverWeb = finder.findRequiredViewAsType(source, R.id.AdvertisementFragment_web, "field 'mAdverWeb'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: the first unbind nulls it, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAdverWeb = null;

    this.target = null;
  }
}
