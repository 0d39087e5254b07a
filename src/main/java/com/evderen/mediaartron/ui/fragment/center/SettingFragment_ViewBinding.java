package com.evderen.mediaartron.ui.fragment.center;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

/**
 * Looks up the nine settings views by id in the given source and writes them into the fragment's
 * fields. These include the icon, the version text, the logout row and the agreement row.
 * findRequiredViewAsType throws if a view is missing or has another type, so a layout without one
 * of these ids fails when the binding is built. unbind nulls every field and drops the target.
 */
public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  protected T target;

  public SettingFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvUserdata = finder.findRequiredViewAsType(source, R.id.SettingFragment_tv_userdata, "field 'mTvUserdata'", TextView.class);
    target.mIvUserIcon = finder.findRequiredViewAsType(source, R.id.SettingFragment_iv_user_icon, "field 'mIvUserIcon'", ImageView.class);
    target.mTvManager = finder.findRequiredViewAsType(source, R.id.SettingFragment_tv_manager, "field 'mTvManager'", TextView.class);
    target.mTvHelp = finder.findRequiredViewAsType(source, R.id.SettingFragment_tv_help, "field 'mTvHelp'", TextView.class);
    target.mTvAbout = finder.findRequiredViewAsType(source, R.id.SettingFragment_tv_about, "field 'mTvAbout'", TextView.class);
    target.mTvLogout = finder.findRequiredViewAsType(source, R.id.SettingFragment_tv_logout, "field 'mTvLogout'", TextView.class);
    target.mTvCode = finder.findRequiredViewAsType(source, R.id.SettingFragment_tv_code, "field 'mTvCode'", TextView.class);
    // flUserIntimate is bound here but is not read anywhere in SettingFragment.
    target.flUserIntimate = finder.findRequiredViewAsType(source, R.id.fl_user_intimate, "field 'flUserIntimate'", FrameLayout.class);
    target.SettingFragmentTvUserIntimate = finder.findRequiredViewAsType(source, R.id.SettingFragment_tv_user_intimate, "field 'SettingFragmentTvUserIntimate'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvUserdata = null;
    target.mIvUserIcon = null;
    target.mTvManager = null;
    target.mTvHelp = null;
    target.mTvAbout = null;
    target.mTvLogout = null;
    target.mTvCode = null;
    target.flUserIntimate = null;
    target.SettingFragmentTvUserIntimate = null;

    this.target = null;
  }
}
