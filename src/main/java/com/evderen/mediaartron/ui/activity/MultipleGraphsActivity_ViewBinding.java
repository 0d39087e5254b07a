/*
 * Looks up the preview tab, the read tab and the container by id, fills the activity's fields with
 * them as typed views, and clears those fields again on unbind. The lookups are required ones, so
 * the layout must contain all three ids.
 */
package com.evderen.mediaartron.ui.activity;

import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity_ViewBinding;

public class MultipleGraphsActivity_ViewBinding<T extends MultipleGraphsActivity> extends AppBaseActivity_ViewBinding<T> {

  public MultipleGraphsActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mTvPreview = finder.findRequiredViewAsType(source, R.id.MultipleGraphsActivity_tv_preview, "field 'mTvPreview'", CheckedTextView.class);
    target.mTvRead = finder.findRequiredViewAsType(source, R.id.MultipleGraphsActivity_tv_read, "field 'mTvRead'", CheckedTextView.class);
    target.mContainer = finder.findRequiredViewAsType(source, R.id.MultipleGraphsActivity_container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the base unbind runs, and its fields are then cleared
    // so the activity no longer holds the views.
    MultipleGraphsActivity target = (MultipleGraphsActivity) this.target;
    super.unbind();

    target.mTvPreview = null;
    target.mTvRead = null;
    target.mContainer = null;
  }
}
