/*
 * Binds the order-success fragment's views. The constructor looks up each required view by id in
 * source, casts it to the expected widget class and stores it in the matching field of target.
 * unbind nulls those fields and then drops target, so the fragment holds no view references after
 * unbinding. The constructor must run before the fragment reads any of these fields, and unbind
 * may be called only once per binding.
 */
package com.evderen.mediaartron.ui.fragment.order;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class OrderSuccessFragment_ViewBinding<T extends OrderSuccessFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup is a required one, so the layout in source must contain every listed id with a
   * compatible widget type. The quoted field name is passed along so that a failure can name the
   * field.
   */
  public OrderSuccessFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvCode = finder.findRequiredViewAsType(source, R.id.OrderSuccessFragment_tv_code, "field 'mTvCode'", TextView.class);
    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.OrderSuccessFragment_tv_price, "field 'mTvPrice'", TextView.class);
    target.mBtnLookupOrder = finder.findRequiredViewAsType(source, R.id.OrderSuccessFragment_btn_loop_up_order, "field 'mBtnLookupOrder'", Button.class);
    target.mBtnMade = finder.findRequiredViewAsType(source, R.id.OrderSuccessFragment_btn_made, "field 'mBtnMade'", Button.class);
    target.orderLogoIv = finder.findRequiredViewAsType(source, R.id.order_logo_iv, "field 'orderLogoIv'", ImageView.class);
    target.orderNameTv = finder.findRequiredViewAsType(source, R.id.order_name_tv, "field 'orderNameTv'", TextView.class);
    target.orderSpecTv = finder.findRequiredViewAsType(source, R.id.order_spec_tv, "field 'orderSpecTv'", TextView.class);
    target.orderTypeTv = finder.findRequiredViewAsType(source, R.id.order_type_tv, "field 'orderTypeTv'", TextView.class);
    target.orderSinglePriceTv = finder.findRequiredViewAsType(source, R.id.order_single_price_tv, "field 'orderSinglePriceTv'", TextView.class);
    target.orderCountTv = finder.findRequiredViewAsType(source, R.id.order_count_tv, "field 'orderCountTv'", TextView.class);
    target.popShow = finder.findRequiredViewAsType(source, R.id.popShow, "field 'popShow'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTvCode = null;
    target.mTvPrice = null;
    target.mBtnLookupOrder = null;
    target.mBtnMade = null;
    target.orderLogoIv = null;
    target.orderNameTv = null;
    target.orderSpecTv = null;
    target.orderTypeTv = null;
    target.orderSinglePriceTv = null;
    target.orderCountTv = null;
    target.popShow = null;

    // Clearing target last is what makes the guard above detect a repeated unbind.
    this.target = null;
  }
}
