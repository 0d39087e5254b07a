/*
 * Concrete binding for the landscape calendar layout. The public constructor maps the fourteen
 * views that have ids, plus the LinearLayout root, into a 15-slot array. The private constructor
 * casts them into the parent constructor's order and keeps the root. executeBindings writes
 * nothing to views, so the rebind cycle only sets and clears mDirtyFlags under this object's lock.
 */
package com.evderen.mediaartron.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evderen.mediaartron.R;

public class ActivityBuilderPreviewLandCalendarBindingImpl extends ActivityBuilderPreviewLandCalendarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 14 follow the order of this list, not the order of the parent's fields, and
        // slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.General_toolbar, 1);
        sViewsWithIds.put(R.id.General_title, 2);
        sViewsWithIds.put(R.id.iv_liulan, 3);
        sViewsWithIds.put(R.id.iv_shopping_cart, 4);
        sViewsWithIds.put(R.id.tv_buy, 5);
        sViewsWithIds.put(R.id.iv_save, 6);
        sViewsWithIds.put(R.id.view_pager, 7);
        sViewsWithIds.put(R.id.ll_preview, 8);
        sViewsWithIds.put(R.id.framelayout_preview, 9);
        sViewsWithIds.put(R.id.v_show_select_image, 10);
        sViewsWithIds.put(R.id.ll_select_image, 11);
        sViewsWithIds.put(R.id.v_hide_select_image, 12);
        sViewsWithIds.put(R.id.iv_rotate, 13);
        sViewsWithIds.put(R.id.iv_select, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityBuilderPreviewLandCalendarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 15 slots: the 14 ids above plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityBuilderPreviewLandCalendarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, framelayout_preview sits in slot 9 but is the third view argument, so the
        // parent's framelayoutPreview receives bindings[9] cast to FrameLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[10]
            , (com.evderen.mediaartron.ui.widget.OverViewPager) bindings[7]
            );
        // The root is reached only through slot 0 and must be a LinearLayout for this cast to
        // succeed.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This schedules the first rebind, and the flag goes from its all-ones start value to 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind is called after the lock is released.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This returns true for any variable id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // This clears the pending flag, and no view is updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
