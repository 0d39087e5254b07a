/*
 * Butter Knife binding for HomeFragment: the constructor looks up each required view in source,
 * casts it to its field type and stores it on the target, and gives four image views a debouncing
 * click listener that forwards each click to target.onClick. Those four clickable views are also
 * kept in private fields so unbind can detach their listeners. unbind nulls every view field on
 * the target, removes the listeners, then drops the target; a second call throws because target is
 * already null.
 */
package com.evderen.mediaartron.ui.fragment.custom;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.PageIndicator;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove this view's listener; the three view fields below serve the
   * same purpose.
   */
  private View ivMoreGoodsView;

  private View ivNewUserView;

  private View ivGiftCardView;

  private View ivCouponView;

  public HomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Scratch variable reused for each clickable view, which is looked up with findRequiredView
    // first and cast afterwards, since both the field and the listener need the same view.
    View view;
    target.topBannerVp = finder.findRequiredViewAsType(source, R.id.top_banner_vp, "field 'topBannerVp'", Banner.class);
    target.topBannerIndicator = finder.findRequiredViewAsType(source, R.id.top_banner_indicator, "field 'topBannerIndicator'", PageIndicator.class);
    target.moduleListRv = finder.findRequiredViewAsType(source, R.id.module_list_rv, "field 'moduleListRv'", RecyclerView.class);
    target.bottomBannerVp = finder.findRequiredViewAsType(source, R.id.bottom_banner_vp, "field 'bottomBannerVp'", ViewPager.class);
    target.bottomBannerIndicator = finder.findRequiredViewAsType(source, R.id.bottom_banner_indicator, "field 'bottomBannerIndicator'", LinearLayout.class);
    target.module_title_iv = finder.findRequiredViewAsType(source, R.id.module_title_iv, "field 'module_title_iv'", ImageView.class);
    view = finder.findRequiredView(source, R.id.iv_more_goods, "field 'iv_more_goods' and method 'onClick'");
    target.iv_more_goods = finder.castView(view, R.id.iv_more_goods, "field 'iv_more_goods'", ImageView.class);
    ivMoreGoodsView = view;
    // DebouncingOnClickListener ignores further clicks until the previous one has been handled, so
    // a fast double tap reaches onClick once; the View passed on lets onClick tell the four images
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_new_user, "field 'iv_new_user' and method 'onClick'");
    target.iv_new_user = finder.castView(view, R.id.iv_new_user, "field 'iv_new_user'", ImageView.class);
    ivNewUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_recommend = finder.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rv_recommend'", RecyclerView.class);
    target.fl_recomm = finder.findRequiredViewAsType(source, R.id.fl_recomm, "field 'fl_recomm'", FrameLayout.class);
    target.rvLesson = finder.findRequiredViewAsType(source, R.id.rv_lesson, "field 'rvLesson'", RecyclerView.class);
    target.rvResponse = finder.findRequiredViewAsType(source, R.id.rv_response, "field 'rvResponse'", RecyclerView.class);
    target.clShop = finder.findRequiredViewAsType(source, R.id.cl_shop, "field 'clShop'", ConstraintLayout.class);
    target.ivShop = finder.findRequiredViewAsType(source, R.id.iv_shop, "field 'ivShop'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvInch = finder.findRequiredViewAsType(source, R.id.tv_inch, "field 'tvInch'", TextView.class);
    target.tvDateEdit = finder.findRequiredViewAsType(source, R.id.tv_date_edit, "field 'tvDateEdit'", TextView.class);
    target.tvBuy = finder.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    target.rvSimple = finder.findRequiredViewAsType(source, R.id.rv_simple, "field 'rvSimple'", RecyclerView.class);
    target.mhomeNs = finder.findRequiredViewAsType(source, R.id.mhome_ns, "field 'mhomeNs'", NestedScrollView.class);
    // The gift card and coupon views get a listener but no field on the target, so their
    // description names only the method and unbind has no target field to clear for them.
    view = finder.findRequiredView(source, R.id.iv_gift_card, "method 'onClick'");
    ivGiftCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_coupon, "method 'onClick'");
    ivCouponView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topBannerVp = null;
    target.topBannerIndicator = null;
    target.moduleListRv = null;
    target.bottomBannerVp = null;
    target.bottomBannerIndicator = null;
    target.module_title_iv = null;
    target.iv_more_goods = null;
    target.iv_new_user = null;
    target.rv_recommend = null;
    target.fl_recomm = null;
    target.rvLesson = null;
    target.rvResponse = null;
    target.clShop = null;
    target.ivShop = null;
    target.tvName = null;
    target.tvInch = null;
    target.tvDateEdit = null;
    target.tvBuy = null;
    target.rvSimple = null;
    target.mhomeNs = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures target and would keep it reachable from a view that outlives this binding.
    ivMoreGoodsView.setOnClickListener(null);
    ivMoreGoodsView = null;
    ivNewUserView.setOnClickListener(null);
    ivNewUserView = null;
    ivGiftCardView.setOnClickListener(null);
    ivGiftCardView = null;
    ivCouponView.setOnClickListener(null);
    ivCouponView = null;

    // Setting target to null last is what makes a repeated unbind hit the check above.
    this.target = null;
  }
}
