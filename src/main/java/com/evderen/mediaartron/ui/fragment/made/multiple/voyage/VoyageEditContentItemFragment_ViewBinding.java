/*
 * Binds ten views of VoyageEditContentItemFragment. These are the left and right VoyageModuleView,
 * the card and parent layouts, the center view and its gradient, and the two page containers with
 * their tip images. Construction resolves each id with a required lookup, typed where the field
 * needs a specific class, so a missing or mistyped view fails at bind time. unbind nulls every
 * field and then its target.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.voyage;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.VoyageModuleView;

public class VoyageEditContentItemFragment_ViewBinding<T extends VoyageEditContentItemFragment> implements Unbinder {
  protected T target;

  public VoyageEditContentItemFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mLeftModuleView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_vmv_page_left, "field 'mLeftModuleView'", VoyageModuleView.class);
    target.mRightModuleView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_vmv_page_right, "field 'mRightModuleView'", VoyageModuleView.class);
    target.mCardView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_container, "field 'mCardView'", CardView.class);
    target.mLlParent = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_ll_parent, "field 'mLlParent'", LinearLayout.class);
    // mCenterView and mCenterGradient are plain View fields, so these lookups are untyped.
    target.mCenterView = finder.findRequiredView(source, R.id.LayoutVoyageEditContent_center_view, "field 'mCenterView'");
    target.mCenterGradient = finder.findRequiredView(source, R.id.LLayoutVoyageEditContent_center_gradient, "field 'mCenterGradient'");
    target.mFlLeft = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_left, "field 'mFlLeft'", FrameLayout.class);
    target.mFlRight = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_right, "field 'mFlRight'", FrameLayout.class);
    target.mFlLeftTips = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_left_iv_tips, "field 'mFlLeftTips'", ImageView.class);
    target.mFlRightTips = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_right_iv_tips, "field 'mFlRightTips'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, fragment code that reaches these fields, such as setPageAllImage or the
    // container getters, would see null views.
    target.mLeftModuleView = null;
    target.mRightModuleView = null;
    target.mCardView = null;
    target.mLlParent = null;
    target.mCenterView = null;
    target.mCenterGradient = null;
    target.mFlLeft = null;
    target.mFlRight = null;
    target.mFlLeftTips = null;
    target.mFlRightTips = null;

    this.target = null;
  }
}
