/*
 * Sets MoreGoodsFragment's rvContent to the RecyclerView under rv_content in source, and unbind
 * sets it and the target to null.
 */
package com.evderen.mediaartron.ui.fragment.custom;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class MoreGoodsFragment_ViewBinding<T extends MoreGoodsFragment> implements Unbinder {
  protected T target;

  public MoreGoodsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rvContent = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is the bound flag: a repeated unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvContent = null;

    this.target = null;
  }
}
