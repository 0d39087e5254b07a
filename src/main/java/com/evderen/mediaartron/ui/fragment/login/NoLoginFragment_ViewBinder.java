/*
 * Binds a NoLoginFragment's views by creating a NoLoginFragment_ViewBinding, which is returned as
 * the Unbinder for that binding.
 */
package com.evderen.mediaartron.ui.fragment.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NoLoginFragment_ViewBinder implements ViewBinder<NoLoginFragment> {
    @Override
    public Unbinder bind(Finder finder, NoLoginFragment target, Object source) {
        return new NoLoginFragment_ViewBinding<>(target, finder, source);
    }
}
