/*
 * Fills the six view fields of an AccountManageFragment from its layout and clears them again. The
 * constructor looks up each id through the Finder as a required view of the stated class. A
 * missing or mismatched view therefore fails at bind time, and the message names the field. unbind
 * sets the same six fields to null and drops the target, so it can succeed only once.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class AccountManageFragment_ViewBinding<T extends AccountManageFragment> implements Unbinder {
  protected T target;

  public AccountManageFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mFmPlatform = finder.findRequiredViewAsType(source, R.id.AccountManageFragment_fl_Platform, "field 'mFmPlatform'", FrameLayout.class);
    target.mTvPhoneNum = finder.findRequiredViewAsType(source, R.id.AccountManageFragment_tv_phone_num, "field 'mTvPhoneNum'", TextView.class);
    target.mTvPassword = finder.findRequiredViewAsType(source, R.id.AccountManageFragment_tv_password, "field 'mTvPassword'", TextView.class);
    target.mTvPhoneNumIsBind = finder.findRequiredViewAsType(source, R.id.AccountManageFragment_tv_phone_num_isBind, "field 'mTvPhoneNumIsBind'", TextView.class);
    target.mTvPasswordIsSetting = finder.findRequiredViewAsType(source, R.id.AccountManageFragment_tv_password_isSetting, "field 'mTvPasswordIsSetting'", TextView.class);
    target.mTvBindPlatform = finder.findRequiredViewAsType(source, R.id.AccountManageFragment_tv_Platform, "field 'mTvBindPlatform'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so a second call finds it null and throws here instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFmPlatform = null;
    target.mTvPhoneNum = null;
    target.mTvPassword = null;
    target.mTvPhoneNumIsBind = null;
    target.mTvPasswordIsSetting = null;
    target.mTvBindPlatform = null;

    this.target = null;
  }
}
