/*
 * Fills PictureSelectionFragmentNew's recycler and seek-bar fields from its layout through
 * ButterKnife's Finder, and clears them on unbind. The target is held only between construction
 * and unbind, and unbind may run only once.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.ScaleGestureRecyclerView;
import com.jaygoo.widget.VerticalRangeSeekBar;

public class PictureSelectionFragmentNew_ViewBinding<T extends PictureSelectionFragmentNew> implements Unbinder {
  protected T target;

  public PictureSelectionFragmentNew_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups: a missing view or a wrong view type raises an error naming the field
    // instead of leaving it null.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.General_recycler, "field 'mRecyclerView'", ScaleGestureRecyclerView.class);
    target.sbIndicator = finder.findRequiredViewAsType(source, R.id.sb_indicator, "field 'sbIndicator'", VerticalRangeSeekBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.sbIndicator = null;

    this.target = null;
  }
}
