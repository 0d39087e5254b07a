/*
 * Looks up six required views of the content fragment by resource id and writes them straight into
 * the fragment's fields, then clears them again on unbind. The constructor does every lookup at
 * once. findRequiredViewAsType fails when a view is missing or has the wrong type, and uses the
 * quoted field name in its message. unbind sets each field to null and then drops its own target,
 * so the binding can be cleared only once.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class SeniorEditContentFragment_ViewBinding<T extends SeniorEditContentFragment> implements Unbinder {
  protected T target;

  public SeniorEditContentFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mViewPager = finder.findRequiredViewAsType(source, R.id.VoyageEditContentFragment_pager, "field 'mViewPager'", ViewPager.class);
    target.mIvSwitch = finder.findRequiredViewAsType(source, R.id.VoyageEditContentFragment_iv_switch, "field 'mIvSwitch'", ImageView.class);
    target.mTvAddPic = finder.findRequiredViewAsType(source, R.id.VoyageEditContentFragment_iv_add_pic, "field 'mTvAddPic'", ImageView.class);
    target.mBottomRecycler = finder.findRequiredViewAsType(source, R.id.VoyageEditContentFragment_recycler_bottom, "field 'mBottomRecycler'", RecyclerView.class);
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.VoyageEditContentFragment_scroll, "field 'mScrollView'", NestedScrollView.class);
    target.mContainer = finder.findRequiredViewAsType(source, R.id.VoyageEditContentFragment_container, "field 'mContainer'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mIvSwitch = null;
    target.mTvAddPic = null;
    target.mBottomRecycler = null;
    target.mScrollView = null;
    target.mContainer = null;

    // Dropping the target also lets the fragment be collected without this binding holding on to
    // it.
    this.target = null;
  }
}
