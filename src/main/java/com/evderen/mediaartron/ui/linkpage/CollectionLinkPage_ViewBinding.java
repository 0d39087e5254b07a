/*
 * Fills each view field of a CollectionLinkPage from the view source by resource id, and clears
 * them on unbind. It uses several of the same resource ids as the calendar binding, plus a
 * step-two text view, so the collection layout must define all of them.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class CollectionLinkPage_ViewBinding<T extends CollectionLinkPage> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws an error naming the quoted field when the id is absent or the view has
   * another type. Binding therefore either fills all ten fields or fails.
   */
  public CollectionLinkPage_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mPage1Pic = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_iv_page1_pic, "field 'mPage1Pic'", ImageView.class);
    target.mPage1Text = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_iv_page1_text, "field 'mPage1Text'", ImageView.class);
    target.mPage1Container = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_ll_page1_container, "field 'mPage1Container'", LinearLayout.class);
    target.mPage2Container = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_ll_page2_container, "field 'mPage2Container'", LinearLayout.class);
    target.mPage2Pic = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_iv_page_pic1, "field 'mPage2Pic'", ImageView.class);
    target.mPage2Text = finder.findRequiredViewAsType(source, R.id.ArtDeskCalendarLinkPage_iv_page_pic1_text, "field 'mPage2Text'", ImageView.class);
    // CollectionLinkPage.onClick compares against this same button id.
    target.mIvButton = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_iv_button, "field 'mIvButton'", ImageView.class);
    target.mPage4Text = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_iv_page4_text, "field 'mPage4Text'", ImageView.class);
    target.mPage4Pic = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_iv_page4_pic, "field 'mPage4Pic'", ImageView.class);
    target.mPage4Container = finder.findRequiredViewAsType(source, R.id.CalendarLinkPage_fl_page4_container, "field 'mPage4Container'", FrameLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPage1Pic = null;
    target.mPage1Text = null;
    target.mPage1Container = null;
    target.mPage2Container = null;
    target.mPage2Pic = null;
    target.mPage2Text = null;
    target.mIvButton = null;
    target.mPage4Text = null;
    target.mPage4Pic = null;
    target.mPage4Container = null;

    this.target = null;
  }
}
