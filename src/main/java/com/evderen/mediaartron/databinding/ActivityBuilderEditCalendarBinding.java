/*
 * Holds references to the views of the activity_builder_edit_calendar layout. These are obtained
 * either by inflating that layout or by binding to a tree already inflated from it.
 * ActivityBuilderEditCalendarBindingImpl finds the views and hands them to the protected
 * constructor, after which the public final fields never change. The view set matches the edit
 * binding except that llBanshi and llImage are absent, so code shared between the two must avoid
 * those fields.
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
 * Not built directly; inflate or bind obtain the concrete subclass through the library.
 */
public abstract class ActivityBuilderEditCalendarBinding extends ViewDataBinding {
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
   * A RelativeLayout, as in the edit layout, despite the ll prefix.
   */
  @NonNull
  public final RelativeLayout llBuy;

  @NonNull
  public final LinearLayout llContent;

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
   * The argument order is the contract with the subclass. With llBanshi and llImage absent, llBuy
   * directly follows ivShoppingCart and llPreview follows llContent, so this order differs from
   * the edit binding's even though most names match.
   */
  protected ActivityBuilderEditCalendarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView GeneralTitle, Toolbar GeneralToolbar, EditText etInput,
      FrameLayout framelayoutPreview, FrameLayout framelayoutSelectImage, Group groupInput,
      ImageView ivLiulan, ImageView ivRotate, ImageView ivSave, ImageView ivSelect,
      ImageView ivShoppingCart, RelativeLayout llBuy, LinearLayout llContent, LinearLayout llPreview,
      LinearLayout llSelectImage, NestedScrollView nsv, RecyclerView recyclerViewModule,
      TextView tvBuy, TextView tvConfirm, View vHideSelectImage, View vShowSelectImage,
      OverViewPager viewPager) {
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

  @NonNull
  public static ActivityBuilderEditCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the component from DataBindingUtil and defers to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives a DataBindingComponent instance.
   */
  @Deprecated
  @NonNull
  public static ActivityBuilderEditCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null, in which case no layout params come from a parent and there is nothing to
    // attach to.
    return ViewDataBinding.<ActivityBuilderEditCalendarBinding>inflateInternal(inflater, R.layout.activity_builder_edit_calendar, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBuilderEditCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives a DataBindingComponent instance.
   */
  @Deprecated
  @NonNull
  public static ActivityBuilderEditCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with a null parent, so binding.getRoot() must be added to the screen
    // before the views are shown.
    return ViewDataBinding.<ActivityBuilderEditCalendarBinding>inflateInternal(inflater, R.layout.activity_builder_edit_calendar, null, false, component);
  }

  public static ActivityBuilderEditCalendarBinding bind(@NonNull View view) {
    // Binds to views already on screen, for example after setContentView with the calendar layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives a DataBindingComponent instance.
   */
  @Deprecated
  public static ActivityBuilderEditCalendarBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view being the root of a tree inflated from
    // activity_builder_edit_calendar.
    return (ActivityBuilderEditCalendarBinding)bind(component, view, R.layout.activity_builder_edit_calendar);
  }
}
