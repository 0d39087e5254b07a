/*
 * Fills six view fields of a VoyageEditContentFragment from the layout when constructed. unbind
 * sets those same fields, and then its own target, to null. Each lookup is required and typed, so
 * a missing id or a view of another class makes construction fail instead of leaving a null field.
 * Calling unbind twice throws IllegalStateException.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.voyage;

import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class VoyageEditContentFragment_ViewBinding<T extends VoyageEditContentFragment> implements Unbinder {
  protected T target;

  public VoyageEditContentFragment_ViewBinding(T target, Finder finder, Object source) {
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
    // The target reference serves as the bound flag; it is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment holds no references to these views, so any of its code that still
    // uses them would see null.
    target.mViewPager = null;
    target.mIvSwitch = null;
    target.mTvAddPic = null;
    target.mBottomRecycler = null;
    target.mScrollView = null;
    target.mContainer = null;

    this.target = null;
  }
}
