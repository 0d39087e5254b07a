/*
 * Assigns the four view fields of a SelectionFragment by resource id from the inflated source.
 * findRequiredViewAsType fails if a view is missing or has the wrong type. unbind nulls the fields
 * and drops the target, so a second call throws IllegalStateException.
 */
package com.evderen.mediaartron.ui.fragment.made.single;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.CustomImageView;

public class SelectionFragment_ViewBinding<T extends SelectionFragment> implements Unbinder {
  protected T target;

  public SelectionFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvFrame = finder.findRequiredViewAsType(source, R.id.SelectionHorizontalFragment_iv_frame, "field 'mIvFrame'", ImageView.class);
    // This view must be a CustomImageView because SelectionFragment calls setParentPager on it.
    target.mIvImage = finder.findRequiredViewAsType(source, R.id.SelectionHorizontalFragment_iv_image, "field 'mIvImage'", CustomImageView.class);
    target.mIvAdd = finder.findRequiredViewAsType(source, R.id.SelectionHorizontalFragment_iv_add, "field 'mIvAdd'", ImageView.class);
    target.mIvTps = finder.findRequiredViewAsType(source, R.id.SelectionHorizontalFragment_iv_tips, "field 'mIvTps'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvFrame = null;
    target.mIvImage = null;
    target.mIvAdd = null;
    target.mIvTps = null;

    this.target = null;
  }
}
