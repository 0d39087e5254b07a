/*
 * Binder for PictureSelectLinkPage: bind creates a PictureSelectLinkPage_ViewBinding, which fills
 * the page's view fields at once and is returned as the Unbinder that clears them.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PictureSelectLinkPage_ViewBinder implements ViewBinder<PictureSelectLinkPage> {
    @Override public Unbinder bind(Finder finder, PictureSelectLinkPage target, Object source) {
        return new PictureSelectLinkPage_ViewBinding<>(target, finder, source);
    }
}
