/*
 * Assigns the CustomViewPager with id BaseMultipleFragment_pager to the target's mViewPager and
 * clears it on unbind. The type bound lets subclasses of BaseMultipleFragment reuse this binding
 * for the inherited field.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.CustomViewPager;

public class BaseMultipleFragment_ViewBinding<T extends BaseMultipleFragment> implements Unbinder {
  protected T target;

  public BaseMultipleFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mViewPager = finder.findRequiredViewAsType(source, R.id.BaseMultipleFragment_pager, "field 'mViewPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;

    this.target = null;
  }
}
