/*
 * Looks up the top image, center image and know button of an EditLinkPage by resource id and
 * stores them in the page's fields. Each view must exist with the given type. unbind nulls those
 * fields and the target, and throws on a second call.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class EditLinkPage_ViewBinding<T extends EditLinkPage> implements Unbinder {
  protected T target;

  public EditLinkPage_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvTop = finder.findRequiredViewAsType(source, R.id.EditLinkPage_iv_top, "field 'mIvTop'", ImageView.class);
    target.mIvCenter = finder.findRequiredViewAsType(source, R.id.EditLinkPage_iv_center, "field 'mIvCenter'", ImageView.class);
    target.mIbKnow = finder.findRequiredViewAsType(source, R.id.EditLinkPage_ib_know, "field 'mIbKnow'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTop = null;
    target.mIvCenter = null;
    target.mIbKnow = null;

    this.target = null;
  }
}
