/*
 * Gives ButterKnife a binder for AdvertisementFragment: each bind call creates an
 * AdvertisementFragment_ViewBinding for the target and source and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdvertisementFragment_ViewBinder implements ViewBinder<AdvertisementFragment> {
  @Override public Unbinder bind(Finder finder, AdvertisementFragment target, Object source) {
    return new AdvertisementFragment_ViewBinding<>(target, finder, source);
  }
}
