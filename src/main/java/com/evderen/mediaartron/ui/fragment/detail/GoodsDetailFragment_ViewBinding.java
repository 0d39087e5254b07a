/*
 * Connects the views of a goods detail layout to GoodsDetailFragment's fields and routes its
 * clickable views to the fragment's click method. The constructor looks up each id in source
 * through the finder and writes the typed view into the target. For five views it also keeps the
 * raw view in a private field and sets a debounced listener that calls target.click. unbind
 * reverses this: it clears each field the constructor set, detaches the five listeners and drops
 * the target. It must run once, after construction, because a second call throws.
 */
package com.evderen.mediaartron.ui.fragment.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import master.flame.danmaku.ui.widget.DanmakuView;

public class GoodsDetailFragment_ViewBinding<T extends GoodsDetailFragment> implements Unbinder {
  /**
   * The fragment whose fields this binding fills. It becomes null after unbind, and that null is
   * how a repeated unbind is detected.
   */
  protected T target;

  /**
   * This field and the four below keep the views that received a click listener, so unbind can
   * remove those listeners after the fragment's own fields are cleared.
   */
  private View viewLlMake;

  private View viewTvMake;

  private View viewRlSpec;

  private View viewTvCanTitleDetail;

  private View viewTvCanTitleRight;

  /**
   * target is final because the anonymous listeners below capture it. Every lookup is a required
   * one, so a missing id or a view of the wrong class fails during construction instead of leaving
   * a null field in the fragment.
   */
  public GoodsDetailFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the id is not found in
    // source.
    target.vp_image = finder.findRequiredViewAsType(source, R.id.vp_image, "field 'vp_image'", ViewPager.class);
    target.ll_indicator = finder.findRequiredViewAsType(source, R.id.ll_indicator, "field 'll_indicator'", LinearLayout.class);
    target.fl_viewpager = finder.findRequiredViewAsType(source, R.id.fl_viewpager, "field 'fl_viewpager'", FrameLayout.class);
    target.dragView = finder.findRequiredViewAsType(source, R.id.dragView, "field 'dragView'", LinearLayout.class);
    target.rv_content = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.tv_price = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_remind_gif = finder.findRequiredViewAsType(source, R.id.iv_remind_gif, "field 'iv_remind_gif'", ImageView.class);
    target.iv_arrow = finder.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    // A clickable view is fetched as a plain View first. That one object is then cast into the
    // typed field, remembered for unbind and given the listener, and its description names both
    // the field and the method for error messages.
    view = finder.findRequiredView(source, R.id.ll_make, "field 'll_make' and method 'click'");
    target.ll_make = finder.castView(view, R.id.ll_make, "field 'll_make'", LinearLayout.class);
    viewLlMake = view;
    // DebouncingOnClickListener ignores a click that arrives again before the main thread's next
    // loop pass, so a quick double tap reaches click once. All five listeners call the same click
    // and pass it the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tv_preferential_price = finder.findRequiredViewAsType(source, R.id.tv_preferential_price, "field 'tv_preferential_price'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_make, "field 'tvMake' and method 'click'");
    target.tvMake = finder.castView(view, R.id.tv_make, "field 'tvMake'", TextView.class);
    viewTvMake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.dv = finder.findRequiredViewAsType(source, R.id.dv, "field 'dv'", DanmakuView.class);
    view = finder.findRequiredView(source, R.id.rl_spec, "field 'rlSpec' and method 'click'");
    target.rlSpec = finder.castView(view, R.id.rl_spec, "field 'rlSpec'", RelativeLayout.class);
    viewRlSpec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.rvDisplay = finder.findRequiredViewAsType(source, R.id.rv_display, "field 'rvDisplay'", RecyclerView.class);
    target.rvMake = finder.findRequiredViewAsType(source, R.id.rv_make, "field 'rvMake'", RecyclerView.class);
    target.rvProcess = finder.findRequiredViewAsType(source, R.id.rv_process, "field 'rvProcess'", RecyclerView.class);
    target.clComment = finder.findRequiredViewAsType(source, R.id.cl_comment, "field 'clComment'", ConstraintLayout.class);
    target.ivUserHeader = finder.findRequiredViewAsType(source, R.id.iv_user_header, "field 'ivUserHeader'", ImageView.class);
    target.tvUserName = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserDate = finder.findRequiredViewAsType(source, R.id.tv_user_date, "field 'tvUserDate'", TextView.class);
    target.tvUserComment = finder.findRequiredViewAsType(source, R.id.tv_user_comment, "field 'tvUserComment'", TextView.class);
    target.llPic = finder.findRequiredViewAsType(source, R.id.ll_pic, "field 'llPic'", LinearLayout.class);
    target.tvSelectStatus = finder.findRequiredViewAsType(source, R.id.tv_select_status, "field 'tvSelectStatus'", TextView.class);
    target.tvSelect1 = finder.findRequiredViewAsType(source, R.id.tv_select1, "field 'tvSelect1'", TextView.class);
    target.tvSelect2 = finder.findRequiredViewAsType(source, R.id.tv_select2, "field 'tvSelect2'", TextView.class);
    // iv_time is requested as a TextView, so the type check fails at bind time unless the layout's
    // view is one.
    target.iv_time = finder.findRequiredViewAsType(source, R.id.iv_time, "field 'iv_time'", TextView.class);
    target.tvLookAll = finder.findRequiredViewAsType(source, R.id.tv_look_all, "field 'tvLookAll'", TextView.class);
    target.tvDisplay = finder.findRequiredViewAsType(source, R.id.tv_display, "field 'tvDisplay'", TextView.class);
    target.tvMakeProcess = finder.findRequiredViewAsType(source, R.id.tv_make_process, "field 'tvMakeProcess'", TextView.class);
    target.clCanTitle = finder.findRequiredViewAsType(source, R.id.cl_can_title, "field 'clCanTitle'", ConstraintLayout.class);
    // Both title views use the same pattern as ll_make: a typed field, a remembered view and a
    // debounced listener that calls click.
    view = finder.findRequiredView(source, R.id.tv_can_title_detail, "field 'tvCanTitleDetail' and method 'click'");
    target.tvCanTitleDetail = finder.castView(view, R.id.tv_can_title_detail, "field 'tvCanTitleDetail'", TextView.class);
    viewTvCanTitleDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_can_title_right, "field 'tvCanTitleRight' and method 'click'");
    target.tvCanTitleRight = finder.castView(view, R.id.tv_can_title_right, "field 'tvCanTitleRight'", TextView.class);
    viewTvCanTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.nsv = finder.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.srl = finder.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied into a local so that the null check and the clears below all act on one
    // reference.
    T target = this.target;
    // A second unbind fails here instead of clearing fields on a dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's view fields lets the old view hierarchy be collected while the
    // fragment object itself lives on.
    target.vp_image = null;
    target.ll_indicator = null;
    target.fl_viewpager = null;
    target.dragView = null;
    target.rv_content = null;
    target.tv_price = null;
    target.tv_name = null;
    target.iv_remind_gif = null;
    target.iv_arrow = null;
    target.ll_make = null;
    target.tv_preferential_price = null;
    target.tvMake = null;
    target.dv = null;
    target.rlSpec = null;
    target.rvDisplay = null;
    target.rvMake = null;
    target.rvProcess = null;
    target.clComment = null;
    target.ivUserHeader = null;
    target.tvUserName = null;
    target.tvUserDate = null;
    target.tvUserComment = null;
    target.llPic = null;
    target.tvSelectStatus = null;
    target.tvSelect1 = null;
    target.tvSelect2 = null;
    target.iv_time = null;
    target.tvLookAll = null;
    target.tvDisplay = null;
    target.tvMakeProcess = null;
    target.clCanTitle = null;
    target.tvCanTitleDetail = null;
    target.tvCanTitleRight = null;
    target.nsv = null;
    target.srl = null;

    // Each listener is removed before its view reference is dropped, because the anonymous
    // listener holds the target and would keep the fragment reachable from the view.
    viewLlMake.setOnClickListener(null);
    viewLlMake = null;
    viewTvMake.setOnClickListener(null);
    viewTvMake = null;
    viewRlSpec.setOnClickListener(null);
    viewRlSpec = null;
    viewTvCanTitleDetail.setOnClickListener(null);
    viewTvCanTitleDetail = null;
    viewTvCanTitleRight.setOnClickListener(null);
    viewTvCanTitleRight = null;

    // target is cleared last so that any later unbind call hits the check above.
    this.target = null;
  }
}
