/*
 * Fills the title, message and counter text views of ImageUploadDialogFragment from source by
 * required lookups. unbind, which BaseDialogFragment.onDestroy calls, nulls those three fields and
 * drops the target. Calling unbind a second time throws.
 */
package com.evderen.mediaartron.ui.fragment.dialog;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class ImageUploadDialogFragment_ViewBinding<T extends ImageUploadDialogFragment> implements Unbinder {
  protected T target;

  public ImageUploadDialogFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A missing id or a view that is not a TextView makes this constructor throw instead of
    // leaving a null field.
    target.mTvMessage = finder.findRequiredViewAsType(source, R.id.ImageUploadFragment_tv_message, "field 'mTvMessage'", TextView.class);
    target.mTvNum = finder.findRequiredViewAsType(source, R.id.ImageUploadFragment_tv_num, "field 'mTvNum'", TextView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.ImageUploadFragment_tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvMessage = null;
    target.mTvNum = null;
    target.mTvTitle = null;

    this.target = null;
  }
}
