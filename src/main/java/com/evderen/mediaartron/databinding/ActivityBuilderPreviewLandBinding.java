/*
 * Abstract binding for the landscape preview layout that holds six view references and offers
 * static factories. The inflate overloads without a component fill in DataBindingUtil's default
 * component and forward to the deprecated overloads, which inflate activity_builder_preview_land
 * through inflateInternal. bind does the same for a view that is already inflated. The fields are
 * set once in the constructor, which ActivityBuilderPreviewLandBindingImpl calls with the views it
 * mapped by id.
 */
package com.evderen.mediaartron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evderen.mediaartron.R;

/**
 * View references for activity_builder_preview_land.
 */
public abstract class ActivityBuilderPreviewLandBinding extends ViewDataBinding {
  @NonNull
  public final TextView GeneralTitle;

  @NonNull
  public final Toolbar GeneralToolbar;

  @NonNull
  public final FrameLayout framelayoutPreview;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivShoppingCart;

  @NonNull
  public final TextView tvBuy;

  /**
   * _localFieldCount is the number of observed fields, and the implementation passes 0.
   */
  protected ActivityBuilderPreviewLandBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView GeneralTitle, Toolbar GeneralToolbar, FrameLayout framelayoutPreview, ImageView ivSave, ImageView ivShoppingCart, TextView tvBuy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.GeneralTitle = GeneralTitle;
    this.GeneralToolbar = GeneralToolbar;
    this.framelayoutPreview = framelayoutPreview;
    this.ivSave = ivSave;
    this.ivShoppingCart = ivShoppingCart;
    this.tvBuy = tvBuy;
  }

  @NonNull
  public static ActivityBuilderPreviewLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This delegates to the deprecated overload with the default component, so callers need not
    // supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBuilderPreviewLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the new view is not
    // added to it.
    return ViewDataBinding.<ActivityBuilderPreviewLandBinding>inflateInternal(inflater, R.layout.activity_builder_preview_land, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBuilderPreviewLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBuilderPreviewLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated view comes back detached and gets no layout parameters from a
    // parent.
    return ViewDataBinding.<ActivityBuilderPreviewLandBinding>inflateInternal(inflater, R.layout.activity_builder_preview_land, null, false, component);
  }

  public static ActivityBuilderPreviewLandBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBuilderPreviewLandBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The shared bind returns a generic binding, which is cast here, so view should be the root of
    // activity_builder_preview_land.
    return (ActivityBuilderPreviewLandBinding)bind(component, view, R.layout.activity_builder_preview_land);
  }
}
