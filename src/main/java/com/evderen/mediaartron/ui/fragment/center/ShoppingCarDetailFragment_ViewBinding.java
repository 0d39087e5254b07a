/*
 * Looks up each view field of a ShoppingCarDetailFragment in the given source when constructed,
 * and nulls those fields again on unbind, so the fragment holds no views once the binding is
 * cleared.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class ShoppingCarDetailFragment_ViewBinding<T extends ShoppingCarDetailFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  protected T target;

  /**
   * Each lookup is required: the finder fails when the view is missing or of another type, and the
   * field name in quotes goes into that error. All ten fields are set before the fragment's
   * initView can use them.
   */
  public ShoppingCarDetailFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvName = finder.findRequiredViewAsType(source, R.id.WorksFinishDetailFragment_tv_name, "field 'mTvName'", TextView.class);
    target.mLlContainer = finder.findRequiredViewAsType(source, R.id.WorksFinishDetailFragment_ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mLlContent = finder.findRequiredViewAsType(source, R.id.WorksFinishDetailFragment_ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mFlImage = finder.findRequiredViewAsType(source, R.id.WorksFinishDetailFragment_fl_image, "field 'mFlImage'", FrameLayout.class);
    target.mIvFrame = finder.findRequiredViewAsType(source, R.id.WorksFinishDetailFragment_iv_frame, "field 'mIvFrame'", ImageView.class);
    target.mIvImage = finder.findRequiredViewAsType(source, R.id.SWorksFinishDetailFragment_iv_image, "field 'mIvImage'", ImageView.class);
    target.mBtnWindUp = finder.findRequiredViewAsType(source, R.id.shopCarDetailFragment_btn_wind, "field 'mBtnWindUp'", Button.class);
    target.mTvAllPrice = finder.findRequiredViewAsType(source, R.id.shopCarDetailFragment_tv_all_price, "field 'mTvAllPrice'", TextView.class);
    target.shoppingCarTvNumberAdd = finder.findRequiredViewAsType(source, R.id.shoppingCar_tv_number_add, "field 'shoppingCarTvNumberAdd'", TextView.class);
    target.shoppingCarTvNumberMinus = finder.findRequiredViewAsType(source, R.id.shoppingCar_tv_number_minus, "field 'shoppingCarTvNumberMinus'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared in the same set as were bound, so none of the fragment's view
    // references survives the unbind.
    target.mTvName = null;
    target.mLlContainer = null;
    target.mLlContent = null;
    target.mFlImage = null;
    target.mIvFrame = null;
    target.mIvImage = null;
    target.mBtnWindUp = null;
    target.mTvAllPrice = null;
    target.shoppingCarTvNumberAdd = null;
    target.shoppingCarTvNumberMinus = null;

    this.target = null;
  }
}
