/*
 * Binds a LoginFragment's views by creating a LoginFragment_ViewBinding, which assigns the fields
 * and is returned as the Unbinder that clears them.
 */
package com.evderen.mediaartron.ui.fragment.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginFragment_ViewBinder implements ViewBinder<LoginFragment> {
    @Override
    public Unbinder bind(Finder finder, LoginFragment target, Object source) {
        return new LoginFragment_ViewBinding<>(target, finder, source);
    }
}
