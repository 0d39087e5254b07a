/*
 * Fills CouponListFragment's mRecyclerView and mRefresh from source in the constructor and clears
 * them in unbind.
 */
package com.evderen.mediaartron.ui.fragment.center;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CouponListFragment_ViewBinding<T extends CouponListFragment> implements Unbinder {
  protected T target;

  public CouponListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups are required: an absent id or a view of another type makes the constructor
    // throw.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_coupon_list_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefresh = finder.findRequiredViewAsType(source, R.id.fragment_coupon_list_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRefresh = null;

    this.target = null;
  }
}
