/*
 * Finds the nine views of DeskCalendarSelectionFragment by id in the given source and writes them
 * into the fragment's fields. The stored target is what unbind later uses to null those same
 * fields. The fragment's initView and click handlers use these fields, so binding has to finish
 * first.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class DeskCalendarSelectionFragment_ViewBinding<T extends DeskCalendarSelectionFragment> implements Unbinder {
  protected T target;

  public DeskCalendarSelectionFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws, naming the field in
    // the message. The layout must therefore contain all nine ids with matching view types.
    target.mContainer = finder.findRequiredViewAsType(source, R.id.DeskCalendarSelectionFragment_ll_container, "field 'mContainer'", LinearLayout.class);
    target.mTvDate = finder.findRequiredViewAsType(source, R.id.DeskCalendarSelectionFragment_tv_date, "field 'mTvDate'", TextView.class);
    target.mEtName = finder.findRequiredViewAsType(source, R.id.DeskCalendarSelectionFragment_et_name, "field 'mEtName'", EditText.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.DeskCalendarSelectionFragment_pager, "field 'mViewPager'", ViewPager.class);
    target.mTvSize = finder.findRequiredViewAsType(source, R.id.DeskCalendarSelectionFragment_tv_size, "field 'mTvSize'", TextView.class);
    target.mTvColor = finder.findRequiredViewAsType(source, R.id.DeskCalendarSelectionFragment_tv_color, "field 'mTvColor'", TextView.class);
    target.mIvLeft = finder.findRequiredViewAsType(source, R.id.DeskCalendarSelectionFragment_iv_left, "field 'mIvLeft'", ImageView.class);
    target.mIvRight = finder.findRequiredViewAsType(source, R.id.DeskCalendarSelectionFragment_iv_right, "field 'mIvRight'", ImageView.class);
    target.mBtnNext = finder.findRequiredViewAsType(source, R.id.DeskCalendarSelectionFragment_btn_next, "field 'mBtnNext'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so each binding may be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContainer = null;
    target.mTvDate = null;
    target.mEtName = null;
    target.mViewPager = null;
    target.mTvSize = null;
    target.mTvColor = null;
    target.mIvLeft = null;
    target.mIvRight = null;
    target.mBtnNext = null;

    // Dropping the target releases the fragment and makes any later unbind call fail.
    this.target = null;
  }
}
