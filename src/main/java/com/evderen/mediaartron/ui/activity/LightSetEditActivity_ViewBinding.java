/*
 * Looks up the two views a LightSetEditActivity needs by id in the source through the Finder and
 * stores them in the target's fields once the base binding has run. unbind releases the base
 * binding first and then clears both fields.
 */
package com.evderen.mediaartron.ui.activity;

import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity_ViewBinding;

public class LightSetEditActivity_ViewBinding<T extends LightSetEditActivity> extends AppBaseActivity_ViewBinding<T> {
    public LightSetEditActivity_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        target.mTvModule = finder.findRequiredViewAsType(source, R.id.VoyageEditActivity_tv_module, "field 'mTvModule'", TextView.class);
        target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.VoyageEditActivity_drawer, "field 'mDrawerLayout'", DrawerLayout.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before super.unbind() so the two fields below are cleared on this same
        // target.
        T target = this.target;
        super.unbind();

        target.mTvModule = null;
        target.mDrawerLayout = null;
    }
}
