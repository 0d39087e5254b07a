/*
 * Binds the RecyclerView with id OrderAddressFragment_recycler in source to the fragment's
 * mRecyclerView when constructed. unbind clears that field and the stored target, so it can run
 * only once; a second call throws.
 */
package com.evderen.mediaartron.ui.fragment.order;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class OrderAddressFragment_ViewBinding<T extends OrderAddressFragment> implements Unbinder {
  protected T target;

  public OrderAddressFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.OrderAddressFragment_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
