/*
 * Exposes the views of the activity_builder_edit_land layout as public final fields, filled once
 * through the protected constructor when inflate or bind creates the binding. It covers fewer
 * views than the edit binding: etInput, groupInput, llBuy, llContent, nsv and tvConfirm are
 * absent. ivSave also differs in type, so code written against the edit binding cannot be reused
 * on this one unchanged.
 */
package com.evderen.mediaartron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.OverViewPager;

/**
 * Abstract; get an instance with inflate or bind.
 */
public abstract class ActivityBuilderEditLandBinding extends ViewDataBinding {
  @NonNull
  public final TextView GeneralTitle;

  @NonNull
  public final Toolbar GeneralToolbar;

  @NonNull
  public final FrameLayout framelayoutPreview;

  @NonNull
  public final FrameLayout framelayoutSelectImage;

  @NonNull
  public final ImageView ivLiulan;

  @NonNull
  public final ImageView ivRotate;

  /**
   * A TextView here but an ImageView in the edit and calendar bindings, so ImageView calls such as
   * setImageResource are not available on it.
   */
  @NonNull
  public final TextView ivSave;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final ImageView ivShoppingCart;

  @NonNull
  public final LinearLayout llBanshi;

  @NonNull
  public final LinearLayout llImage;

  @NonNull
  public final LinearLayout llPreview;

  @NonNull
  public final LinearLayout llSelectImage;

  @NonNull
  public final RecyclerView recyclerViewModule;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final View vHideSelectImage;

  @NonNull
  public final View vShowSelectImage;

  @NonNull
  public final OverViewPager viewPager;

  /**
   * Parameter order is the contract with the subclass. ivSave is typed TextView in this list, so
   * the view passed in that position must be a TextView.
   */
  protected ActivityBuilderEditLandBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView GeneralTitle, Toolbar GeneralToolbar,
      FrameLayout framelayoutPreview, FrameLayout framelayoutSelectImage, ImageView ivLiulan,
      ImageView ivRotate, TextView ivSave, ImageView ivSelect, ImageView ivShoppingCart,
      LinearLayout llBanshi, LinearLayout llImage, LinearLayout llPreview,
      LinearLayout llSelectImage, RecyclerView recyclerViewModule, TextView tvBuy,
      View vHideSelectImage, View vShowSelectImage, OverViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.GeneralTitle = GeneralTitle;
    this.GeneralToolbar = GeneralToolbar;
    this.framelayoutPreview = framelayoutPreview;
    this.framelayoutSelectImage = framelayoutSelectImage;
    this.ivLiulan = ivLiulan;
    this.ivRotate = ivRotate;
    this.ivSave = ivSave;
    this.ivSelect = ivSelect;
    this.ivShoppingCart = ivShoppingCart;
    this.llBanshi = llBanshi;
    this.llImage = llImage;
    this.llPreview = llPreview;
    this.llSelectImage = llSelectImage;
    this.recyclerViewModule = recyclerViewModule;
    this.tvBuy = tvBuy;
    this.vHideSelectImage = vHideSelectImage;
    this.vShowSelectImage = vShowSelectImage;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityBuilderEditLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and forwards to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives a DataBindingComponent instance.
   */
  @Deprecated
  @NonNull
  public static ActivityBuilderEditLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed to activity_builder_edit_land; attachToRoot decides whether the new
    // tree is added to root or only gets layout params from it.
    return ViewDataBinding.<ActivityBuilderEditLandBinding>inflateInternal(inflater, R.layout.activity_builder_edit_land, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBuilderEditLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives a DataBindingComponent instance.
   */
  @Deprecated
  @NonNull
  public static ActivityBuilderEditLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller must place getRoot() in the view hierarchy
    // itself.
    return ViewDataBinding.<ActivityBuilderEditLandBinding>inflateInternal(inflater, R.layout.activity_builder_edit_land, null, false, component);
  }

  public static ActivityBuilderEditLandBinding bind(@NonNull View view) {
    // For a tree already inflated from activity_builder_edit_land.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives a DataBindingComponent instance.
   */
  @Deprecated
  public static ActivityBuilderEditLandBinding bind(@NonNull View view, @Nullable Object component) {
    // The downcast is correct only when view is the root of that layout.
    return (ActivityBuilderEditLandBinding)bind(component, view, R.layout.activity_builder_edit_land);
  }
}
