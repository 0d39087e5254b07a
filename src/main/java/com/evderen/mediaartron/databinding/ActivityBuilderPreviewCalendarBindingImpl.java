/*
 * Concrete data binding for the calendar preview layout. It finds the layout's views once, hands
 * them to the parent binding's constructor, and tracks whether a rebind is pending. The public
 * constructor runs mapBindings over the root with sViewsWithIds, and the private constructor casts
 * each array slot to its view type. executeBindings writes nothing to any view, so the rebind
 * cycle only sets and clears a one-bit dirty flag under this object's lock: invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package com.evderen.mediaartron.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evderen.mediaartron.R;

public class ActivityBuilderPreviewCalendarBindingImpl extends ActivityBuilderPreviewCalendarBinding {

    /**
     * No included layouts are mapped, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the bindings array, and slot 0 is kept for the root, so the
        // 22 ids fill slots 1 through 22.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_content, 1);
        sViewsWithIds.put(R.id.General_toolbar, 2);
        sViewsWithIds.put(R.id.General_title, 3);
        sViewsWithIds.put(R.id.iv_save, 4);
        sViewsWithIds.put(R.id.iv_liulan, 5);
        sViewsWithIds.put(R.id.nsv, 6);
        sViewsWithIds.put(R.id.view_pager, 7);
        sViewsWithIds.put(R.id.ll_preview, 8);
        sViewsWithIds.put(R.id.framelayout_preview, 9);
        sViewsWithIds.put(R.id.recycler_view_module, 10);
        sViewsWithIds.put(R.id.ll_buy, 11);
        sViewsWithIds.put(R.id.iv_shopping_cart, 12);
        sViewsWithIds.put(R.id.tv_buy, 13);
        sViewsWithIds.put(R.id.v_show_select_image, 14);
        sViewsWithIds.put(R.id.ll_select_image, 15);
        sViewsWithIds.put(R.id.v_hide_select_image, 16);
        sViewsWithIds.put(R.id.framelayout_select_image, 17);
        sViewsWithIds.put(R.id.iv_rotate, 18);
        sViewsWithIds.put(R.id.iv_select, 19);
        sViewsWithIds.put(R.id.group_input, 20);
        sViewsWithIds.put(R.id.et_input, 21);
        sViewsWithIds.put(R.id.tv_confirm, 22);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityBuilderPreviewCalendarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 23 is the array size: the root in slot 0 plus the 22 ids above. Adding a view
        // id means raising this count to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityBuilderPreviewCalendarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not slot order. bindings[3]
        // (General_title) is passed first as a TextView and bindings[2] (General_toolbar) second.
        // A slot holding a view of the wrong type fails here with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.EditText) bindings[21]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[17]
            , (androidx.constraintlayout.widget.Group) bindings[20]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[22]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[14]
            , (com.evderen.mediaartron.ui.widget.OverViewPager) bindings[7]
            );
        // Slot 0 is the root ConstraintLayout, which has no entry of its own in sViewsWithIds.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This marks the binding dirty so a first rebind is scheduled. It also replaces the
        // all-ones start value of mDirtyFlags with 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The flag is written under the lock, but requestRebind runs after the lock is released.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
