package com.evderen.mediaartron.base;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

/**
 * Binds the general toolbar and its title, which the subclasses' bindings extend. Both are
 * optional: a layout without them leaves the fields null, which initActionBar allows for.
 */
public class AppBaseActivity_ViewBinding<T extends AppBaseActivity> implements Unbinder {
  protected T target;

  public AppBaseActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findOptionalViewAsType(source, R.id.General_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = finder.findOptionalViewAsType(source, R.id.General_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTvTitle = null;

    this.target = null;
  }
}
