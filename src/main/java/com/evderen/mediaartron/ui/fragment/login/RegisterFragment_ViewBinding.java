/*
 * Looks up each RegisterFragment view by its layout id through the given Finder and assigns it to
 * the matching field, then clears those same fields on unbind, so the fragment's views are usable
 * only in between.
 */
package com.evderen.mediaartron.ui.fragment.login;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
  protected T target;

  public RegisterFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType finds the view in source and casts it to the given class. The quoted
    // field name is used in the error raised when a view is missing or has the wrong type.
    target.mLlContainer = finder.findRequiredViewAsType(source, R.id.RegisterFragment_ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mEtNumber = finder.findRequiredViewAsType(source, R.id.RegisterFragment_et_number, "field 'mEtNumber'", EditText.class);
    target.mEtCode = finder.findRequiredViewAsType(source, R.id.RegisterFragment_et_code, "field 'mEtCode'", EditText.class);
    target.mBtnCaptcha = finder.findRequiredViewAsType(source, R.id.RegisterFragment_btn_captcha, "field 'mBtnCaptcha'", TextView.class);
    target.mEtPassword = finder.findRequiredViewAsType(source, R.id.RegisterFragment_et_password, "field 'mEtPassword'", EditText.class);
    target.mCbTreaty = finder.findRequiredViewAsType(source, R.id.RegisterFragment_cb_treaty, "field 'mCbTreaty'", CheckBox.class);
    target.mTvTreaty = finder.findRequiredViewAsType(source, R.id.RegisterFragment_tv_treaty, "field 'mTvTreaty'", TextView.class);
    target.mLlTreaty = finder.findRequiredViewAsType(source, R.id.RegisterFragment_ll_treaty, "field 'mLlTreaty'", LinearLayout.class);
    target.mTvTreatyText = finder.findRequiredViewAsType(source, R.id.RegisterFragment_tv_treaty_text, "field 'mTvTreatyText'", TextView.class);
    target.mBtnFinish = finder.findRequiredViewAsType(source, R.id.RegisterFragment_btn_finish, "field 'mBtnFinish'", Button.class);
    target.loginLogo = finder.findRequiredViewAsType(source, R.id.login_logo, "field 'loginLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be released while the fragment object lives on, so any
    // later use of them in the fragment meets null.
    target.mLlContainer = null;
    target.mEtNumber = null;
    target.mEtCode = null;
    target.mBtnCaptcha = null;
    target.mEtPassword = null;
    target.mCbTreaty = null;
    target.mTvTreaty = null;
    target.mLlTreaty = null;
    target.mTvTreatyText = null;
    target.mBtnFinish = null;
    target.loginLogo = null;

    this.target = null;
  }
}
