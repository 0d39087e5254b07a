/*
 * Fills the eleven view fields that BabyTimeContentItemFragment reads in initView, setImage and
 * bindListener, and nulls them again on unbind. Every lookup is required, so the layout must hold
 * each id. A missing view or a wrong class makes the constructor throw with the quoted field name.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.babytime;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.BabyTimeModuleView;

public class BabyTimeContentItemFragment_ViewBinding<T extends BabyTimeContentItemFragment> implements Unbinder {
  protected T target;

  public BabyTimeContentItemFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // These two module views are the left and right pages that setPageAllImage paints and
    // bindListener wires.
    target.mLeftModuleView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_vmv_page_left, "field 'mLeftModuleView'", BabyTimeModuleView.class);
    target.mRightModuleView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_vmv_page_right, "field 'mRightModuleView'", BabyTimeModuleView.class);
    target.mCardView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_container, "field 'mCardView'", CardView.class);
    target.mLlParent = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_ll_parent, "field 'mLlParent'", LinearLayout.class);
    // mCenterView and mCenterGradient are looked up without a type, since the fragment only sets
    // their background and visibility through the base View API.
    target.mCenterView = finder.findRequiredView(source, R.id.LayoutVoyageEditContent_center_view, "field 'mCenterView'");
    target.mCenterGradient = finder.findRequiredView(source, R.id.LLayoutVoyageEditContent_center_gradient, "field 'mCenterGradient'");
    target.mFlLeft = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_left, "field 'mFlLeft'", FrameLayout.class);
    target.mFlRight = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_right, "field 'mFlRight'", FrameLayout.class);
    target.mFlLeftTips = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_left_iv_tips, "field 'mFlLeftTips'", ImageView.class);
    target.mFlRightTips = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_right_iv_tips, "field 'mFlRightTips'", ImageView.class);
    // This is the container behind both pages; initView sets the sku's color resource on it.
    target.LayoutBabyTimeEditItemContainer = finder.findRequiredViewAsType(source, R.id.LayoutBabyTime_edit_item_container, "field 'LayoutBabyTimeEditItemContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check makes a second unbind throw rather than clear the fields twice.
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
    target.LayoutBabyTimeEditItemContainer = null;

    // Dropping the target ends this binding; it has no way to rebind, so a new binding must be
    // created.
    this.target = null;
  }
}
