/*
 * Binds three views of BuilderEditDeskCalendarActivity by ID after the base class binds its own:
 * the input group, the text input and the confirm text view. Confirm clicks go through a
 * debouncing listener to the activity's onClick. unbind releases the base bindings first, then
 * nulls the three fields and removes the click listener from the confirm view kept in
 * tvConfirmView.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity_ViewBinding;

public class BuilderEditDeskCalendarActivity_ViewBinding<T extends com.evderen.mediaartron.ui.fragment.made.multiple.desk.BuilderEditDeskCalendarActivity> extends AppBaseActivity_ViewBinding<T> {
    /**
     * Kept so that unbind can still reach the confirm view after the target's tvConfirm field has
     * been set to null.
     */
    private View tvConfirmView;

    public BuilderEditDeskCalendarActivity_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);

        target.groupInput = finder.findRequiredViewAsType(source, R.id.group_input, "field 'groupInput'", Group.class);
        target.etInput = finder.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        View view;
        // findRequiredView fails with this description if the layout has no tv_confirm, so the
        // layout must contain it.
        view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local before super.unbind() so the fields can still be cleared even if the
        // base class drops its own target reference.
        T target = this.target;

        super.unbind();

        target.groupInput = null;
        target.etInput = null;
        target.tvConfirm = null;

        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
    }
}
