/*
 * Binds GiftCardFragment's four views and routes taps on the redeem button to its no-argument
 * onViewClicked, which reads the coupon field itself. unbind clears the fields and the listener,
 * and fails if called twice because the target is dropped at the end.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class GiftCardFragment_ViewBinding<T extends GiftCardFragment> implements Unbinder {
  protected T target;

  private View view2131297071;

  public GiftCardFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTvMoney = finder.findRequiredViewAsType(source, R.id.fragment_gift_card_tv_money, "field 'mTvMoney'", TextView.class);
    target.mEtCoupon = finder.findRequiredViewAsType(source, R.id.fragment_gift_card_et_coupon, "field 'mEtCoupon'", EditText.class);
    view = finder.findRequiredView(source, R.id.fragment_gift_card_btn_coupon, "field 'mBtnCoupon' and method 'onViewClicked'");
    target.mBtnCoupon = finder.castView(view, R.id.fragment_gift_card_btn_coupon, "field 'mBtnCoupon'", Button.class);
    view2131297071 = view;
    // The tapped view is not passed on, since this fragment's handler takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mFlFragment = finder.findRequiredViewAsType(source, R.id.fragment_gift_card_fl_fragment, "field 'mFlFragment'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvMoney = null;
    target.mEtCoupon = null;
    target.mBtnCoupon = null;
    target.mFlFragment = null;

    // The button reference is kept only so this listener, which captures target, can be removed.
    view2131297071.setOnClickListener(null);
    view2131297071 = null;

    this.target = null;
  }
}
