/*
 * Fills six view fields of GoodsDetailParamsFragment from the layout in source, and unbind sets
 * those same six fields back to null. No listeners are set here. ll_make is bound as a plain
 * LinearLayout, unlike in GoodsDetailFragment's binding, where it also forwards clicks. A second
 * unbind throws because target has already been set to null.
 */
package com.evderen.mediaartron.ui.fragment.detail;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class GoodsDetailParamsFragment_ViewBinding<T extends GoodsDetailParamsFragment> implements Unbinder {
  protected T target;

  public GoodsDetailParamsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so if an id is missing or has the wrong view class, construction
    // throws instead of leaving a null field.
    target.ivTop = finder.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.llRoot = finder.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.ll_make = finder.findRequiredViewAsType(source, R.id.ll_make, "field 'll_make'", LinearLayout.class);
    target.tv_p_price = finder.findRequiredViewAsType(source, R.id.tv_p_price, "field 'tv_p_price'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind must follow construction exactly once, because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTop = null;
    target.tvName = null;
    target.tvPrice = null;
    target.llRoot = null;
    target.ll_make = null;
    target.tv_p_price = null;

    this.target = null;
  }
}
