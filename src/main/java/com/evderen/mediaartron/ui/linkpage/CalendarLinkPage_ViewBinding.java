/*
 * Assigns each view field of a CalendarLinkPage from the view source by resource id, and clears
 * those fields again on unbind. The constructor must run before the page reads any field, because
 * initView and setVisible use the fields directly. unbind nulls every field and the target
 * reference, so a second unbind throws.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class CalendarLinkPage_ViewBinding<T extends CalendarLinkPage> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails when the source lacks the id or the view has another type, and
   * the quoted field name goes into that error. Every id here must therefore exist in the calendar
   * layout.
   */
  public CalendarLinkPage_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mPage1Pic = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_iv_page1_pic, "field 'mPage1Pic'", ImageView.class);
    target.mPage1Text = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_iv_page1_text, "field 'mPage1Text'", ImageView.class);
    target.mPage1Container = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_ll_page1_container, "field 'mPage1Container'", LinearLayout.class);
    target.mPage2Container = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_ll_page2_container, "field 'mPage2Container'", LinearLayout.class);
    target.mPage2Pic = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_iv_page_pic1, "field 'mPage2Pic'", ImageView.class);
    // This is the button id that CalendarLinkPage.onClick checks, so the press handler reacts only
    // to this view.
    target.mIvButton = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_iv_button, "field 'mIvButton'", ImageView.class);
    target.mPage3Pic = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_iv_page3_pic, "field 'mPage3Pic'", ImageView.class);
    target.mPage3Text = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_iv_page3_text, "field 'mPage3Text'", ImageView.class);
    target.mPage3Container = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_ll_page3_container, "field 'mPage3Container'", LinearLayout.class);
    target.mPage4Text = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_iv_page4_text, "field 'mPage4Text'", ImageView.class);
    target.mPage4Pic = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_iv_page4_pic, "field 'mPage4Pic'", ImageView.class);
    target.mPage4Container = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_fl_page4_container, "field 'mPage4Container'", FrameLayout.class);
    target.mPage5Text = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_iv_page5_text, "field 'mPage5Text'", ImageView.class);
    target.mPage5Pic = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_iv_page5_pic, "field 'mPage5Pic'", ImageView.class);
    target.mPage5Container = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_fl_page5_container, "field 'mPage5Container'", FrameLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a repeated call fails here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPage1Pic = null;
    target.mPage1Text = null;
    target.mPage1Container = null;
    target.mPage2Container = null;
    target.mPage2Pic = null;
    target.mIvButton = null;
    target.mPage3Pic = null;
    target.mPage3Text = null;
    target.mPage3Container = null;
    target.mPage4Text = null;
    target.mPage4Pic = null;
    target.mPage4Container = null;
    target.mPage5Text = null;
    target.mPage5Pic = null;
    target.mPage5Container = null;

    // Dropping the target reference releases the page object from this binding.
    this.target = null;
  }
}
