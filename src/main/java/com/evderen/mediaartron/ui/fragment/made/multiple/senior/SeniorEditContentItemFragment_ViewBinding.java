/*
 * Binds the ten views of one spread item into the item fragment's fields: both module views, the
 * card, the parent row, the center pieces, both side frames and both tip icons. Each lookup is
 * required, so a layout missing any of these ids makes the constructor fail and names the field in
 * the message. unbind sets every field to null and then clears its own target, so a second unbind
 * throws. The fields are set only while a binding is active; the fragment's initView and click
 * handlers use them directly.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.SeniorModuleView;

public class SeniorEditContentItemFragment_ViewBinding<T extends SeniorEditContentItemFragment> implements Unbinder {
  protected T target;

  public SeniorEditContentItemFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mLeftModuleView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_vmv_page_left, "field 'mLeftModuleView'", SeniorModuleView.class);
    target.mRightModuleView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_vmv_page_right, "field 'mRightModuleView'", SeniorModuleView.class);
    target.mCardView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_container, "field 'mCardView'", CardView.class);
    target.mLlParent = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_ll_parent, "field 'mLlParent'", LinearLayout.class);
    // The two center views are plain View fields, so they use findRequiredView with no type check.
    // The other eight lookups use findRequiredViewAsType.
    target.mCenterView = finder.findRequiredView(source, R.id.LayoutVoyageEditContent_center_view, "field 'mCenterView'");
    target.mCenterGradient = finder.findRequiredView(source, R.id.LLayoutVoyageEditContent_center_gradient, "field 'mCenterGradient'");

    // The side frames and tip icons are looked up by their own ids, apart from the module views
    // inside them.
    target.mFlLeft = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_left, "field 'mFlLeft'", FrameLayout.class);
    target.mFlRight = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_right, "field 'mFlRight'", FrameLayout.class);
    target.mFlLeftTips = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_left_iv_tips, "field 'mFlLeftTips'",ImageView.class);
    target.mFlRightTips = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_right_iv_tips, "field 'mFlRightTips'",ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Like the content fragment's binding, this treats a second unbind as a state error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
