/*
 * Fills FeedbackFragment's container and its two text fields from their layout ids, and clears
 * them on unbind. Each lookup is required and typed, so a missing view or a view of another type
 * makes binding fail.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class FeedbackFragment_ViewBinding<T extends FeedbackFragment> implements Unbinder {
  protected T target;

  public FeedbackFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mLlContainer = finder.findRequiredViewAsType(source, R.id.FeedbackFragment_ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mEtContent = finder.findRequiredViewAsType(source, R.id.FeedbackFragment_et_content, "field 'mEtContent'", EditText.class);
    target.mEtContact = finder.findRequiredViewAsType(source, R.id.FeedbackFragment_et_contact, "field 'mEtContact'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlContainer = null;
    target.mEtContent = null;
    target.mEtContact = null;

    this.target = null;
  }
}
