/*
 * Fills the view fields of a CustomMadeFragment from its layout and clears them again on unbind.
 * The constructor looks up each view by id through the Finder, casts it to the field's type, and
 * keeps the fragment in target. unbind nulls the same fields and then target, so it can run only
 * once per binding.
 */
package com.evderen.mediaartron.ui.fragment.made.single;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.CustomHorizontalViewPager;
import com.romainpiel.shimmer.ShimmerTextView;

public class CustomMadeFragment_ViewBinding<T extends CustomMadeFragment> implements Unbinder {
  protected T target;

  public CustomMadeFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType fails when the id is missing or the view has
    // another type, and the quoted field name is used in that failure's message.
    target.mLlContainer = finder.findRequiredViewAsType(source, R.id.CustomSelectionFragment_ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mEtName = finder.findRequiredViewAsType(source, R.id.CustomSelectionFragment_et_name, "field 'mEtName'", EditText.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.CustomSelectionFragment_v_pager, "field 'mViewPager'", CustomHorizontalViewPager.class);
    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.CustomSelectionFragment_tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvContent = finder.findRequiredViewAsType(source, R.id.CustomSelectionFragment_tv_content, "field 'mTvContent'", TextView.class);
    target.mTvSize = finder.findRequiredViewAsType(source, R.id.CustomSelectionFragment_tv_size, "field 'mTvSize'", TextView.class);
    target.mBtnNext = finder.findRequiredViewAsType(source, R.id.CustomSelectionFragment_btn_next, "field 'mBtnNext'", Button.class);
    target.mTvTips = finder.findRequiredViewAsType(source, R.id.CustomSelectionFragment_tv_tips, "field 'mTvTips'", TextView.class);
    target.mIvLeft = finder.findRequiredViewAsType(source, R.id.CustomSelectionFragment_iv_left, "field 'mIvLeft'", ImageView.class);
    target.mIvRight = finder.findRequiredViewAsType(source, R.id.CustomSelectionFragment_iv_right, "field 'mIvRight'", ImageView.class);
    target.mIvTop = finder.findRequiredViewAsType(source, R.id.CustomSelectionFragment_iv_top, "field 'mIvTop'", ImageView.class);
    target.mIvBottom = finder.findRequiredViewAsType(source, R.id.CustomSelectionFragment_iv_bottom, "field 'mIvBottom'", ImageView.class);
    target.sT = finder.findRequiredViewAsType(source, R.id.CustomSelectionFragment_text, "field 'sT'", ShimmerTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding views of a layout that is being torn
    // down.
    target.mLlContainer = null;
    target.mEtName = null;
    target.mViewPager = null;
    target.mTvPrice = null;
    target.mTvContent = null;
    target.mTvSize = null;
    target.mBtnNext = null;
    target.mTvTips = null;
    target.mIvLeft = null;
    target.mIvRight = null;
    target.mIvTop = null;
    target.mIvBottom = null;
    target.sT = null;

    // Dropping the reference last lets the fragment be collected and marks this binding as spent
    // for the guard above.
    this.target = null;
  }
}
