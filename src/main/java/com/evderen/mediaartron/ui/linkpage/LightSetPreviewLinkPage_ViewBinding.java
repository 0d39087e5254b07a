/*
 * Connects a LightSetPreviewLinkPage to the views of its layout and later disconnects it. The
 * constructor looks up twelve views by resource id in the given source through the Finder. It
 * stores each one, cast to its expected class, in a field of the target. unbind sets those same
 * fields back to null and drops the target, so each binding can be cleared once.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

/**
 * Unbinder that holds the page it filled; target stays non-null from construction until unbind
 * clears it.
 */
public class LightSetPreviewLinkPage_ViewBinding<T extends LightSetPreviewLinkPage> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * If an id is absent from source or its view has another class, findRequiredViewAsType throws an
   * exception naming the field from the quoted description. Construction then stops partway, with
   * only the earlier fields set.
   */
  public LightSetPreviewLinkPage_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Three groups follow, each with its picture or pictures, a text image and a container, and
    // then the remove button.
    target.mPage1Pic = finder.findRequiredViewAsType(source, R.id.VoyagePreViewLinkPage_iv_page1_pic, "field 'mPage1Pic'", ImageView.class);
    target.mPage1Text = finder.findRequiredViewAsType(source, R.id.VoyagePreViewLinkPage_iv_page1_text, "field 'mPage1Text'", ImageView.class);
    target.mPage1Container = finder.findRequiredViewAsType(source, R.id.VoyagePreViewLinkPage_ll_page1_container, "field 'mPage1Container'", LinearLayout.class);
    target.mPage2Pic1 = finder.findRequiredViewAsType(source, R.id.VoyagePreViewLinkPage_iv_page2_pic1, "field 'mPage2Pic1'", ImageView.class);
    target.mPage2Pic2 = finder.findRequiredViewAsType(source, R.id.VoyagePreViewLinkPage_iv_page2_pic2, "field 'mPage2Pic2'", ImageView.class);
    target.mPage2Pic3 = finder.findRequiredViewAsType(source, R.id.VoyagePreViewLinkPage_iv_page2_pic3, "field 'mPage2Pic3'", ImageView.class);
    target.mPage2Text = finder.findRequiredViewAsType(source, R.id.VoyagePreViewLinkPage_iv_page2_text, "field 'mPage2Text'", ImageView.class);
    target.mPage2Container = finder.findRequiredViewAsType(source, R.id.VoyagePreViewLinkPage_fl_page2_container, "field 'mPage2Container'", FrameLayout.class);
    target.mPage3Pic = finder.findRequiredViewAsType(source, R.id.VoyagePreViewLinkPage_iv_page3_pic, "field 'mPage3Pic'", ImageView.class);
    target.mPage3Text = finder.findRequiredViewAsType(source, R.id.VoyagePreViewLinkPage_iv_page3_text, "field 'mPage3Text'", ImageView.class);
    target.mPage3Container = finder.findRequiredViewAsType(source, R.id.VoyagePreViewLinkPage_ll_page3_container, "field 'mPage3Container'", LinearLayout.class);
    target.mBtnRemove = finder.findRequiredViewAsType(source, R.id.VoyagePreViewLinkPage_iv_button, "field 'mBtnRemove'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A binding can be cleared only once; a repeated call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references lets the views be released even while the page object itself stays
    // reachable.
    target.mPage1Pic = null;
    target.mPage1Text = null;
    target.mPage1Container = null;
    target.mPage2Pic1 = null;
    target.mPage2Pic2 = null;
    target.mPage2Pic3 = null;
    target.mPage2Text = null;
    target.mPage2Container = null;
    target.mPage3Pic = null;
    target.mPage3Text = null;
    target.mPage3Container = null;
    target.mBtnRemove = null;

    // Marks this binding as cleared for the check above.
    this.target = null;
  }
}
