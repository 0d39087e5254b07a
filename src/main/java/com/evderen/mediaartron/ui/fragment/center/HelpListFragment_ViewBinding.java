/*
 * Looks up the eight help-list labels in source, stores them in a HelpListFragment's fields, and
 * clears them on unbind. Construction and unbind pair one-to-one: a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

/**
 * @desc: 帮助列表 view binding
 */
public class HelpListFragment_ViewBinding<T extends HelpListFragment> implements Unbinder {
	protected T target;

	public HelpListFragment_ViewBinding(T target, Finder finder, Object source) {
		this.target = target;

		// Each lookup throws if the id is absent or the view is not a TextView; the quoted field
		// name appears in that error message.
		target.mTv1 = finder.findRequiredViewAsType(source, R.id.SettingFragment_tv_1, "field 'mTv1'", TextView.class);
		target.mTv2 = finder.findRequiredViewAsType(source, R.id.SettingFragment_tv_2, "field 'mTv2'", TextView.class);
		target.mTv3 = finder.findRequiredViewAsType(source, R.id.SettingFragment_tv_3, "field 'mTv3'", TextView.class);
		target.mTv4 = finder.findRequiredViewAsType(source, R.id.SettingFragment_tv_4, "field 'mTv4'", TextView.class);
		target.mTv5 = finder.findRequiredViewAsType(source, R.id.SettingFragment_tv_5, "field 'mTv5'", TextView.class);
		target.mTv6 = finder.findRequiredViewAsType(source, R.id.SettingFragment_tv_6, "field 'mTv6'", TextView.class);
		target.mTv7 = finder.findRequiredViewAsType(source, R.id.SettingFragment_tv_7, "field 'mTv7'", TextView.class);
		target.mTv8 = finder.findRequiredViewAsType(source, R.id.SettingFragment_tv_8, "field 'mTv8'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTv1 = null;
		target.mTv2 = null;
		target.mTv3 = null;
		target.mTv4 = null;
		target.mTv5 = null;
		target.mTv6 = null;
		target.mTv7 = null;
		target.mTv8 = null;

		// Clearing target last makes any later unbind call fail fast rather than null the fields
		// again.
		this.target = null;
	}
}
