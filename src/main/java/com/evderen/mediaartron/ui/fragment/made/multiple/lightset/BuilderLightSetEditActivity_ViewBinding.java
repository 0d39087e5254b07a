/*
 * Runs the base activity binding, then looks up the input group, the text field and the confirm
 * button. It stores them in the target's fields and routes confirm clicks to target.onClick.
 * unbind clears those fields and removes the click listener.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity_ViewBinding;

public class BuilderLightSetEditActivity_ViewBinding<T extends BuilderLightSetEditActivity> extends AppBaseActivity_ViewBinding<T> {
  private View tvConfirmView;

  public BuilderLightSetEditActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.groupInput = finder.findRequiredViewAsType(source, R.id.group_input, "field 'groupInput'", Group.class);
    target.etInput = finder.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    View view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // Butter Knife's debouncing listener drops further clicks until its re-enable callback, posted
    // to the main thread, has run. A fast double tap therefore calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind(), so the clearing below does not depend on what the
    // base class does with the inherited field.
    T target = this.target;
    super.unbind();

    target.groupInput = null;
    target.etInput = null;
    target.tvConfirm = null;

    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
