/*
 * Generated ButterKnife binding for GoodParamDialogFragment that only assigns views and sets no
 * click handlers. The constructor finds each required view by id and casts it to the field's type,
 * throwing if a view is missing from the layout. unbind nulls the same fields and the target.
 */
package com.evderen.mediaartron.ui.v2.dialog;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class GoodParamDialogFragment_ViewBinding<T extends GoodParamDialogFragment> implements Unbinder {
  protected T target;

  /**
   * Views are looked up in source, the object given to ButterKnife.bind, and written straight into
   * the fragment's fields.
   */
  public GoodParamDialogFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivTop = finder.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.tv_p_price = finder.findRequiredViewAsType(source, R.id.tv_p_price, "field 'tv_p_price'", TextView.class);
    target.tvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.flTitle = finder.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", ConstraintLayout.class);
    target.llRoot = finder.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.sv = finder.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.llMake = finder.findRequiredViewAsType(source, R.id.ll_make, "field 'llMake'", LinearLayout.class);
    target.tvDes = finder.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTop = null;
    target.tv_p_price = null;
    target.tvPrice = null;
    target.flTitle = null;
    target.llRoot = null;
    target.sv = null;
    target.llMake = null;
    target.tvDes = null;

    this.target = null;
  }
}
