/*
 * Extends the base activity bindings with the input group, the text field and the confirm button
 * of BuilderPreviewCalendarActivity, and sends confirm clicks to the activity's onClick. unbind
 * clears these fields and removes the listener from the confirm view.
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

public class BuilderPreviewCalendarActivity_ViewBinding<T extends BuilderPreviewCalendarActivity>
    extends AppBaseActivity_ViewBinding<T> {
  /**
   * Holds the confirm view so unbind can detach its listener even after the activity's field is
   * cleared.
   */
  private View tvConfirmView;

  public BuilderPreviewCalendarActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.groupInput = finder.findRequiredViewAsType(source, R.id.group_input, "field 'groupInput'", Group.class);
    target.etInput = finder.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    // A single lookup feeds both the field and the click binding, and castView verifies the
    // TextView type.
    View view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // Debouncing means that of two taps in quick succession, only the first reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy is taken first, since the field clearing below still needs the target once
    // super.unbind() has run.
    T target = this.target;

    super.unbind();

    target.groupInput = null;
    target.etInput = null;
    target.tvConfirm = null;

    // Detaching the listener ends the view's hold on the activity through the click callback.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
