/*
 * Binds BuilderEditActivity's input group, text field and confirm button on top of the base
 * activity binding, and routes confirm clicks to the activity's onClick.
 */
package com.evderen.mediaartron.ui.v2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity_ViewBinding;

public class BuilderEditActivity_ViewBinding<T extends BuilderEditActivity> extends AppBaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can detach the click listener after the target's field is cleared.
   */
  private View tvConfirmView;

  public BuilderEditActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.groupInput = finder.findRequiredViewAsType(source, R.id.group_input, "field 'groupInput'", Group.class);
    target.etInput = finder.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // ButterKnife's debouncing listener drops repeat clicks that come in quick succession before
    // passing one on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind() so the fields below can still be cleared
    // afterwards.
    T target = this.target;

    super.unbind();

    target.groupInput = null;
    target.etInput = null;
    target.tvConfirm = null;

    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
