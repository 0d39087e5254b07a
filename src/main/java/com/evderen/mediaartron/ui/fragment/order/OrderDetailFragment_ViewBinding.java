/*
 * Connects an OrderDetailFragment to its order-detail layout. It writes each of the fragment's 24
 * view fields from the view found under the matching id, and undoes that on unbind. The
 * constructor does every lookup at once through the Finder, which resolves each id against the
 * source object and casts the view to the given widget class. The quoted field name is what the
 * library reports when a required view is absent. unbind belongs to exactly one construction: it
 * nulls every field and then drops the target, so a second call fails.
 */
package com.evderen.mediaartron.ui.fragment.order;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class OrderDetailFragment_ViewBinding<T extends OrderDetailFragment> implements Unbinder {
  /**
   * Fragment whose fields are bound; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * The fragment's layout must already exist in source, since every lookup here is required and
   * none is retried later.
   */
  public OrderDetailFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvPriceType = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_tv_price_type, "field 'mTvPriceType'", TextView.class);
    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvName = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_tv_name, "field 'mTvName'", TextView.class);
    target.mTvTelNum = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_tv_tel_num, "field 'mTvTelNum'", TextView.class);
    target.mTvAddress = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_tv_address, "field 'mTvAddress'", TextView.class);
    target.mFlFavourable = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_fl_favourable, "field 'mFlFavourable'", FrameLayout.class);
    target.mLlContent = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_ll_content, "field 'mLlContent'", LinearLayout.class);
    // mFlPayTitle is looked up under the ll_pay_title id but typed as FrameLayout, so the view
    // under that id must be a FrameLayout for the cast to succeed.
    target.mFlPayTitle = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_ll_pay_title, "field 'mFlPayTitle'", FrameLayout.class);
    target.mTbZhifubao = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_tb_zhifubao, "field 'mTbZhifubao'", ToggleButton.class);
    target.mLlZhifubao = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_ll_zhifubao, "field 'mLlZhifubao'", LinearLayout.class);
    target.mTbWeixin = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_tb_weixin, "field 'mTbWeixin'", ToggleButton.class);
    target.mLlWeixin = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_ll_weixin, "field 'mLlWeixin'", LinearLayout.class);
    target.mTvInvoce = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_tv_invoice, "field 'mTvInvoce'", TextView.class);
    target.mTvCode = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_tv_code, "field 'mTvCode'", TextView.class);
    target.mTvCopy = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_tv_copy, "field 'mTvCopy'", TextView.class);
    target.mTvDate = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_tv_date, "field 'mTvDate'", TextView.class);
    target.mTvAllPrice = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_tv_all_price, "field 'mTvAllPrice'", TextView.class);
    target.mTvFinalPrice = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_tv_final_price, "field 'mTvFinalPrice'", TextView.class);
    target.mBtnCancel = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_btn_cancel, "field 'mBtnCancel'", Button.class);
    target.mBtnPay = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_btn_pay, "field 'mBtnPay'", Button.class);
    target.mBtnDelete = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_btn_delete, "field 'mBtnDelete'", Button.class);
    target.mTvCouponMoney = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_tv_coupon_money, "field 'mTvCouponMoney'", TextView.class);
    target.mTvGiftCard = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_tv_giftCard, "field 'mTvGiftCard'", TextView.class);
    target.mFlGiftCard = finder.findRequiredViewAsType(source, R.id.OrderDetailFragment_fl_giftCard, "field 'mFlGiftCard'", FrameLayout.class);
  }

  /**
   * Releases every view reference this binding wrote into the fragment, so the fragment no longer
   * holds those views.
   */
  @Override public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the target reference is cleared at the end of the
    // first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvPriceType = null;
    target.mTvPrice = null;
    target.mTvName = null;
    target.mTvTelNum = null;
    target.mTvAddress = null;
    target.mFlFavourable = null;
    target.mLlContent = null;
    target.mFlPayTitle = null;
    target.mTbZhifubao = null;
    target.mLlZhifubao = null;
    target.mTbWeixin = null;
    target.mLlWeixin = null;
    target.mTvInvoce = null;
    target.mTvCode = null;
    target.mTvCopy = null;
    target.mTvDate = null;
    target.mTvAllPrice = null;
    target.mTvFinalPrice = null;
    target.mBtnCancel = null;
    target.mBtnPay = null;
    target.mBtnDelete = null;
    target.mTvCouponMoney = null;
    target.mTvGiftCard = null;
    target.mFlGiftCard = null;

    // Clearing the target last makes the null check above fire on any later call.
    this.target = null;
  }
}
