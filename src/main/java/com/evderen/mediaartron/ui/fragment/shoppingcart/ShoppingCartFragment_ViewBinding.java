/*
 * Binds the shopping cart fragment's views. The constructor looks up the recycler, refresh layout,
 * select-all box, total-price text and checkout button by id in source and stores them into
 * target's fields. unbind nulls them and then drops target. The fragment's initView and
 * initViewWithData use these fields, so binding must complete first.
 */
package com.evderen.mediaartron.ui.fragment.shoppingcart;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShoppingCartFragment_ViewBinding<T extends ShoppingCartFragment> implements Unbinder {
  protected T target;

  public ShoppingCartFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.ShoppingCartFragment_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.ShoppingCartFragment_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mCbAll = finder.findRequiredViewAsType(source, R.id.ShoppingCartFragment_cb_all, "field 'mCbAll'", CheckBox.class);
    target.mTvAllPrice = finder.findRequiredViewAsType(source, R.id.ShoppingCartFragment_tv_all_price, "field 'mTvAllPrice'", TextView.class);
    target.mBtnAccount = finder.findRequiredViewAsType(source, R.id.ShoppingCartFragment_btn_account, "field 'mBtnAccount'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mCbAll = null;
    target.mTvAllPrice = null;
    target.mBtnAccount = null;

    // Cleared last, so the guard above detects a second unbind.
    this.target = null;
  }
}
