/*
 * Attaches ten view fields of a CustomMadeLinkPage to views found in a source by resource id, and
 * clears them again later. The constructor looks up each view through the Finder and casts it to
 * the given type, so a missing or wrongly typed view fails while binding. unbind nulls the same
 * fields and drops the target, and can run only once per binding.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class CustomMadeLinkPage_ViewBinding<T extends CustomMadeLinkPage> implements Unbinder {
  /**
   * Kept so unbind can reach the same page; it is null after unbind, which marks the bindings as
   * cleared.
   */
  protected T target;

  public CustomMadeLinkPage_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name is used only in the Finder's error message when this required view is
    // absent.
    target.mIvLeft = finder.findRequiredViewAsType(source, R.id.CustomSelectionLinkPage_iv_left, "field 'mIvLeft'", ImageView.class);
    target.mIvTop = finder.findRequiredViewAsType(source, R.id.CustomSelectionLinkPage_iv_top, "field 'mIvTop'", ImageView.class);
    target.mIvRight = finder.findRequiredViewAsType(source, R.id.CustomSelectionLinkPage_iv_right, "field 'mIvRight'", ImageView.class);
    target.mIvBottom = finder.findRequiredViewAsType(source, R.id.CustomSelectionLinkPage_iv_bottom, "field 'mIvBottom'", ImageView.class);
    target.mIvCenter = finder.findRequiredViewAsType(source, R.id.CustomSelectionLinkPage_iv_center, "field 'mIvCenter'", ImageView.class);
    target.mIvClickCenter = finder.findRequiredViewAsType(source, R.id.CustomSelectionLinkPage_iv_click_center, "field 'mIvClickCenter'", ImageView.class);
    target.mIvPrompt1 = finder.findRequiredViewAsType(source, R.id.CustomSelectionLinkPage_iv_prompt1, "field 'mIvPrompt1'", ImageView.class);
    target.mIvPrompt2 = finder.findRequiredViewAsType(source, R.id.CustomSelectionLinkPage_iv_prompt2, "field 'mIvPrompt2'", ImageView.class);
    target.mIvPrompt3 = finder.findRequiredViewAsType(source, R.id.CustomSelectionLinkPage_iv_prompt3, "field 'mIvPrompt3'", ImageView.class);
    target.mBtnKnow = finder.findRequiredViewAsType(source, R.id.CustomSelectionLinkPage_btn_know, "field 'mBtnKnow'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLeft = null;
    target.mIvTop = null;
    target.mIvRight = null;
    target.mIvBottom = null;
    target.mIvCenter = null;
    target.mIvClickCenter = null;
    target.mIvPrompt1 = null;
    target.mIvPrompt2 = null;
    target.mIvPrompt3 = null;
    target.mBtnKnow = null;

    this.target = null;
  }
}
