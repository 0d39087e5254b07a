/*
 * Looks up each UserInfoFragment view by id in the inflated source and stores it in the fragment's
 * matching field; unbind clears them again. The fragment's initView depends on every one of these
 * fields, so each lookup is required rather than optional.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class UserInfoFragment_ViewBinding<T extends UserInfoFragment> implements Unbinder {
  /**
   * The bound fragment. It is non-null from construction until unbind and serves as the marker of
   * whether bindings are still live.
   */
  protected T target;

  /**
   * findRequiredViewAsType fails when an id is absent or the view has another type, and the quoted
   * field name appears in that error. A new field in UserInfoFragment needs a line here and in
   * unbind. It must also be reachable from this package.
   */
  public UserInfoFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlUserIcon = finder.findRequiredViewAsType(source, R.id.UserInfoFragment_rl_user_icon, "field 'mRlUserIcon'", RelativeLayout.class);
    target.mIvUserIcon = finder.findRequiredViewAsType(source, R.id.UserInfoFragment_iv_user_icon, "field 'mIvUserIcon'", ImageView.class);
    target.mEtUserName = finder.findRequiredViewAsType(source, R.id.UserInfoFragment_et_user_name, "field 'mEtUserName'", EditText.class);
    target.mRlUserName = finder.findRequiredViewAsType(source, R.id.UserInfoFragment_rl_user_name, "field 'mRlUserName'", RelativeLayout.class);
    target.mEtPersonalizedSignature = finder.findRequiredViewAsType(source, R.id.UserInfoFragment_et_personalized_signature, "field 'mEtPersonalizedSignature'", EditText.class);
    target.mRlPersonalizedSignature = finder.findRequiredViewAsType(source, R.id.UserInfoFragment_rl_personalized_signature, "field 'mRlPersonalizedSignature'", RelativeLayout.class);
    target.mTvGender = finder.findRequiredViewAsType(source, R.id.UserInfoFragment_tv_gender, "field 'mTvGender'", TextView.class);
    target.mRlGender = finder.findRequiredViewAsType(source, R.id.UserInfoFragment_rl_gender, "field 'mRlGender'", RelativeLayout.class);
    target.mTvBirthday = finder.findRequiredViewAsType(source, R.id.UserInfoFragment_tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mRlBirthday = finder.findRequiredViewAsType(source, R.id.UserInfoFragment_rl_birthday, "field 'mRlBirthday'", RelativeLayout.class);
    target.mTvCity = finder.findRequiredViewAsType(source, R.id.UserInfoFragment_tv_city, "field 'mTvCity'", TextView.class);
    target.mRlCity = finder.findRequiredViewAsType(source, R.id.UserInfoFragment_rl_city, "field 'mRlCity'", RelativeLayout.class);
    target.mTvPhone = finder.findRequiredViewAsType(source, R.id.UserInfoFragment_tv_phone, "field 'mTvPhone'", TextView.class);
    target.btUpdate = finder.findRequiredViewAsType(source, R.id.bt_update, "field 'btUpdate'", Button.class);
  }

  /**
   * Can succeed only once. The target is cleared at the end, so a second call throws
   * IllegalStateException. Nulling every field drops the fragment's references to the old views,
   * so they can be freed while the fragment itself lives on.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlUserIcon = null;
    target.mIvUserIcon = null;
    target.mEtUserName = null;
    target.mRlUserName = null;
    target.mEtPersonalizedSignature = null;
    target.mRlPersonalizedSignature = null;
    target.mTvGender = null;
    target.mRlGender = null;
    target.mTvBirthday = null;
    target.mRlBirthday = null;
    target.mTvCity = null;
    target.mRlCity = null;
    target.mTvPhone = null;
    target.btUpdate = null;

    this.target = null;
  }
}
