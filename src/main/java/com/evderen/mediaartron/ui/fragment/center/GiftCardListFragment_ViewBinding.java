/*
 * Binds the list's RecyclerView and SmartRefreshLayout into GiftCardListFragment. No click
 * handlers are set, so unbind only clears the two fields and the target.
 */
package com.evderen.mediaartron.ui.fragment.center;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GiftCardListFragment_ViewBinding<T extends GiftCardListFragment> implements Unbinder {
  protected T target;

  public GiftCardListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecycler = finder.findRequiredViewAsType(source, R.id.fragment_coupon_list_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mRefresh = finder.findRequiredViewAsType(source, R.id.fragment_coupon_list_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycler = null;
    target.mRefresh = null;

    this.target = null;
  }
}
