/*
 * Butter Knife binding that, on construction, looks up the fragment's ScaleGestureRecyclerView and
 * VerticalRangeSeekBar in the source, failing if either required view is absent or of another
 * type, and on unbind clears both fields and its own target reference.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.ScaleGestureRecyclerView;
import com.jaygoo.widget.VerticalRangeSeekBar;

public class PictureNetFragmentNew_ViewBinding<T extends PictureNetFragmentNew> implements Unbinder {
  protected T target;

  public PictureNetFragmentNew_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.General_recycler, "field 'mRecyclerView'", ScaleGestureRecyclerView.class);
    target.sbIndicator = finder.findRequiredViewAsType(source, R.id.sb_indicator, "field 'sbIndicator'", VerticalRangeSeekBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.sbIndicator = null;

    this.target = null;
  }
}
