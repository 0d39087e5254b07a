/*
 * ButterKnife calls bind with the fragment and its view source; the returned binding fills mVFront
 * and mPageFlipView, and its unbind clears them.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.voyage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife factory that creates this fragment's view binding.
 */
public final class VoyageReadFragment_ViewBinder implements ViewBinder<VoyageReadFragment> {
  @Override
  public Unbinder bind(Finder finder, VoyageReadFragment target, Object source) {
    return new VoyageReadFragment_ViewBinding<>(target, finder, source);
  }
}
