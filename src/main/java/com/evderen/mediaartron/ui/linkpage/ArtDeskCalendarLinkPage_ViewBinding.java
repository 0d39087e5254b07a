/*
 * Wires and unwires the calendar page's sixteen view fields. The constructor looks up each view by
 * id in source through the finder. The finder throws, naming the field, when a view is missing or
 * of another type. unbind sets every field back to null and drops the target, and a second unbind
 * throws.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class ArtDeskCalendarLinkPage_ViewBinding<T extends ArtDeskCalendarLinkPage> implements Unbinder {
  /**
   * Holds the page until unbind; null afterwards marks this binding as used up.
   */
  protected T target;

  public ArtDeskCalendarLinkPage_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup also checks the view's class against the field's type, so a layout that swaps a
    // view for another type fails here at bind time. The quoted text only names the field in that
    // error.
    target.mPage1Pic = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_iv_page1_pic, "field 'mPage1Pic'", ImageView.class);
    target.mPage1Text = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_iv_page1_text, "field 'mPage1Text'", ImageView.class);
    target.mPage1Container = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_ll_page1_container, "field 'mPage1Container'", LinearLayout.class);
    target.mIvButton = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_iv_button, "field 'mIvButton'", ImageView.class);
    target.mPage2Pic1 = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_iv_page_pic1, "field 'mPage2Pic1'", ImageView.class);
    target.mPage2Pic2 = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_iv_page_pic2, "field 'mPage2Pic2'", ImageView.class);
    target.mPage2Container = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_ll_page2_container, "field 'mPage2Container'", LinearLayout.class);
    target.mPage3Pic = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_iv_page3_pic, "field 'mPage3Pic'", ImageView.class);
    target.mPage3Text = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_iv_page3_text, "field 'mPage3Text'", ImageView.class);
    target.mPage3Container = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_ll_page3_container, "field 'mPage3Container'", LinearLayout.class);
    target.mPage4Text = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_iv_page4_text, "field 'mPage4Text'", ImageView.class);
    target.mPage4Pic = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_iv_page4_pic, "field 'mPage4Pic'", ImageView.class);
    target.mPage4Container = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_fl_page4_container, "field 'mPage4Container'", FrameLayout.class);
    target.mPage5Text = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_iv_page5_text, "field 'mPage5Text'", ImageView.class);
    target.mPage5Pic = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_iv_page5_pic, "field 'mPage5Pic'", ImageView.class);
    target.mPage5Container = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_fl_page5_container, "field 'mPage5Container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of touching the page.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the page's methods must not run, since initView, onClick and setVisible use these
    // fields without null checks.
    target.mPage1Pic = null;
    target.mPage1Text = null;
    target.mPage1Container = null;
    target.mIvButton = null;
    target.mPage2Pic1 = null;
    target.mPage2Pic2 = null;
    target.mPage2Container = null;
    target.mPage3Pic = null;
    target.mPage3Text = null;
    target.mPage3Container = null;
    target.mPage4Text = null;
    target.mPage4Pic = null;
    target.mPage4Container = null;
    target.mPage5Text = null;
    target.mPage5Pic = null;
    target.mPage5Container = null;

    // Clearing target is what makes the check above throw on a repeated call.
    this.target = null;
  }
}
