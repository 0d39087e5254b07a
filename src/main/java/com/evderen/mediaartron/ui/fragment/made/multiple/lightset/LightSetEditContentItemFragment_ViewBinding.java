/*
 * Assigns eleven views from the item layout to LightSetEditContentItemFragment's fields, which
 * that fragment's initView and listeners dereference. unbind nulls all eleven fields and then the
 * target.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.LightSetModuleView;

public class LightSetEditContentItemFragment_ViewBinding<T extends LightSetEditContentItemFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind. The null check in unbind depends on it.
   */
  protected T target;

  public LightSetEditContentItemFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required. A missing id, or a view of another class, makes Butter Knife throw
    // IllegalStateException with the quoted field text, so the layout must define all eleven ids.
    target.mLeftModuleView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_vmv_page_left, "field 'mLeftModuleView'", LightSetModuleView.class);
    target.mRightModuleView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_vmv_page_right, "field 'mRightModuleView'", LightSetModuleView.class);
    target.mCardView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_container, "field 'mCardView'", CardView.class);
    target.mLlParent = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_ll_parent, "field 'mLlParent'", LinearLayout.class);
    // mCenterView and mCenterGradient are typed View, so no cast is needed. The fragment only
    // calls setBackgroundResource and setVisibility on them.
    target.mCenterView = finder.findRequiredView(source, R.id.LayoutVoyageEditContent_center_view, "field 'mCenterView'");
    target.mCenterGradient = finder.findRequiredView(source, R.id.LLayoutVoyageEditContent_center_gradient, "field 'mCenterGradient'");
    target.mFlLeft = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_left, "field 'mFlLeft'", FrameLayout.class);
    target.mFlRight = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_right, "field 'mFlRight'", FrameLayout.class);
    target.mFlLeftTips = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_left_iv_tips, "field 'mFlLeftTips'", ImageView.class);
    target.mFlRightTips = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_right_iv_tips, "field 'mFlRightTips'", ImageView.class);
    target.LayoutLightSetEditItemContainer = finder.findRequiredViewAsType(source, R.id.LayoutLightSet_edit_item_container, "field 'LayoutLightSetEditItemContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of clearing the fields again.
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
    target.LayoutLightSetEditItemContainer = null;

    // Clearing the target last makes the check above fire on any later call.
    this.target = null;
  }
}
