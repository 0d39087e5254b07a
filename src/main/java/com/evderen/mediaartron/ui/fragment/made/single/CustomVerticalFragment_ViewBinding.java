/*
 * Binds the vertical pager of a CustomVerticalFragment from its layout by id and type, and clears
 * it on unbind; a second unbind throws because target is already null.
 */
package com.evderen.mediaartron.ui.fragment.made.single;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

import me.kaelaela.verticalviewpager.VerticalViewPager;

public class CustomVerticalFragment_ViewBinding<T extends CustomVerticalFragment> implements Unbinder {
  protected T target;

  public CustomVerticalFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Binding fails at once if the view is missing or is not a VerticalViewPager.
    target.mVerticalViewPager = finder.findRequiredViewAsType(source, R.id.CustomSelectionHorizontalFragment_pager, "field 'mVerticalViewPager'", VerticalViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVerticalViewPager = null;

    this.target = null;
  }
}
