/*
 * Binds the detail fragment's view fields on construction and clears them on unbind. Each lookup
 * uses findRequiredViewAsType, so ButterKnife throws at bind time if the layout lacks the id or
 * the view has another type, naming the field in its message. unbind can run only once: a second
 * call throws, because the target is set to null at the end of the first.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class WorksFinishDetailFragment_ViewBinding<T extends WorksFinishDetailFragment> implements Unbinder {
    protected T target;

    public WorksFinishDetailFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Every field initView uses must be bound here before initView runs, since the fragment
        // dereferences them without null checks.
        target.mTvName = finder.findRequiredViewAsType(source, R.id.WorksFinishDetailFragment_tv_name, "field 'mTvName'", TextView.class);
        target.mLlContainer = finder.findRequiredViewAsType(source, R.id.WorksFinishDetailFragment_ll_container, "field 'mLlContainer'", LinearLayout.class);
        target.mLlContent = finder.findRequiredViewAsType(source, R.id.WorksFinishDetailFragment_ll_content, "field 'mLlContent'", LinearLayout.class);
        target.mFlImage = finder.findRequiredViewAsType(source, R.id.WorksFinishDetailFragment_fl_image, "field 'mFlImage'", FrameLayout.class);
        target.mIvFrame = finder.findRequiredViewAsType(source, R.id.WorksFinishDetailFragment_iv_frame, "field 'mIvFrame'", ImageView.class);
        target.mIvImage = finder.findRequiredViewAsType(source, R.id.SWorksFinishDetailFragment_iv_image, "field 'mIvImage'", ImageView.class);
        target.mBtnBuyAgain = finder.findRequiredViewAsType(source, R.id.WorksFinishDetailFragment_btn_buy_again, "field 'mBtnBuyAgain'", Button.class);
        target.mBtnShare = finder.findRequiredViewAsType(source, R.id.WorksFinishDetailFragment_btn_share, "field 'mBtnShare'", Button.class);
        // popShow is only the anchor for the share popup and has no content set in the fragment.
        target.popShow = finder.findRequiredViewAsType(source, R.id.pop_show, "field 'popShow'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target being null means unbind already ran.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling every field stops the fragment from keeping references to views of a destroyed
        // layout.
        this.target.mTvName = null;
        this.target.mLlContainer = null;
        this.target.mLlContent = null;
        this.target.mFlImage = null;
        this.target.mIvFrame = null;
        this.target.mIvImage = null;
        this.target.mBtnBuyAgain = null;
        this.target.mBtnShare = null;
        this.target.popShow = null;
        this.target = null;
    }
}
