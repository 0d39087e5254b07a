/*
 * Binds the button, the tip container and the tip picture of a BuilderEditLinkPage in the
 * constructor, and nulls them in unbind. Each lookup fails when its id is missing or the class
 * differs. After one unbind the target is gone, so a second unbind throws.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class BuilderEditLinkPage_ViewBinding<T extends BuilderEditLinkPage> implements Unbinder {
  protected T target;

  public BuilderEditLinkPage_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // This is iv_button, the id that onClick in BuilderEditLinkPage checks before ending the tip.
    target.mIvIKnow = finder.findRequiredViewAsType(source, R.id.iv_button, "field 'mIvIKnow'", ImageView.class);
    target.mLlTips1 = finder.findRequiredViewAsType(source, R.id.ll_page1_container, "field 'mLlTips1'", LinearLayout.class);
    target.mIvTips1 = finder.findRequiredViewAsType(source, R.id.iv_page1_pic, "field 'mIvTips1'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvIKnow = null;
    target.mLlTips1 = null;
    target.mIvTips1 = null;

    this.target = null;
  }
}
