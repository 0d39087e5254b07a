/*
 * Sets NoLoginFragment's mTvLogin to the TextView under NoLoginFragment_tv_login in source, and
 * unbind clears it and the target.
 */
package com.evderen.mediaartron.ui.fragment.login;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class NoLoginFragment_ViewBinding<T extends NoLoginFragment> implements Unbinder {
  protected T target;

  public NoLoginFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Required: a missing view throws.
    target.mTvLogin = finder.findRequiredViewAsType(source, R.id.NoLoginFragment_tv_login, "field 'mTvLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled on the first unbind, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLogin = null;

    this.target = null;
  }
}
