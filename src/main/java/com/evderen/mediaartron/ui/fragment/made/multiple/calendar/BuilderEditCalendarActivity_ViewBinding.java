/*
 * Binds the input group, the text field and the confirm button of BuilderEditCalendarActivity on
 * top of the base activity bindings, and routes confirm clicks to the activity's onClick. unbind
 * clears the same fields and detaches the click listener.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity_ViewBinding;

public class BuilderEditCalendarActivity_ViewBinding<T extends BuilderEditCalendarActivity>
    extends AppBaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View tvConfirmView;

  public BuilderEditCalendarActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.groupInput = finder.findRequiredViewAsType(source, R.id.group_input, "field 'groupInput'", Group.class);
    target.etInput = finder.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a TextView.
    View view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on a previous one, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind(), because the fields below are cleared through this
    // local copy after the base class has done its own unbinding.
    T target = this.target;

    super.unbind();

    target.groupInput = null;
    target.etInput = null;
    target.tvConfirm = null;

    // Removing the listener drops the view's reference to the activity.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
