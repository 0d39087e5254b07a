/*
 * Binder for SeniorContentBottomLinkPage: bind returns a new
 * SeniorContentBottomLinkPage_ViewBinding that fills the page's view fields immediately and clears
 * them later through unbind.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SeniorContentBottomLinkPage_ViewBinder implements ViewBinder<SeniorContentBottomLinkPage> {
    @Override public Unbinder bind(Finder finder, SeniorContentBottomLinkPage target, Object source) {
        return new SeniorContentBottomLinkPage_ViewBinding<>(target, finder, source);
    }
}
