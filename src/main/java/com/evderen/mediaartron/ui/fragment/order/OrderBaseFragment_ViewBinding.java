/*
 * Fills an OrderBaseFragment's view fields from a source by view id, then empties them again on
 * unbind. The constructor does every lookup at once. unbind may run only once after that, and the
 * fragment must not use these fields afterwards.
 */
package com.evderen.mediaartron.ui.fragment.order;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class OrderBaseFragment_ViewBinding<T extends OrderBaseFragment> implements Unbinder {
  /**
   * The fragment being bound; it is null once unbind has run, which is how a second unbind is
   * detected.
   */
  protected T target;

  public OrderBaseFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup requires a view with that id and type in the source; the quoted text names the
    // field in the error ButterKnife raises when the view is missing or has another type.
    target.mTvName = finder.findRequiredViewAsType(source, R.id.OrderFragment_tv_name, "field 'mTvName'", TextView.class);
    target.mTvTelNum = finder.findRequiredViewAsType(source, R.id.OrderFragment_tv_tel_num, "field 'mTvTelNum'", TextView.class);
    target.mTvAddress = finder.findRequiredViewAsType(source, R.id.OrderFragment_tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvTag = finder.findRequiredViewAsType(source, R.id.OrderFragment_tv_tag, "field 'mTvTag'", TextView.class);
    target.mRlContainerUserInfo = finder.findRequiredViewAsType(source, R.id.OrderFragment_rl_user_info, "field 'mRlContainerUserInfo'", RelativeLayout.class);
    target.mLlContainerNoInfo = finder.findRequiredViewAsType(source, R.id.OrderFragment_ll_no_info, "field 'mLlContainerNoInfo'", LinearLayout.class);
    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.OrderFragment_tv_price, "field 'mTvPrice'", TextView.class);
    // The weixin and zhifubao entries are ToggleButtons, each with its own LinearLayout container.
    target.mTbWeixin = finder.findRequiredViewAsType(source, R.id.OrderFragment_tb_weixin, "field 'mTbWeixin'", ToggleButton.class);
    target.mLlWeixin = finder.findRequiredViewAsType(source, R.id.OrderFragment_ll_weixin, "field 'mLlWeixin'", LinearLayout.class);
    target.mTbZhifubao = finder.findRequiredViewAsType(source, R.id.OrderFragment_tb_zhifubao, "field 'mTbZhifubao'", ToggleButton.class);
    target.mLlZhifubao = finder.findRequiredViewAsType(source, R.id.OrderFragment_ll_zhifubao, "field 'mLlZhifubao'", LinearLayout.class);
    target.mTvAllPrice = finder.findRequiredViewAsType(source, R.id.OrderGeneral_tv_price, "field 'mTvAllPrice'", TextView.class);
    // mTvEnsure is bound as a Button, so its field must accept a Button.
    target.mTvEnsure = finder.findRequiredViewAsType(source, R.id.OrderGeneral_tv_ensure, "field 'mTvEnsure'", Button.class);
    target.mFlInvoice = finder.findRequiredViewAsType(source, R.id.OrderFragment_fl_invoice, "field 'mFlInvoice'", FrameLayout.class);
    target.mTvInvoice = finder.findRequiredViewAsType(source, R.id.OrderFragment_tv_invoice, "field 'mTvInvoice'", TextView.class);
    target.mCbCoupon = finder.findRequiredViewAsType(source, R.id.OrderFragment_cb_coupon, "field 'mCbCoupon'", CheckBox.class);
    target.mCbGiftCard = finder.findRequiredViewAsType(source, R.id.OrderFragment_cb_gift_card, "field 'mCbGiftCard'", CheckBox.class);
    target.mFlCoupon = finder.findRequiredViewAsType(source, R.id.OrderFragment_fl_coupon, "field 'mFlCoupon'", FrameLayout.class);
    target.mTvUseAmount = finder.findRequiredViewAsType(source, R.id.OrderFragment_tv_use_amount, "field 'mTvUseAmount'", TextView.class);
    // mFlGiftCard is looked up as a RelativeLayout, so the layout's view with this id must be one.
    target.mFlGiftCard = finder.findRequiredViewAsType(source, R.id.OrderFragment_fl_gift_card, "field 'mFlGiftCard'", RelativeLayout.class);
    target.mTvBalance = finder.findRequiredViewAsType(source, R.id.OrderFragment_tv_balance, "field 'mTvBalance'", TextView.class);
    target.mTvCoupon = finder.findRequiredViewAsType(source, R.id.OrderFragment_tv_coupon, "field 'mTvCoupon'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting every field to null drops the fragment's references to these views.
    target.mTvName = null;
    target.mTvTelNum = null;
    target.mTvAddress = null;
    target.mTvTag = null;
    target.mRlContainerUserInfo = null;
    target.mLlContainerNoInfo = null;
    target.mTvPrice = null;
    target.mTbWeixin = null;
    target.mLlWeixin = null;
    target.mTbZhifubao = null;
    target.mLlZhifubao = null;
    target.mTvAllPrice = null;
    target.mTvEnsure = null;
    target.mFlInvoice = null;
    target.mTvInvoice = null;
    target.mCbCoupon = null;
    target.mCbGiftCard = null;
    target.mFlCoupon = null;
    target.mTvUseAmount = null;
    target.mFlGiftCard = null;
    target.mTvBalance = null;
    target.mTvCoupon = null;

    // Cleared last, after all the fields, so the guard above catches any later call.
    this.target = null;
  }
}
