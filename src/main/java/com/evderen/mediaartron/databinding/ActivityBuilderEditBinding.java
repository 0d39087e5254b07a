/*
 * Gives code typed references to the views of the activity_builder_edit layout, already looked up.
 * An instance comes from inflate, which inflates that layout, or from bind, which attaches to a
 * tree already inflated from it. In the shown code, ActivityBuilderEditBindingImpl is the subclass
 * that finds each view and passes it to the protected constructor. The public final fields are set
 * once there and then hold the same views for the life of the binding.
 */
package com.evderen.mediaartron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.OverViewPager;

/**
 * Abstract because only a subclass knows where each view sits in the inflated tree; callers get an
 * instance through the static factories below.
 */
public abstract class ActivityBuilderEditBinding extends ViewDataBinding {
  @NonNull
  public final TextView GeneralTitle;

  @NonNull
  public final Toolbar GeneralToolbar;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final FrameLayout framelayoutPreview;

  @NonNull
  public final FrameLayout framelayoutSelectImage;

  @NonNull
  public final Group groupInput;

  @NonNull
  public final ImageView ivLiulan;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final ImageView ivShoppingCart;

  /**
   * The calendar binding has no llBanshi, so code written against several of these bindings cannot
   * assume this field exists.
   */
  @NonNull
  public final LinearLayout llBanshi;

  /**
   * Typed as RelativeLayout even though its name starts like the LinearLayout fields, so a cast to
   * LinearLayout fails at runtime.
   */
  @NonNull
  public final RelativeLayout llBuy;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llImage;

  @NonNull
  public final LinearLayout llPreview;

  @NonNull
  public final LinearLayout llSelectImage;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final RecyclerView recyclerViewModule;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final View vHideSelectImage;

  @NonNull
  public final View vShowSelectImage;

  @NonNull
  public final OverViewPager viewPager;

  /**
   * Stores each argument as given, so a subclass must pass the views in exactly this order.
   * Neighbours such as ivRotate, ivSave and ivSelect share a type, so swapping two of them still
   * compiles but binds the wrong view. _localFieldCount goes to ViewDataBinding, which sizes its
   * table of observed fields from it.
   */
  protected ActivityBuilderEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView GeneralTitle, Toolbar GeneralToolbar, EditText etInput,
      FrameLayout framelayoutPreview, FrameLayout framelayoutSelectImage, Group groupInput,
      ImageView ivLiulan, ImageView ivRotate, ImageView ivSave, ImageView ivSelect,
      ImageView ivShoppingCart, LinearLayout llBanshi, RelativeLayout llBuy, LinearLayout llContent,
      LinearLayout llImage, LinearLayout llPreview, LinearLayout llSelectImage,
      NestedScrollView nsv, RecyclerView recyclerViewModule, TextView tvBuy, TextView tvConfirm,
      View vHideSelectImage, View vShowSelectImage, OverViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.GeneralTitle = GeneralTitle;
    this.GeneralToolbar = GeneralToolbar;
    this.etInput = etInput;
    this.framelayoutPreview = framelayoutPreview;
    this.framelayoutSelectImage = framelayoutSelectImage;
    this.groupInput = groupInput;
    this.ivLiulan = ivLiulan;
    this.ivRotate = ivRotate;
    this.ivSave = ivSave;
    this.ivSelect = ivSelect;
    this.ivShoppingCart = ivShoppingCart;
    this.llBanshi = llBanshi;
    this.llBuy = llBuy;
    this.llContent = llContent;
    this.llImage = llImage;
    this.llPreview = llPreview;
    this.llSelectImage = llSelectImage;
    this.nsv = nsv;
    this.recyclerViewModule = recyclerViewModule;
    this.tvBuy = tvBuy;
    this.tvConfirm = tvConfirm;
    this.vHideSelectImage = vHideSelectImage;
    this.vShowSelectImage = vShowSelectImage;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityBuilderEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives a DataBindingComponent instance.
   */
  @Deprecated
  @NonNull
  public static ActivityBuilderEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // params for the top view.
    return ViewDataBinding.<ActivityBuilderEditBinding>inflateInternal(inflater, R.layout.activity_builder_edit, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBuilderEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives a DataBindingComponent instance.
   */
  @Deprecated
  @NonNull
  public static ActivityBuilderEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the tree is not attached and the caller must add
    // getRoot() itself, for example with setContentView.
    return ViewDataBinding.<ActivityBuilderEditBinding>inflateInternal(inflater, R.layout.activity_builder_edit, null, false, component);
  }

  public static ActivityBuilderEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives a DataBindingComponent instance.
   */
  @Deprecated
  public static ActivityBuilderEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The downcast holds only if view is the root of a tree inflated from activity_builder_edit.
    return (ActivityBuilderEditBinding)bind(component, view, R.layout.activity_builder_edit);
  }
}
