/*
 * Looks up eight views through a ButterKnife Finder and stores them into the package-visible
 * fields of a BabyTimeContentLinkPage, then releases them on unbind. All lookups happen once, in
 * the constructor, and each findRequiredViewAsType call fails when the id is absent from the
 * source or the view has a different type. So the layout must contain every listed id with the
 * matching widget class. unbind nulls the same eight fields and drops the target, so the binding
 * can be released only once.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class BabyTimeContentLinkPage_ViewBinding<T extends BabyTimeContentLinkPage> implements Unbinder {
  protected T target;

  public BabyTimeContentLinkPage_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mPage1Pic = finder.findRequiredViewAsType(source, R.id.VoyageContentLinkPage_iv_page1_pic, "field 'mPage1Pic'", ImageView.class);
    target.mPage1Text = finder.findRequiredViewAsType(source, R.id.VoyageContentLinkPage_iv_page1_text, "field 'mPage1Text'", ImageView.class);
    target.mPage1Container = finder.findRequiredViewAsType(source, R.id.VoyageContentLinkPage_ll_page1_container, "field 'mPage1Container'", LinearLayout.class);
    target.mPage2Pic = finder.findRequiredViewAsType(source, R.id.VoyageContentLinkPage_iv_page2_pic, "field 'mPage2Pic'", ImageView.class);
    target.mPage2Text = finder.findRequiredViewAsType(source, R.id.VoyageContentLinkPage_iv_page2_text, "field 'mPage2Text'", ImageView.class);
    target.mPage2Container = finder.findRequiredViewAsType(source, R.id.VoyageContentLinkPage_ll_page2_container, "field 'mPage2Container'", LinearLayout.class);
    target.mBtnRemove = finder.findRequiredViewAsType(source, R.id.VoyageContentLinkPage_iv_button, "field 'mBtnRemove'", ImageView.class);
    // This field is the only TextView here; the other views are ImageView or LinearLayout, and a
    // layout that changes its type breaks this lookup.
    target.VoyageContentLinkPageTvPage2Text = finder.findRequiredViewAsType(source, R.id.VoyageContentLinkPage_tv_page2_text, "field 'VoyageContentLinkPageTvPage2Text'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPage1Pic = null;
    target.mPage1Text = null;
    target.mPage1Container = null;
    target.mPage2Pic = null;
    target.mPage2Text = null;
    target.mPage2Container = null;
    target.mBtnRemove = null;
    target.VoyageContentLinkPageTvPage2Text = null;

    // Dropping the target lets the guard above detect repeated unbinds and stops this binding from
    // keeping the page alive.
    this.target = null;
  }
}
