/*
 * Binds views for CollectionPreviewFragment by passing the target, finder and source straight to a
 * new CollectionPreviewFragment_ViewBinding, which is returned as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.collection;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CollectionPreviewFragment_ViewBinder implements ViewBinder<CollectionPreviewFragment> {
    @Override
    public Unbinder bind(Finder finder, CollectionPreviewFragment target, Object source) {
        return new CollectionPreviewFragment_ViewBinding<>(target, finder, source);
    }
}
