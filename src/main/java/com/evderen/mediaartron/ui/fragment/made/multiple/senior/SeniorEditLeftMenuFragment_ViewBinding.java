/*
 * Binds the fragment's menuContainerLl field to the LinearLayout found under
 * R.id.menu_container_ll in the given source, failing if that view is missing or of another type;
 * unbind nulls the field and the stored target.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class SeniorEditLeftMenuFragment_ViewBinding<T extends SeniorEditLeftMenuFragment> implements Unbinder {
  protected T target;

  public SeniorEditLeftMenuFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.menuContainerLl = finder.findRequiredViewAsType(source, R.id.menu_container_ll, "field 'menuContainerLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.menuContainerLl = null;

    this.target = null;
  }
}
