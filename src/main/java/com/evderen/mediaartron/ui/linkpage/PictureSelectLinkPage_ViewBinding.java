/*
 * Looks up the five views that PictureSelectLinkPage uses, by id in the given source, and stores
 * them in its fields. unbind nulls those fields and can run only once.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class PictureSelectLinkPage_ViewBinding<T extends PictureSelectLinkPage> implements Unbinder {
    protected T target;

    public PictureSelectLinkPage_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view is of another
        // class. The view with id iv_button becomes mIvIKnow, whose id the page's onClick checks.
        target.mIvIKnow = finder.findRequiredViewAsType(source, R.id.iv_button, "field 'mIvIKnow'", ImageView.class);
        target.mLlTips1 = finder.findRequiredViewAsType(source, R.id.ll_page1_container, "field 'mLlTips1'", LinearLayout.class);
        target.mIvTips1 = finder.findRequiredViewAsType(source, R.id.iv_page1_pic, "field 'mIvTips1'", ImageView.class);
        target.mLlTips2 = finder.findRequiredViewAsType(source, R.id.ll_page2_container, "field 'mLlTips2'", LinearLayout.class);
        target.mIvTips2 = finder.findRequiredViewAsType(source, R.id.iv_page2_pic, "field 'mIvTips2'", ImageView.class);
    }

    @Override public void unbind() {
        T target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvIKnow = null;
        target.mLlTips1 = null;
        target.mIvTips1 = null;
        target.mLlTips2 = null;
        target.mIvTips2 = null;

        // Marks the binding as cleared for the check above.
        this.target = null;
    }
}
