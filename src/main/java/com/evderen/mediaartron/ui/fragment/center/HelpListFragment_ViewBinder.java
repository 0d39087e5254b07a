/*
 * Binds a HelpListFragment by creating a HelpListFragment_ViewBinding, whose unbind the caller
 * later uses to release the looked-up views.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * @desc: 帮助列表 view binder
 */
public final class HelpListFragment_ViewBinder implements ViewBinder<HelpListFragment> {

	@Override
	public Unbinder bind(Finder finder, HelpListFragment target, Object source) {
		return new HelpListFragment_ViewBinding<>(target, finder, source);
	}
}
