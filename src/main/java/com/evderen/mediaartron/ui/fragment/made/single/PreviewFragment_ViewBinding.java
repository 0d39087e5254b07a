/*
 * Binds the pager, page indicator and next button of a PreviewFragment by id and type, and clears
 * them on unbind so the fragment stops referencing its old views.
 */
package com.evderen.mediaartron.ui.fragment.made.single;

import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.PagerIndicator;

public class PreviewFragment_ViewBinding<T extends PreviewFragment> implements Unbinder {
  protected T target;

  public PreviewFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each view must exist with the named type, or binding fails with a message naming the field.
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.PreviewFragment_pager, "field 'mViewPager'", ViewPager.class);
    target.mPagerIndicator = finder.findRequiredViewAsType(source, R.id.PreviewFragment_pager_indicator, "field 'mPagerIndicator'", PagerIndicator.class);
    target.mBtnNext = finder.findRequiredViewAsType(source, R.id.PreviewFragment_btn_next, "field 'mBtnNext'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run once; after target is nulled, a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mPagerIndicator = null;
    target.mBtnNext = null;

    this.target = null;
  }
}
