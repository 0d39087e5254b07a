/*
 * Finds the fragment's add frame and caption text view through ButterKnife's Finder and stores
 * them in the fragment's fields, then clears them on unbind.
 */
package com.evderen.mediaartron.ui.fragment.made;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class AddVideoFragment_ViewBinding<T extends AddVideoFragment> implements Unbinder {
  protected T target;

  public AddVideoFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mFlAdd = finder.findRequiredViewAsType(source, R.id.AddVideoFragment_fl_add, "field 'mFlAdd'", FrameLayout.class);
    target.mTvContent = finder.findRequiredViewAsType(source, R.id.AddVideoFragment_tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFlAdd = null;
    target.mTvContent = null;

    this.target = null;
  }
}
