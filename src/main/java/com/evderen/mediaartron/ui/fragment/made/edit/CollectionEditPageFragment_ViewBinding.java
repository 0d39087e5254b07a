/*
 * Binds the views of a two-image edit page to CollectionEditPageFragment fields and clears them
 * again, in Butter Knife's binder style. The constructor looks up seven views by resource id and
 * assigns them to the target. unbind nulls the same seven fields and forgets the target.
 */
package com.evderen.mediaartron.ui.fragment.made.edit;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.TransformCustomImageView;

public class CollectionEditPageFragment_ViewBinding<T extends CollectionEditPageFragment> implements Unbinder {
  protected T target;

  public CollectionEditPageFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent or the view is
    // not of the given class, so the layout must hold all seven views.
    target.mIvEditVertical = finder.findRequiredViewAsType(source, R.id.EditPageFragment_iv_edit_vertical, "field 'mIvEditVertical'", TransformCustomImageView.class);
    target.mIvEditHorizontal = finder.findRequiredViewAsType(source, R.id.EditPageFragment_iv_edit_horizontal, "field 'mIvEditHorizontal'", TransformCustomImageView.class);
    target.mFlParent = finder.findRequiredViewAsType(source, R.id.EditPageFragment_fl_parent, "field 'mFlParent'", FrameLayout.class);
    target.mTvRecovery = finder.findRequiredViewAsType(source, R.id.EditPageFragment_tv_recovery, "field 'mTvRecovery'", TextView.class);
    target.mTvSelection = finder.findRequiredViewAsType(source, R.id.EditPageFragment_tv_selection, "field 'mTvSelection'", TextView.class);
    target.mTvTemplate = finder.findRequiredViewAsType(source, R.id.EditPageFragment_tv_template, "field 'mTvTemplate'", TextView.class);
    target.mTvTips = finder.findRequiredViewAsType(source, R.id.EditPageFragment_tv_tips, "field 'mTvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once per binding; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvEditVertical = null;
    target.mIvEditHorizontal = null;
    target.mFlParent = null;
    target.mTvRecovery = null;
    target.mTvSelection = null;
    target.mTvTemplate = null;
    target.mTvTips = null;

    this.target = null;
  }
}
