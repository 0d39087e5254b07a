/*
 * Fills each view field of a MyCenterFragment by finding its required view in the source by id and
 * type, and nulls them all again on unbind. The fragment reads these fields only while they are
 * set, checking mTvCache for null to tell whether the binding is still active.
 */
package com.evderen.mediaartron.ui.fragment.home;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class MyCenterFragment_ViewBinding<T extends MyCenterFragment> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  public MyCenterFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvUserIcon = finder.findRequiredViewAsType(source, R.id.MyCenterFragment_iv_user_icon, "field 'mIvUserIcon'", ImageView.class);
    target.mRlUserInfo = finder.findRequiredViewAsType(source, R.id.MyCenterFragment_rl_user_info, "field 'mRlUserInfo'", RelativeLayout.class);
    target.mTvMyWorks = finder.findRequiredViewAsType(source, R.id.MyCenterFragment_tv_my_works, "field 'mTvMyWorks'", TextView.class);
    target.mTvMaterialDepot = finder.findRequiredViewAsType(source, R.id.MyCenterFragment_tv_material_depot, "field 'mTvMaterialDepot'", TextView.class);
    target.mTvAddress = finder.findRequiredViewAsType(source, R.id.MyCenterFragment_tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvCoupons = finder.findRequiredViewAsType(source, R.id.MyCenterFragment_tv_coupons, "field 'mTvCoupons'", TextView.class);
    target.mTvCache = finder.findRequiredViewAsType(source, R.id.MyCenterFragment_tv_cache, "field 'mTvCache'", TextView.class);
    target.mRlClearCache = finder.findRequiredViewAsType(source, R.id.MyCenterFragment_rl_clear_cache, "field 'mRlClearCache'", RelativeLayout.class);
    target.mTvFeedback = finder.findRequiredViewAsType(source, R.id.MyCenterFragment_tv_feedback, "field 'mTvFeedback'", TextView.class);
    target.mRlPhone = finder.findRequiredViewAsType(source, R.id.MyCenterFragment_rl_phone, "field 'mRlPhone'", RelativeLayout.class);
    target.mTvNoLogin = finder.findRequiredViewAsType(source, R.id.MyCenterFragment_tv_no_login, "field 'mTvNoLogin'", TextView.class);
    target.mTvOrderText = finder.findRequiredViewAsType(source, R.id.MyCenterFragment_tv_order_text, "field 'mTvOrderText'", TextView.class);
    target.mTvCouponSum = finder.findRequiredViewAsType(source, R.id.MyCenterFragment_tv_coupon_sum, "field 'mTvCouponSum'", TextView.class);
    target.mTvGiftCardMoney = finder.findRequiredViewAsType(source, R.id.MyCenterFragment_tv_gift_card_money, "field 'mTvGiftCardMoney'", TextView.class);
    target.mTvGiftcard = finder.findRequiredViewAsType(source, R.id.MyCenterFragment_tv_giftcard, "field 'mTvGiftcard'", TextView.class);
    target.mIvSetting = finder.findRequiredViewAsType(source, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
  }

  /**
   * Nulls every view field so the fragment no longer holds its views; initLoginData and its reply
   * callbacks stop early once mTvCache is null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same instance ends here, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvUserIcon = null;
    target.mRlUserInfo = null;
    target.mTvMyWorks = null;
    target.mTvMaterialDepot = null;
    target.mTvAddress = null;
    target.mTvCoupons = null;
    target.mTvCache = null;
    target.mRlClearCache = null;
    target.mTvFeedback = null;
    target.mRlPhone = null;
    target.mTvNoLogin = null;
    target.mTvOrderText = null;
    target.mTvCouponSum = null;
    target.mTvGiftCardMoney = null;
    target.mTvGiftcard = null;
    target.mIvSetting = null;

    // Clearing target is what makes a repeated call throw above.
    this.target = null;
  }
}
