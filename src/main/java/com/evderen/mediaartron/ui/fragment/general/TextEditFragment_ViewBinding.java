/*
 * Sets TextEditFragment's mEtText to the EditText under TextEditFragment_et_text in source and
 * nulls it again in unbind.
 */
package com.evderen.mediaartron.ui.fragment.general;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class TextEditFragment_ViewBinding<T extends TextEditFragment> implements Unbinder {
  protected T target;

  public TextEditFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A missing or non-EditText view throws here.
    target.mEtText = finder.findRequiredViewAsType(source, R.id.TextEditFragment_et_text, "field 'mEtText'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Nulling target marks the binding done, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtText = null;

    this.target = null;
  }
}
