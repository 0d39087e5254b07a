/*
 * Looks up the module text view and the drawer layout through ButterKnife's Finder after the base
 * binding has filled the inherited views. unbind clears them again. findRequiredViewAsType throws
 * if either id is missing or has the wrong view type.
 */
package com.evderen.mediaartron.ui.activity;

import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity_ViewBinding;

public class VoyageEditActivity_ViewBinding<T extends VoyageEditActivity> extends AppBaseActivity_ViewBinding<T> {
  public VoyageEditActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mTvModule = finder.findRequiredViewAsType(source, R.id.VoyageEditActivity_tv_module, "field 'mTvModule'", TextView.class);
    target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.VoyageEditActivity_drawer, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // The base unbind runs first, and then this class's own fields are set to null.
    target.mTvModule = null;
    target.mDrawerLayout = null;
  }
}
