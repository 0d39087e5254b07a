/*
 * Assigns the radio buttons, content field, save button and container of an InvoiceFragment by
 * resource id from the inflated source. findRequiredViewAsType fails if any view is missing or has
 * the wrong type. unbind nulls all six fields and drops the target, so calling it twice throws
 * IllegalStateException. The fields must stay non-private for this class to set them.
 */
package com.evderen.mediaartron.ui.fragment.order;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class InvoiceFragment_ViewBinding<T extends InvoiceFragment> implements Unbinder {
  protected T target;

  public InvoiceFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRbNot = finder.findRequiredViewAsType(source, R.id.InvoiceFragment_rb_not, "field 'mRbNot'", RadioButton.class);
    target.mRbYes = finder.findRequiredViewAsType(source, R.id.InvoiceFragment_rb_yes, "field 'mRbYes'", RadioButton.class);
    target.mEtContent = finder.findRequiredViewAsType(source, R.id.InvoiceFragment_et_content, "field 'mEtContent'", EditText.class);
    target.mRbDetail = finder.findRequiredViewAsType(source, R.id.InvoiceFragment_rb_detail, "field 'mRbDetail'", RadioButton.class);
    target.mBtnSave = finder.findRequiredViewAsType(source, R.id.InvoiceFragment_btn_save, "field 'mBtnSave'", Button.class);
    target.mFlContainer = finder.findRequiredViewAsType(source, R.id.InvoiceFragment_fl_container, "field 'mFlContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRbNot = null;
    target.mRbYes = null;
    target.mEtContent = null;
    target.mRbDetail = null;
    target.mBtnSave = null;
    target.mFlContainer = null;

    this.target = null;
  }
}
