/*
 * Binds the edit-land layout to typed view references and tracks whether a rebind is pending. The
 * static table assigns each view id a slot. The public constructor has mapBindings walk the
 * inflated tree once into a 19-slot array. The private constructor casts each slot and passes it
 * to the superclass. The layout has no variables or observed fields, so construction only sets one
 * dirty bit, requestRebind schedules executeBindings, and that call clears the bit.
 */
package com.evderen.mediaartron.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evderen.mediaartron.R;

public class ActivityBuilderEditLandBindingImpl extends ActivityBuilderEditLandBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // Maps view ids to their index in the bindings array
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers 1 to 18 are the array indices the private constructor reads. For example,
        // the view with id ll_image ends up in bindings[3] and is cast to LinearLayout. Slot 0 is
        // left for the root view, which has no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.General_toolbar, 1);
        sViewsWithIds.put(R.id.General_title, 2);
        sViewsWithIds.put(R.id.ll_image, 3);
        sViewsWithIds.put(R.id.ll_banshi, 4);
        sViewsWithIds.put(R.id.iv_liulan, 5);
        sViewsWithIds.put(R.id.iv_shopping_cart, 6);
        sViewsWithIds.put(R.id.tv_buy, 7);
        sViewsWithIds.put(R.id.iv_save, 8);
        sViewsWithIds.put(R.id.view_pager, 9);
        sViewsWithIds.put(R.id.ll_preview, 10);
        sViewsWithIds.put(R.id.framelayout_preview, 11);
        sViewsWithIds.put(R.id.recycler_view_module, 12);
        sViewsWithIds.put(R.id.v_show_select_image, 13);
        sViewsWithIds.put(R.id.ll_select_image, 14);
        sViewsWithIds.put(R.id.v_hide_select_image, 15);
        sViewsWithIds.put(R.id.framelayout_select_image, 16);
        sViewsWithIds.put(R.id.iv_rotate, 17);
        sViewsWithIds.put(R.id.iv_select, 18);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityBuilderEditLandBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 19 covers slot 0 plus the 18 mapped ids, so every index in the table
        // fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityBuilderEditLandBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[13]
            , (com.evderen.mediaartron.ui.widget.OverViewPager) bindings[9]
            );
        // The root LinearLayout is kept privately rather than passed up. Its tag is cleared once
        // mapping is done, and setRootTag then records this binding on the root so that later
        // lookups from that view return this instance.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used because no variable or field can change. A value of 0x1
                // therefore means a full rebind is pending.
                mDirtyFlags = 0x1L;
        }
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
        // Accepts any variable id, discards the value and reports it as set. No variable is
        // stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to super is 0, so no observable is registered and nothing
        // can mark the binding dirty from outside.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply, so a bind pass only clears the flags. hasPendingBindings
            // then returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    /**
     * This initializer runs after super returns but before the constructor body, so invalidateAll
     * replaces the all-ones value with 1. Any nonzero value reads as pending.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
