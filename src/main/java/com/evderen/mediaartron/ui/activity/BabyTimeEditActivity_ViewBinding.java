/*
 * Binds the module text view and the drawer by id after the base class binds its own views. On
 * unbind it clears both fields after the base unbind has run.
 */
package com.evderen.mediaartron.ui.activity;

import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity_ViewBinding;

public class BabyTimeEditActivity_ViewBinding<T extends BabyTimeEditActivity> extends AppBaseActivity_ViewBinding<T> {
  public BabyTimeEditActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // findRequiredViewAsType throws if the id is absent or the view has a different type.
    target.mTvModule = finder.findRequiredViewAsType(source, R.id.VoyageEditActivity_tv_module, "field 'mTvModule'", TextView.class);
    target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.VoyageEditActivity_drawer, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mTvModule = null;
    target.mDrawerLayout = null;
  }
}
