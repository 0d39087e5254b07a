/*
 * Butter Knife entry point for CommentListFragment: bind passes the target, finder and source to a
 * new CommentListFragment_ViewBinding and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentListFragment_ViewBinder implements ViewBinder<CommentListFragment> {
  @Override
  public Unbinder bind(Finder finder, CommentListFragment target, Object source) {
    return new CommentListFragment_ViewBinding<>(target, finder, source);
  }
}
