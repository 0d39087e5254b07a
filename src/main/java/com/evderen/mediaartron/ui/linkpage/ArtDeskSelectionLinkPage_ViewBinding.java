/*
 * Wires the selection page's five view fields by id through the finder, which throws, naming the
 * field, when a view is missing or of the wrong type. unbind nulls them and the target, and a
 * repeated unbind throws.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class ArtDeskSelectionLinkPage_ViewBinding<T extends ArtDeskSelectionLinkPage> implements Unbinder {
  protected T target;

  public ArtDeskSelectionLinkPage_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvLeft = finder.findRequiredViewAsType(source, R.id.ArkDeskSelectionLinkPage_iv_left, "field 'mIvLeft'", ImageView.class);
    target.mIvRight = finder.findRequiredViewAsType(source, R.id.ArkDeskSelectionLinkPage_iv_right, "field 'mIvRight'", ImageView.class);
    target.mIvCenter = finder.findRequiredViewAsType(source, R.id.ArkDeskSelectionLinkPage_iv_center, "field 'mIvCenter'", ImageView.class);
    target.mIvPrompt = finder.findRequiredViewAsType(source, R.id.ArkDeskSelectionLinkPage_iv_prompt1, "field 'mIvPrompt'", ImageView.class);
    target.mBtnKnow = finder.findRequiredViewAsType(source, R.id.ArkDeskSelectionLinkPage_btn_know, "field 'mBtnKnow'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // onClick and setFirstVisible use these fields without checks, so neither may run after this.
    target.mIvLeft = null;
    target.mIvRight = null;
    target.mIvCenter = null;
    target.mIvPrompt = null;
    target.mBtnKnow = null;

    this.target = null;
  }
}
