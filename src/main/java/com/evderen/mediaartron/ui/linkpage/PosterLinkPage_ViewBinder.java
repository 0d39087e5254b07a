/*
 * Binder for PosterLinkPage: bind returns a new PosterLinkPage_ViewBinding, which fills the page's
 * view fields and later clears them through unbind.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PosterLinkPage_ViewBinder implements ViewBinder<PosterLinkPage> {
    @Override public Unbinder bind(Finder finder, PosterLinkPage target, Object source) {
        return new PosterLinkPage_ViewBinding<>(target, finder, source);
    }
}
