/*
 * Binds thirteen views of the paperback edit item layout onto fields of its fragment: left and
 * right album module views, their frames and tip images, a card container, a parent row, a center
 * view and gradient, an outer container, and left and right titles. Every lookup is required, so a
 * layout missing any of these ids makes construction fail with the field name in the message.
 * unbind clears the same fields and then the target, so a second call throws.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.paperback;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.PaperbackAlbumModuleView;

public class PaperbackEditContentItemFragmentNew_ViewBinding<T extends PaperbackEditContentItemFragmentNew> implements Unbinder {
  protected T target;

  public PaperbackEditContentItemFragmentNew_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType also casts, so a view of another class at this id fails during
    // binding rather than later, when the field is used.
    target.mLeftModuleView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_vmv_page_left, "field 'mLeftModuleView'", PaperbackAlbumModuleView.class);
    target.mRightModuleView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_vmv_page_right, "field 'mRightModuleView'", PaperbackAlbumModuleView.class);
    target.mCardView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_container, "field 'mCardView'", CardView.class);
    target.mLlParent = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_ll_parent, "field 'mLlParent'", LinearLayout.class);
    target.mCenterView = finder.findRequiredView(source, R.id.LayoutVoyageEditContent_center_view, "field 'mCenterView'");
    target.mCenterGradient = finder.findRequiredView(source, R.id.LLayoutVoyageEditContent_center_gradient, "field 'mCenterGradient'");
    target.mFlLeft = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_left, "field 'mFlLeft'", FrameLayout.class);
    target.mFlRight = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_right, "field 'mFlRight'", FrameLayout.class);
    target.mFlLeftTips = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_left_iv_tips, "field 'mFlLeftTips'", ImageView.class);
    target.mFlRightTips = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_right_iv_tips, "field 'mFlRightTips'", ImageView.class);
    // The container and the two titles are looked up by ids with different prefixes from the rest;
    // renaming those ids in the layout means changing them here too.
    target.LayoutPaperbackAlbumEditItemContainer = finder.findRequiredViewAsType(source, R.id.LayoutLightSet_edit_item_container, "field 'LayoutPaperbackAlbumEditItemContainer'", RelativeLayout.class);
    target.rightTitle = finder.findRequiredViewAsType(source, R.id.LayoutVoyagePreview_tv_title_right, "field 'rightTitle'", TextView.class);
    target.leftTitle = finder.findRequiredViewAsType(source, R.id.LayoutVoyagePreview_tv_title_left, "field 'leftTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled only after all the fields, so this guard stops a second unbind from running
    // on an already released fragment.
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
    target.LayoutPaperbackAlbumEditItemContainer = null;
    target.rightTitle = null;
    target.leftTitle = null;

    this.target = null;
  }
}
