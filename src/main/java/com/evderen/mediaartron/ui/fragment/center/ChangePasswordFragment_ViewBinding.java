/*
 * Finds ChangePasswordFragment's five views under source and writes them into its protected
 * fields, and each id must resolve to a view of the given class. unbind sets those fields and the
 * stored target to null, and it throws if called a second time.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class ChangePasswordFragment_ViewBinding<T extends ChangePasswordFragment> implements Unbinder {
  /**
   * Becomes null once unbind has run.
   */
  protected T target;

  public ChangePasswordFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mEtOldPass = finder.findRequiredViewAsType(source, R.id.ChangePasswordFragment_et_old_pass, "field 'mEtOldPass'", EditText.class);
    target.mEtNewPass = finder.findRequiredViewAsType(source, R.id.ChangePasswordFragment_et_new_pass, "field 'mEtNewPass'", EditText.class);
    target.mTvForget = finder.findRequiredViewAsType(source, R.id.ChangePasswordFragment_tv_forget, "field 'mTvForget'", TextView.class);
    target.mBtnEnsure = finder.findRequiredViewAsType(source, R.id.ChangePasswordFragment_btn_ensure, "field 'mBtnEnsure'", Button.class);
    target.mPassIsVisible = finder.findRequiredViewAsType(source, R.id.ChangePasswordFragment_iv_passIsVisible, "field 'mPassIsVisible'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the fragment's references to the old views.
    target.mEtOldPass = null;
    target.mEtNewPass = null;
    target.mTvForget = null;
    target.mBtnEnsure = null;
    target.mPassIsVisible = null;

    this.target = null;
  }
}
