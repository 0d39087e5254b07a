/*
 * Looks up the nine views SeniorContentBottomLinkPage positions and toggles, by id in the given
 * source, and stores each, cast to its class, in the page's field. unbind nulls those fields and
 * refuses a second call.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class SeniorContentBottomLinkPage_ViewBinding<T extends SeniorContentBottomLinkPage> implements Unbinder {
  protected T target;

  public SeniorContentBottomLinkPage_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view has another class.
    // That matters here because the page casts these views' layout params to
    // FrameLayout.LayoutParams.
    target.mPage1Pic1 = finder.findRequiredViewAsType(source, R.id.VoyageContentBottomLinkPage_iv_page1_pic1, "field 'mPage1Pic1'", ImageView.class);
    target.mPage1Pic2 = finder.findRequiredViewAsType(source, R.id.VoyageContentBottomLinkPage_iv_page1_pic2, "field 'mPage1Pic2'", ImageView.class);
    target.mPage1Pic3 = finder.findRequiredViewAsType(source, R.id.VoyageContentBottomLinkPage_iv_page1_pic3, "field 'mPage1Pic3'", ImageView.class);
    target.mPage1Text = finder.findRequiredViewAsType(source, R.id.VoyageContentBottomLinkPage_iv_page1_text, "field 'mPage1Text'", ImageView.class);
    target.mPage1Container = finder.findRequiredViewAsType(source, R.id.VoyageContentBottomLinkPage_fl_page1_container, "field 'mPage1Container'", FrameLayout.class);
    target.mPage2Text = finder.findRequiredViewAsType(source, R.id.VoyageContentBottomLinkPage_iv_page2_text, "field 'mPage2Text'", ImageView.class);
    target.mPage2Pic = finder.findRequiredViewAsType(source, R.id.VoyageContentBottomLinkPage_iv_page2_pic, "field 'mPage2Pic'", ImageView.class);
    target.mPage2Container = finder.findRequiredViewAsType(source, R.id.VoyageContentBottomLinkPage_ll_page2_container, "field 'mPage2Container'", LinearLayout.class);
    // Its id is the one the page's onClick checks to advance the step.
    target.mBtnRemove = finder.findRequiredViewAsType(source, R.id.VoyageContentBottomLinkPage_iv_button, "field 'mBtnRemove'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPage1Pic1 = null;
    target.mPage1Pic2 = null;
    target.mPage1Pic3 = null;
    target.mPage1Text = null;
    target.mPage1Container = null;
    target.mPage2Text = null;
    target.mPage2Pic = null;
    target.mPage2Container = null;
    target.mBtnRemove = null;

    // Marks the binding as cleared for the check above.
    this.target = null;
  }
}
