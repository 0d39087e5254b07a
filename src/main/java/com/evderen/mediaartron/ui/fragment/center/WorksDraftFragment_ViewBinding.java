/*
 * Gives WorksDraftFragment its RecyclerView, looked up by the General_recycler id in source;
 * unbind clears the field and the target.
 */
package com.evderen.mediaartron.ui.fragment.center;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class WorksDraftFragment_ViewBinding<T extends WorksDraftFragment> implements Unbinder {
  protected T target;

  public WorksDraftFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.General_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null once unbound, so a repeated unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
