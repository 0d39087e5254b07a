/*
 * Binds the twelve views of SeniorEditContentItemFragmentNew: the left and right module views,
 * their frames, tip images and titles, plus the container, parent and center views. It clears them
 * on unbind, which may run only once.
 */
package com.evderen.mediaartron.ui.v2;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.SeniorModuleView;

public class SeniorEditContentItemFragmentNew_ViewBinding<T extends SeniorEditContentItemFragmentNew> implements Unbinder {
  protected T target;

  public SeniorEditContentItemFragmentNew_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails right away when the id is absent or the view is of another type, so the
    // layout must hold all twelve ids.
    target.mLeftModuleView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_vmv_page_left, "field 'mLeftModuleView'", SeniorModuleView.class);
    target.mRightModuleView = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_vmv_page_right, "field 'mRightModuleView'", SeniorModuleView.class);
    target.mContainer = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_container, "field 'mContainer'", LinearLayout.class);
    target.mLlParent = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_ll_parent, "field 'mLlParent'", LinearLayout.class);
    // The two center views use findRequiredView with no type cast, so any View subclass is
    // accepted.
    target.mCenterView = finder.findRequiredView(source, R.id.LayoutVoyageEditContent_center_view, "field 'mCenterView'");
    target.mCenterGradient = finder.findRequiredView(source, R.id.LLayoutVoyageEditContent_center_gradient, "field 'mCenterGradient'");
    target.mFlLeft = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_left, "field 'mFlLeft'", FrameLayout.class);
    target.mFlRight = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_right, "field 'mFlRight'", FrameLayout.class);
    target.mFlLeftTips = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_left_iv_tips, "field 'mFlLeftTips'", ImageView.class);
    target.mFlRightTips = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_fl_page_right_iv_tips, "field 'mFlRightTips'", ImageView.class);
    target.mTvTitleLeft = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_tv_title_left, "field 'mTvTitleLeft'", TextView.class);
    target.mTvTitleRight = finder.findRequiredViewAsType(source, R.id.LayoutVoyageEditContent_tv_title_right, "field 'mTvTitleRight'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means bindings were already cleared; a second unbind throws rather than
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLeftModuleView = null;
    target.mRightModuleView = null;
    target.mContainer = null;
    target.mLlParent = null;
    target.mCenterView = null;
    target.mCenterGradient = null;
    target.mFlLeft = null;
    target.mFlRight = null;
    target.mFlLeftTips = null;
    target.mFlRightTips = null;
    target.mTvTitleLeft = null;
    target.mTvTitleRight = null;

    // Clearing the target arms the check above for any later call.
    this.target = null;
  }
}
