/*
 * Binds SeniorEditPageFragment to the same resource ids as the single-image edit page, except that
 * the image area is taken as a uCrop UCropView. unbind nulls all six fields and the stored target.
 */
package com.evderen.mediaartron.ui.fragment.made.edit;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.yalantis.ucrop.view.UCropView;

public class SeniorEditPageFragment_ViewBinding<T extends SeniorEditPageFragment> implements Unbinder {
  protected T target;

  public SeniorEditPageFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // In this layout the id EditPageFragment_iv_edit must be a UCropView, because the typed lookup
    // throws if it is another view class.
    target.mIvEdit = finder.findRequiredViewAsType(source, R.id.EditPageFragment_iv_edit, "field 'mIvEdit'", UCropView.class);
    target.mFlParent = finder.findRequiredViewAsType(source, R.id.EditPageFragment_fl_parent, "field 'mFlParent'", FrameLayout.class);
    target.mTvRecovery = finder.findRequiredViewAsType(source, R.id.EditPageFragment_tv_recovery, "field 'mTvRecovery'", TextView.class);
    target.mTvRotate = finder.findRequiredViewAsType(source, R.id.EditPageFragment_tv_rotate, "field 'mTvRotate'", TextView.class);
    target.mTvTips = finder.findRequiredViewAsType(source, R.id.EditPageFragment_tv_tips, "field 'mTvTips'", TextView.class);
    target.mTvSelection = finder.findRequiredViewAsType(source, R.id.EditPageFragment_tv_change, "field 'mTvSelection'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because this.target is set to null at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvEdit = null;
    target.mFlParent = null;
    target.mTvRecovery = null;
    target.mTvRotate = null;
    target.mTvTips = null;
    target.mTvSelection = null;

    this.target = null;
  }
}
