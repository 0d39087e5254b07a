/*
 * Binds WorksFinishContentFragment's list and refresh layout from its own
 * WorksFinishContentFragment ids, and clears both plus the target in unbind.
 */
package com.evderen.mediaartron.ui.fragment.center;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WorksFinishContentFragment_ViewBinding<T extends WorksFinishContentFragment> implements Unbinder {
  protected T target;

  public WorksFinishContentFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes the constructor
    // throw, leaving the later field unset.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.WorksFinishContentFragment_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.WorksFinishContentFragment_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
