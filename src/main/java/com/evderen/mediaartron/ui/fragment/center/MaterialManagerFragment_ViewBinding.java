/*
 * Assigns the four bound views of MaterialManagerFragment from the given source, then clears them
 * again on unbind. The constructor writes straight to the fragment's protected fields, which works
 * because both classes share a package. Renaming a field or view id in the fragment must be
 * matched here.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MaterialManagerFragment_ViewBinding<T extends MaterialManagerFragment> implements Unbinder {
  protected T target;

  public MaterialManagerFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required; the quoted field name is what the finder reports if the id is
    // missing or has another type.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.MaterialManagerFragment_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.MaterialManagerFragment_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTvUpload = finder.findRequiredViewAsType(source, R.id.MaterialManagerFragment_tv_upload, "field 'mTvUpload'", TextView.class);
    target.mTvManager = finder.findRequiredViewAsType(source, R.id.MaterialManagerFragment_tv_manager, "field 'mTvManager'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTvUpload = null;
    target.mTvManager = null;

    this.target = null;
  }
}
