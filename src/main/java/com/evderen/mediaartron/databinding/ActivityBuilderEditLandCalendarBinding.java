/*
 * Holds typed references to the eighteen views of the activity_builder_edit_land_calendar layout
 * and offers static ways to obtain them. Each inflate overload without a component argument
 * supplies DataBindingUtil's default component and forwards to an overload that calls
 * inflateInternal with this layout's id. The bind methods do the same through the base class bind.
 * The fields are final and set once in the protected constructor, which a subclass calls with
 * views it has already found and cast. A caller can therefore read every field as soon as inflate
 * or bind returns.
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

public abstract class ActivityBuilderEditLandCalendarBinding extends ViewDataBinding {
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
   * Parameters arrive in the order the fields are declared, which is alphabetical rather than by
   * slot. _localFieldCount tells the base how many observable fields to track, and
   * ActivityBuilderEditLandCalendarBindingImpl passes 0.
   */
  protected ActivityBuilderEditLandCalendarBinding(Object _bindingComponent, View _root,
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

  /**
   * With attachToRoot true the inflated tree is added to root. With false, root only supplies
   * layout parameters, and a null root supplies none.
   */
  @NonNull
  public static ActivityBuilderEditLandCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityBuilderEditLandCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by its resource id and returns the binding created for that layout, cast
    // to this type.
    return ViewDataBinding.<ActivityBuilderEditLandCalendarBinding>inflateInternal(inflater, R.layout.activity_builder_edit_land_calendar, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBuilderEditLandCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Behaves like inflating with a null parent and attachToRoot false, so the root view gets no
    // layout parameters from a parent until it is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityBuilderEditLandCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBuilderEditLandCalendarBinding>inflateInternal(inflater, R.layout.activity_builder_edit_land_calendar, null, false, component);
  }

  /**
   * The view is expected to be the root of a tree inflated from
   * activity_builder_edit_land_calendar. The default component is filled in before delegating.
   */
  public static ActivityBuilderEditLandCalendarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityBuilderEditLandCalendarBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The lookup is keyed by this layout id, and the cast assumes it yields this binding type.
    return (ActivityBuilderEditLandCalendarBinding)bind(component, view, R.layout.activity_builder_edit_land_calendar);
  }
}
