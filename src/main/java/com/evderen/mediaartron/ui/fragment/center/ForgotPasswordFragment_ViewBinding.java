/*
 * Binds six views of the forgot-password screen into ForgotPasswordFragment's fields and wires
 * three of them to its onViewClicked(View). The constructor does every lookup at once, so each id
 * must exist in the inflated layout or the required-view lookup fails. unbind later undoes each
 * step: it clears the fields, removes the three listeners and then drops the target.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

/**
 * T may be any subclass of ForgotPasswordFragment, so the same binding also serves subclasses that
 * inherit these fields.
 */
public class ForgotPasswordFragment_ViewBinding<T extends ForgotPasswordFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the send-code view so unbind can remove the listener set on it; view2131297069 and
   * view2131297065 do the same for the visibility toggle and the confirm button.
   */
  private View view2131297070;

  private View view2131297069;

  private View view2131297065;

  public ForgotPasswordFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mEtPhone = finder.findRequiredViewAsType(source, R.id.fragment_forgot_password_et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = finder.findRequiredViewAsType(source, R.id.fragment_forgot_password_etCode, "field 'mEtCode'", EditText.class);
    // The view is looked up once as a plain View and then cast, because the same reference is both
    // stored in the field and given the listener.
    view = finder.findRequiredView(source, R.id.fragment_forgot_password_tv_sendCode, "field 'mTvSendCode' and method 'onViewClicked'");
    target.mTvSendCode = finder.castView(view, R.id.fragment_forgot_password_tv_sendCode, "field 'mTvSendCode'", TextView.class);
    view2131297070 = view;
    // All three listeners call the same onViewClicked(View) and pass the tapped view, so the
    // fragment must tell them apart by that view; DebouncingOnClickListener collapses rapid
    // repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtNewPass = finder.findRequiredViewAsType(source, R.id.fragment_forgot_password_et_new_pass, "field 'mEtNewPass'", EditText.class);
    view = finder.findRequiredView(source, R.id.fragment_forgot_password_iv_passIsVisible, "field 'mIvPassIsVisible' and method 'onViewClicked'");
    target.mIvPassIsVisible = finder.castView(view, R.id.fragment_forgot_password_iv_passIsVisible, "field 'mIvPassIsVisible'", ImageView.class);
    view2131297069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_forgot_password_btn_ensure, "field 'mBtnEnsure' and method 'onViewClicked'");
    target.mBtnEnsure = finder.castView(view, R.id.fragment_forgot_password_btn_ensure, "field 'mBtnEnsure'", Button.class);
    view2131297065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the target is cleared as the last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtPhone = null;
    target.mEtCode = null;
    target.mTvSendCode = null;
    target.mEtNewPass = null;
    target.mIvPassIsVisible = null;
    target.mBtnEnsure = null;

    // The listeners capture target, so removing them stops a view that outlives unbind from
    // calling back into the fragment.
    view2131297070.setOnClickListener(null);
    view2131297070 = null;
    view2131297069.setOnClickListener(null);
    view2131297069 = null;
    view2131297065.setOnClickListener(null);
    view2131297065 = null;

    this.target = null;
  }
}
