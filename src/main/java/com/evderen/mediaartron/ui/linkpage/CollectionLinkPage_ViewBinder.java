/*
 * Butter Knife entry point for CollectionLinkPage: bind creates a CollectionLinkPage_ViewBinding
 * that fills the page's view fields, and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.linkpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CollectionLinkPage_ViewBinder implements ViewBinder<CollectionLinkPage> {
  @Override public Unbinder bind(Finder finder, CollectionLinkPage target, Object source) {
    return new CollectionLinkPage_ViewBinding<>(target, finder, source);
  }
}
