/*
 * Binds HelpFragment's mWebView to the HelpFragment_web view in source; unbind drops the field and
 * the target.
 */
package com.evderen.mediaartron.ui.fragment.general;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class HelpFragment_ViewBinding<T extends HelpFragment> implements Unbinder {
  protected T target;

  public HelpFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The view must be present and be a WebView, or the constructor throws.
    target.mWebView = finder.findRequiredViewAsType(source, R.id.HelpFragment_web, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;

    this.target = null;
  }
}
