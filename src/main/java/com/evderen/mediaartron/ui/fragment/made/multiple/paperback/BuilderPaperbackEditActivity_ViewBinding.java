/*
 * Extends the base activity binding with an input group, an edit text and a confirm label whose
 * clicks go, debounced, to the activity's onClick. The clicked view is kept in its own field so
 * that unbind can detach the listener after clearing the activity's fields.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.paperback;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity_ViewBinding;

public class BuilderPaperbackEditActivity_ViewBinding<T extends BuilderPaperbackEditActivity> extends AppBaseActivity_ViewBinding<T> {
  private View tvConfirmView;

  public BuilderPaperbackEditActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.groupInput = finder.findRequiredViewAsType(source, R.id.group_input, "field 'groupInput'", Group.class);
    target.etInput = finder.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // DebouncingOnClickListener ignores taps until the main thread has run its posted reset, so a
    // rapid double tap yields one onClick.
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

    super.unbind();

    target.groupInput = null;
    target.etInput = null;
    target.tvConfirm = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
