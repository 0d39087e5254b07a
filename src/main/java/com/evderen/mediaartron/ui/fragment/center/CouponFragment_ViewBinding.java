/*
 * Fills CouponFragment's annotated view fields by id and routes redeem-button clicks to
 * onViewClicked through a debouncing listener. unbind later clears those fields and detaches the
 * listener. findRequiredView fails with a message naming the field and method when a view is
 * missing from the layout.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class CouponFragment_ViewBinding<T extends CouponFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the redeem button so unbind can remove its click listener.
   */
  private View view2131297057;

  public CouponFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mEtCoupon = finder.findRequiredViewAsType(source, R.id.fragment_coupon_et_coupon, "field 'mEtCoupon'", EditText.class);
    view = finder.findRequiredView(source, R.id.fragment_coupon_btn_coupon, "field 'mBtnConvert' and method 'onViewClicked'");
    target.mBtnConvert = finder.castView(view, R.id.fragment_coupon_btn_coupon, "field 'mBtnConvert'", Button.class);
    view2131297057 = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so one tap starts one redemption.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mFlFragment = finder.findRequiredViewAsType(source, R.id.fragment_coupon_fl_fragment, "field 'mFlFragment'", FrameLayout.class);
    target.mLlCouponConversion = finder.findRequiredViewAsType(source, R.id.fragment_coupon_ll_coupon_conversion, "field 'mLlCouponConversion'", RelativeLayout.class);
    target.mCbCoupon = finder.findRequiredViewAsType(source, R.id.fragment_coupon_cb_coupon, "field 'mCbCoupon'", CheckBox.class);
    target.mLlCheckCoupon = finder.findRequiredViewAsType(source, R.id.fragment_coupon_ll_check_coupon, "field 'mLlCheckCoupon'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end marks the binding as used, so a second unbind throws instead of
    // clearing again.
    if ( null == target )
     {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mEtCoupon = null;
    target.mBtnConvert = null;
    target.mFlFragment = null;
    target.mLlCouponConversion = null;
    target.mCbCoupon = null;
    target.mLlCheckCoupon = null;

    // Detaching the listener stops the button from calling into a fragment whose views have been
    // unbound.
    view2131297057.setOnClickListener(null);
    view2131297057 = null;

    this.target = null;
  }
}
