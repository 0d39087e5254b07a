/*
 * Binds the two input fields, the send-code label and the confirm button of an
 * AlterationPhoneFragment to views in its layout, and clears them again. Each lookup is required
 * and typed, so a missing id or wrong view class fails at bind time and the message names the
 * field. unbind sets the fields and the target to null, and a second call throws
 * IllegalStateException.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class AlterationPhoneFragment_ViewBinding<T extends AlterationPhoneFragment> implements Unbinder {
  protected T target;

  public AlterationPhoneFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mEtPhone = finder.findRequiredViewAsType(source, R.id.AlterationPhoneFragment_et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = finder.findRequiredViewAsType(source, R.id.AlterationPhoneFragment_etCode, "field 'mEtCode'", EditText.class);
    target.mTvSendCode = finder.findRequiredViewAsType(source, R.id.AlterationPhoneFragment_tv_sendCode, "field 'mTvSendCode'", TextView.class);
    target.mBtnEnsure = finder.findRequiredViewAsType(source, R.id.AlterationPhoneFragment_btn_ensure, "field 'mBtnEnsure'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtPhone = null;
    target.mEtCode = null;
    target.mTvSendCode = null;
    target.mBtnEnsure = null;

    this.target = null;
  }
}
