/*
 * Connects BindPhoneFragment's view fields to views found under source, and later clears them. The
 * constructor resolves each id with Finder.findRequiredViewAsType and writes the view straight
 * into the fragment's protected fields. unbind sets those same fields and its own target to null,
 * and it can run only once per binding.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class BindPhoneFragment_ViewBinding<T extends BindPhoneFragment> implements Unbinder {
  /**
   * The fragment being bound. It becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  protected T target;

  public BindPhoneFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup must find a view of the given class. The quoted field name goes into the error
    // thrown when the id is missing or the view has a different type.
    target.mEtPhone = finder.findRequiredViewAsType(source, R.id.BindPhoneFragment_et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtVerificationCode = finder.findRequiredViewAsType(source, R.id.BindPhoneFragment_et_VerificationCode, "field 'mEtVerificationCode'", EditText.class);
    target.mEtNewPwd = finder.findRequiredViewAsType(source, R.id.BindPhoneFragment_et_newPwd, "field 'mEtNewPwd'", EditText.class);
    target.mIvPwdIsVisibility = finder.findRequiredViewAsType(source, R.id.BindPhoneFragment_iv_pwd_isVisibility, "field 'mIvPwdIsVisibility'", ImageView.class);
    target.mTvSendVerificationCode = finder.findRequiredViewAsType(source, R.id.BindPhoneFragment_tv_sendVerificationCode, "field 'mTvSendVerificationCode'", TextView.class);
    target.mBtnComplete = finder.findRequiredViewAsType(source, R.id.BindPhoneFragment_btn_complete, "field 'mBtnComplete'", Button.class);
    target.mIvUserIcon = finder.findRequiredViewAsType(source, R.id.BindPhoneFragment_iv_user_icon, "field 'mIvUserIcon'", ImageView.class);
    target.mTvPhone = finder.findRequiredViewAsType(source, R.id.BindPhoneFragment_tv_Phone, "field 'mTvPhone'", TextView.class);
    target.mLlBindPhone = finder.findRequiredViewAsType(source, R.id.BindPhoneFragment_ll_bindPhone, "field 'mLlBindPhone'", LinearLayout.class);
    target.mLlNotBindPhone = finder.findRequiredViewAsType(source, R.id.BindPhoneFragment_ll_not_bindPhone, "field 'mLlNotBindPhone'", LinearLayout.class);
    target.mBtnAlterationPhone = finder.findRequiredViewAsType(source, R.id.BindPhoneFragment_btn_alteration_phone, "field 'mBtnAlterationPhone'", Button.class);
    target.mCbTreaty = finder.findRequiredViewAsType(source, R.id.BindPhoneFragment_cb_treaty, "field 'mCbTreaty'", CheckBox.class);
    target.mTreaty = finder.findRequiredViewAsType(source, R.id.BindPhoneFragment_tv_treaty, "field 'mTreaty'", TextView.class);
    target.mLlTreaty = finder.findRequiredViewAsType(source, R.id.BindPhoneFragment_ll_treaty, "field 'mLlTreaty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the fragment's references to the old view hierarchy.
    target.mEtPhone = null;
    target.mEtVerificationCode = null;
    target.mEtNewPwd = null;
    target.mIvPwdIsVisibility = null;
    target.mTvSendVerificationCode = null;
    target.mBtnComplete = null;
    target.mIvUserIcon = null;
    target.mTvPhone = null;
    target.mLlBindPhone = null;
    target.mLlNotBindPhone = null;
    target.mBtnAlterationPhone = null;
    target.mCbTreaty = null;
    target.mTreaty = null;
    target.mLlTreaty = null;

    this.target = null;
  }
}
