/*
 * Abstract binding for the dialog_builder_edit layout that holds its three buttons and offers
 * factories to inflate that layout or bind an existing view. Overloads without a component fetch
 * DataBindingUtil's default component and forward to the deprecated variants. Those variants call
 * ViewDataBinding.inflateInternal or bind with R.layout.dialog_builder_edit.
 */
package com.evderen.mediaartron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evderen.mediaartron.R;

/**
 * View references for dialog_builder_edit.
 */
public abstract class DialogBuilderEditBinding extends ViewDataBinding {
  @NonNull
  public final Button btChoose;

  @NonNull
  public final Button btDelete;

  @NonNull
  public final Button btEdit;

  /**
   * DialogBuilderEditBindingImpl passes btEdit's view last even though it sits in slot 1 of that
   * class's array, so only these parameter positions decide which field gets which view.
   */
  protected DialogBuilderEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btChoose, Button btDelete, Button btEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btChoose = btChoose;
    this.btDelete = btDelete;
    this.btEdit = btEdit;
  }

  @NonNull
  public static DialogBuilderEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This uses the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBuilderEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root or only takes its layout
    // parameters.
    return ViewDataBinding.<DialogBuilderEditBinding>inflateInternal(inflater, R.layout.dialog_builder_edit, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBuilderEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBuilderEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view comes back unattached.
    return ViewDataBinding.<DialogBuilderEditBinding>inflateInternal(inflater, R.layout.dialog_builder_edit, null, false, component);
  }

  public static DialogBuilderEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBuilderEditBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The generic binding is cast to this type, so view should be the root of dialog_builder_edit.
    return (DialogBuilderEditBinding)bind(component, view, R.layout.dialog_builder_edit);
  }
}
