/*
 * Butter Knife binding for HomeAllDisplayFragment: the constructor looks up the product
 * RecyclerView and four buttons in source and wires each button to target.onClick through a
 * DebouncingOnClickListener. The button views are kept in fields so unbind can detach their
 * listeners, and findRequired calls fail when the layout lacks any of these ids.
 */
package com.evderen.mediaartron.ui.fragment.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class HomeAllDisplayFragment_ViewBinding<T extends HomeAllDisplayFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener set on this view.
   */
  private View view2131297146;

  private View view2131297144;

  private View view2131297149;

  private View view2131297150;

  public HomeAllDisplayFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.moduleListRv = finder.findRequiredViewAsType(source, R.id.module_list_rv, "field 'moduleListRv'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.iv_gift_card, "method 'onClick'");
    view2131297146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_coupon, "method 'onClick'");
    view2131297144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_more_goods, "method 'onClick'");
    view2131297149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_new_user is also routed to onClick, which has no branch for it.
    view = finder.findRequiredView(source, R.id.iv_new_user, "method 'onClick'");
    view2131297150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.moduleListRv = null;

    // Removing the listeners drops the references to target that they capture.
    view2131297146.setOnClickListener(null);
    view2131297146 = null;
    view2131297144.setOnClickListener(null);
    view2131297144 = null;
    view2131297149.setOnClickListener(null);
    view2131297149 = null;
    view2131297150.setOnClickListener(null);
    view2131297150 = null;

    // Cleared last so the guard above rejects any further unbind.
    this.target = null;
  }
}
