/*
 * Looks up PosterLinkPage's seven views by id in the given source and stores each, cast to its
 * class, in the matching field. unbind nulls them all and works only once.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class PosterLinkPage_ViewBinding<T extends PosterLinkPage> implements Unbinder {
    protected T target;

    public PosterLinkPage_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if an id is missing or holds another
        // class of view. The six images must be ImageViews and the know button must be a Button.
        target.mIvLeft = finder.findRequiredViewAsType(source, R.id.CustomSelectionPosterLinkPage_iv_left, "field 'mIvLeft'", ImageView.class);
        target.mIvRight = finder.findRequiredViewAsType(source, R.id.CustomSelectionPosterLinkPage_iv_right, "field 'mIvRight'", ImageView.class);
        target.mIvCenter = finder.findRequiredViewAsType(source, R.id.CustomSelectionPosterLinkPage_iv_center, "field 'mIvCenter'", ImageView.class);
        target.mIvClickCenter = finder.findRequiredViewAsType(source, R.id.CustomSelectionPosterLinkPage_iv_click_center, "field 'mIvClickCenter'", ImageView.class);
        target.mIvPrompt1 = finder.findRequiredViewAsType(source, R.id.CustomSelectionPosterLinkPage_iv_prompt1, "field 'mIvPrompt1'", ImageView.class);
        target.mIvPrompt3 = finder.findRequiredViewAsType(source, R.id.CustomSelectionPosterLinkPage_iv_prompt3, "field 'mIvPrompt3'", ImageView.class);
        // This is the id that PosterLinkPage.onClick compares the clicked view against.
        target.mBtnKnow = finder.findRequiredViewAsType(source, R.id.CustomSelectionPosterLinkPage_btn_know, "field 'mBtnKnow'", Button.class);
    }

    @Override public void unbind() {
        T target = this.target;
        // A second call throws because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvLeft = null;
        target.mIvRight = null;
        target.mIvCenter = null;
        target.mIvClickCenter = null;
        target.mIvPrompt1 = null;
        target.mIvPrompt3 = null;
        target.mBtnKnow = null;

        // Marks the binding as cleared for the check above.
        this.target = null;
    }
}
