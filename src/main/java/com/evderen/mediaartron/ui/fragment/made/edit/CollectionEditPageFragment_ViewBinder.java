/*
 * Binds views into CollectionEditPageFragment for butterknife: bind passes the target, finder and
 * source to a new CollectionEditPageFragment_ViewBinding and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.made.edit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CollectionEditPageFragment_ViewBinder implements ViewBinder<CollectionEditPageFragment> {
    @Override
    public Unbinder bind(Finder finder, CollectionEditPageFragment target, Object source) {
        return new CollectionEditPageFragment_ViewBinding<>(target, finder, source);
    }
}
