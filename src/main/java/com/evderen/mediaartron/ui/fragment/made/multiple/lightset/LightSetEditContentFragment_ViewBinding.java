/*
 * Looks up the content fragment's pager, switch and add-picture icons, bottom list, scroll view
 * and coordinator container by id, and stores them in the target's fields. unbind nulls those
 * fields and then the target, so it can succeed only once.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class LightSetEditContentFragment_ViewBinding<T extends LightSetEditContentFragment> implements Unbinder {
  protected T target;

  public LightSetEditContentFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the quoted field, when the id is
    // missing from the source or the view is not of the given type.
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
    // A second unbind fails here, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mViewPager = null;
    target.mIvSwitch = null;
    target.mTvAddPic = null;
    target.mBottomRecycler = null;
    target.mScrollView = null;
    target.mContainer = null;

    this.target = null;
  }
}
