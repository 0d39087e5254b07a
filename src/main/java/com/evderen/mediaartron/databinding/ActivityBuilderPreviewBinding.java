/*
 * Holds typed references to the eight views of the activity_builder_preview layout, with
 * GeneralContainer among them. The static inflate and bind overloads all end in inflateInternal or
 * the base bind, keyed by this layout's id. Overloads without a component use DataBindingUtil's
 * default one. A subclass supplies already-cast views to the protected constructor, which stores
 * each in a final field exactly once.
 */
package com.evderen.mediaartron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evderen.mediaartron.R;

public abstract class ActivityBuilderPreviewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout GeneralContainer;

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
  public final RelativeLayout llBuy;

  @NonNull
  public final TextView tvBuy;

  /**
   * Parameters follow the field declaration order. _localFieldCount is passed straight to the
   * base, which uses it to size its observed-field tracking.
   */
  protected ActivityBuilderPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout GeneralContainer, TextView GeneralTitle,
      Toolbar GeneralToolbar, FrameLayout framelayoutPreview, ImageView ivSave,
      ImageView ivShoppingCart, RelativeLayout llBuy, TextView tvBuy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.GeneralContainer = GeneralContainer;
    this.GeneralTitle = GeneralTitle;
    this.GeneralToolbar = GeneralToolbar;
    this.framelayoutPreview = framelayoutPreview;
    this.ivSave = ivSave;
    this.ivShoppingCart = ivShoppingCart;
    this.llBuy = llBuy;
    this.tvBuy = tvBuy;
  }

  /**
   * With attachToRoot false, root only contributes layout parameters; with true, the new tree is
   * added to it.
   */
  @NonNull
  public static ActivityBuilderPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityBuilderPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBuilderPreviewBinding>inflateInternal(inflater, R.layout.activity_builder_preview, root, attachToRoot, component);
  }

  /**
   * Uses a null parent and does not attach, so the returned root has no parent layout parameters
   * yet.
   */
  @NonNull
  public static ActivityBuilderPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityBuilderPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBuilderPreviewBinding>inflateInternal(inflater, R.layout.activity_builder_preview, null, false, component);
  }

  /**
   * The view should be the root of a tree inflated from activity_builder_preview. The cast relies
   * on that layout id mapping to this binding type.
   */
  public static ActivityBuilderPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityBuilderPreviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityBuilderPreviewBinding)bind(component, view, R.layout.activity_builder_preview);
  }
}
