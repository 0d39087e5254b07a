/*
 * Looks up the six views of a single-image edit page and assigns them to EditPageFragment's
 * fields, then sets those fields back to null on unbind. The binding object itself is the Unbinder
 * that undoes the assignments.
 */
package com.evderen.mediaartron.ui.fragment.made.edit;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.TransformCustomImageView;

public class EditPageFragment_ViewBinding<T extends EditPageFragment> implements Unbinder {
  protected T target;

  public EditPageFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvEdit = finder.findRequiredViewAsType(source, R.id.EditPageFragment_iv_edit, "field 'mIvEdit'", TransformCustomImageView.class);
    target.mFlParent = finder.findRequiredViewAsType(source, R.id.EditPageFragment_fl_parent, "field 'mFlParent'", FrameLayout.class);
    target.mTvRecovery = finder.findRequiredViewAsType(source, R.id.EditPageFragment_tv_recovery, "field 'mTvRecovery'", TextView.class);
    target.mTvRotate = finder.findRequiredViewAsType(source, R.id.EditPageFragment_tv_rotate, "field 'mTvRotate'", TextView.class);
    target.mTvTips = finder.findRequiredViewAsType(source, R.id.EditPageFragment_tv_tips, "field 'mTvTips'", TextView.class);
    // mTvSelection is filled from the tv_change id, not from a tv_selection id.
    target.mTvSelection = finder.findRequiredViewAsType(source, R.id.EditPageFragment_tv_change, "field 'mTvSelection'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding: this check throws if the target was already cleared.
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
