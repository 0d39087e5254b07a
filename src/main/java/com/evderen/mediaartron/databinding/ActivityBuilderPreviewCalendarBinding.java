/*
 * Holds typed references to the twenty-two views of the activity_builder_preview_calendar layout,
 * including an input row, a scroll container, image selection controls and a pager. Callers obtain
 * an instance through the static inflate or bind methods. Overloads without a component pass
 * DataBindingUtil's default one to the overload that calls inflateInternal, or the base bind, with
 * this layout's id. A subclass supplies every view, already cast, to the protected constructor.
 * That constructor stores each view in a final field once, so the references never change for the
 * life of the binding.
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

public abstract class ActivityBuilderPreviewCalendarBinding extends ViewDataBinding {
  @NonNull
  public final TextView GeneralTitle;

  @NonNull
  public final Toolbar GeneralToolbar;

  /**
   * getText on this field returns an Editable that keeps changing as the user types, so a caller
   * wanting a fixed value has to convert it to a String.
   */
  @NonNull
  public final EditText etInput;

  @NonNull
  public final FrameLayout framelayoutPreview;

  @NonNull
  public final FrameLayout framelayoutSelectImage;

  /**
   * A ConstraintLayout Group draws nothing itself. Setting its visibility applies to every view it
   * references, so the referenced views show or hide together.
   */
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

  @NonNull
  public final RelativeLayout llBuy;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llPreview;

  @NonNull
  public final LinearLayout llSelectImage;

  /**
   * As a NestedScrollView, this container accepts only one direct child and scrolls that child.
   */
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
   * Parameters follow the field declaration order. The base receives _localFieldCount to decide
   * how many observable fields it tracks.
   */
  protected ActivityBuilderPreviewCalendarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView GeneralTitle, Toolbar GeneralToolbar, EditText etInput,
      FrameLayout framelayoutPreview, FrameLayout framelayoutSelectImage, Group groupInput,
      ImageView ivLiulan, ImageView ivRotate, ImageView ivSave, ImageView ivSelect,
      ImageView ivShoppingCart, RelativeLayout llBuy, LinearLayout llContent,
      LinearLayout llPreview, LinearLayout llSelectImage, NestedScrollView nsv,
      RecyclerView recyclerViewModule, TextView tvBuy, TextView tvConfirm, View vHideSelectImage,
      View vShowSelectImage, OverViewPager viewPager) {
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
    this.llBuy = llBuy;
    this.llContent = llContent;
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

  /**
   * With attachToRoot true the tree is added to root; with false, root only provides layout
   * parameters.
   */
  @NonNull
  public static ActivityBuilderPreviewCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityBuilderPreviewCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout by resource id and returns its binding, cast to this type. The
    // component may be null.
    return ViewDataBinding.<ActivityBuilderPreviewCalendarBinding>inflateInternal(inflater, R.layout.activity_builder_preview_calendar, root, attachToRoot, component);
  }

  /**
   * Uses a null parent and does not attach, so the root view has no parent layout parameters until
   * it is added elsewhere.
   */
  @NonNull
  public static ActivityBuilderPreviewCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityBuilderPreviewCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBuilderPreviewCalendarBinding>inflateInternal(inflater, R.layout.activity_builder_preview_calendar, null, false, component);
  }

  /**
   * The view is expected to be the root of a tree inflated from activity_builder_preview_calendar.
   * The default component is supplied before delegating.
   */
  public static ActivityBuilderPreviewCalendarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityBuilderPreviewCalendarBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base lookup is keyed by this layout id, and the cast assumes it returns this binding
    // type.
    return (ActivityBuilderPreviewCalendarBinding)bind(component, view, R.layout.activity_builder_preview_calendar);
  }
}
