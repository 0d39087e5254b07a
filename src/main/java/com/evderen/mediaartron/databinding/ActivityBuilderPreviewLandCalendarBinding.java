/*
 * Abstract binding for the landscape calendar preview layout. It exposes fourteen view references,
 * set once by the constructor, and static factories that inflate or bind
 * activity_builder_preview_land_calendar. Overloads without a component argument fetch
 * DataBindingUtil's default component and delegate to the deprecated variants, which do the work
 * through ViewDataBinding.inflateInternal or the shared bind.
 * ActivityBuilderPreviewLandCalendarBindingImpl supplies the views after mapping them by id; for
 * example, ivLiulan receives the view with id iv_liulan from slot 3.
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

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.OverViewPager;

public abstract class ActivityBuilderPreviewLandCalendarBinding extends ViewDataBinding {
  @NonNull
  public final TextView GeneralTitle;

  @NonNull
  public final Toolbar GeneralToolbar;

  @NonNull
  public final FrameLayout framelayoutPreview;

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
  public final LinearLayout llPreview;

  @NonNull
  public final LinearLayout llSelectImage;

  @NonNull
  public final TextView tvBuy;

  /**
   * vHideSelectImage and vShowSelectImage are typed as plain View, so only View methods are
   * available on them without a cast.
   */
  @NonNull
  public final View vHideSelectImage;

  @NonNull
  public final View vShowSelectImage;

  /**
   * This is typed as the app's OverViewPager, so the view with id view_pager must be that class or
   * a subclass, or the implementation's cast fails.
   */
  @NonNull
  public final OverViewPager viewPager;

  /**
   * The parameter order here fixes the order in which the implementation must pass views.
   * Reordering the parameters means changing both classes together.
   */
  protected ActivityBuilderPreviewLandCalendarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView GeneralTitle, Toolbar GeneralToolbar,
      FrameLayout framelayoutPreview, ImageView ivLiulan, ImageView ivRotate, ImageView ivSave,
      ImageView ivSelect, ImageView ivShoppingCart, LinearLayout llPreview,
      LinearLayout llSelectImage, TextView tvBuy, View vHideSelectImage, View vShowSelectImage,
      OverViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.GeneralTitle = GeneralTitle;
    this.GeneralToolbar = GeneralToolbar;
    this.framelayoutPreview = framelayoutPreview;
    this.ivLiulan = ivLiulan;
    this.ivRotate = ivRotate;
    this.ivSave = ivSave;
    this.ivSelect = ivSelect;
    this.ivShoppingCart = ivShoppingCart;
    this.llPreview = llPreview;
    this.llSelectImage = llSelectImage;
    this.tvBuy = tvBuy;
    this.vHideSelectImage = vHideSelectImage;
    this.vShowSelectImage = vShowSelectImage;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityBuilderPreviewLandCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This delegates to the deprecated overload with the default component, so callers need not
    // pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityBuilderPreviewLandCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the new view is added to root. Otherwise root only provides its
    // layout parameters.
    return ViewDataBinding.<ActivityBuilderPreviewLandCalendarBinding>inflateInternal(inflater, R.layout.activity_builder_preview_land_calendar, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBuilderPreviewLandCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a root, this goes to the two-argument deprecated overload, which inflates with no
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityBuilderPreviewLandCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This inflates with no parent and does not attach the result anywhere.
    return ViewDataBinding.<ActivityBuilderPreviewLandCalendarBinding>inflateInternal(inflater, R.layout.activity_builder_preview_land_calendar, null, false, component);
  }

  public static ActivityBuilderPreviewLandCalendarBinding bind(@NonNull View view) {
    // This uses the default component and forwards to the deprecated bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityBuilderPreviewLandCalendarBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The shared bind returns a generic binding, which is cast here, so view should be the root of
    // activity_builder_preview_land_calendar.
    return (ActivityBuilderPreviewLandCalendarBinding)bind(component, view, R.layout.activity_builder_preview_land_calendar);
  }
}
