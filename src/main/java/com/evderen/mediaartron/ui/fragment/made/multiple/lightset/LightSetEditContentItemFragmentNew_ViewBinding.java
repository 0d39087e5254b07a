/*
 * Binds the view fields of LightSetEditContentItemFragmentNew from its layout: both page module
 * views with their frames and tip icons, the center strip and gradient, the card, the parent row
 * and the container, plus the left and right title texts. unbind nulls every field and then the
 * target, so it succeeds only once.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.LightSetModuleView;

public class LightSetEditContentItemFragmentNew_ViewBinding<T extends LightSetEditContentItemFragmentNew> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. Null means the bindings were already cleared.
   */
  protected T target;

  public LightSetEditContentItemFragmentNew_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Uses the same layout ids as the LightSetEditContentItemFragment binding. The two title
    // lookups at the end are the only extra ones.
    target.mLeftModuleView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_vmv_page_left, "field 'mLeftModuleView'", LightSetModuleView.class);
    target.mRightModuleView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_vmv_page_right, "field 'mRightModuleView'", LightSetModuleView.class);
    target.mCardView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_container, "field 'mCardView'", CardView.class);
    target.mLlParent = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_ll_parent, "field 'mLlParent'", LinearLayout.class);
    // The center strip and gradient are bound as plain View, so findRequiredView does no type
    // check. Both still throw IllegalStateException if the id is missing.
    target.mCenterView = finder.findRequiredView(source, R.id.LayoutVoyageEditContent_center_view, "field 'mCenterView'");
    target.mCenterGradient = finder.findRequiredView(source, R.id.LLayoutVoyageEditContent_center_gradient, "field 'mCenterGradient'");
    target.mFlLeft = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_left, "field 'mFlLeft'", FrameLayout.class);
    target.mFlRight = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_right, "field 'mFlRight'", FrameLayout.class);
    target.mFlLeftTips = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_left_iv_tips, "field 'mFlLeftTips'", ImageView.class);
    target.mFlRightTips = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_right_iv_tips, "field 'mFlRightTips'", ImageView.class);
    target.LayoutLightSetEditItemContainer = finder.findRequiredViewAsType(source, R.id.LayoutLightSet_edit_item_container, "field 'LayoutLightSetEditItemContainer'", RelativeLayout.class);
    // The title ids carry a LayoutVoyagePreview prefix, unlike the other ids, and the layout
    // inflated into source must still contain both.
    target.rightTitle = finder.findRequiredViewAsType(source, R.id.LayoutVoyagePreview_tv_title_right, "field 'rightTitle'", TextView.class);
    target.leftTitle = finder.findRequiredViewAsType(source, R.id.LayoutVoyagePreview_tv_title_left, "field 'leftTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a second call, because the end of this method sets target to null.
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
    target.rightTitle = null;
    target.leftTitle = null;

    this.target = null;
  }
}
