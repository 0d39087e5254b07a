/*
 * Looks up six required views in the fragment's layout by resource id and stores each one, cast to
 * its widget type, in a field of the target fragment. The binding keeps the target between
 * construction and unbind. unbind then nulls those same six fields and drops the target, so a
 * binding can be cleared only once.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.babytime;

import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class BabyTimeEditContentFragment_ViewBinding<T extends BabyTimeEditContentFragment> implements Unbinder {
  protected T target;

  public BabyTimeEditContentFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType fails when the id is missing or the view has another
    // type, and the quoted text names the field in that error.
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
    // A second call finds the target already null and throws instead of clearing twice.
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
