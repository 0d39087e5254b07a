/*
 * Binds eight view fields of a DeskCalendarEditContentItemFragmentNew to views looked up by id in
 * a source, and clears them on unbind. Each lookup goes through Butter Knife's Finder. The target
 * reference is the shared state, so unbind works once per binding.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class DeskCalendarEditContentItemFragmentNew_ViewBinding<T extends DeskCalendarEditContentItemFragmentNew> implements Unbinder {
    /**
     * Holds the fragment until unbind nulls it, which also marks the binding as cleared.
     */
    protected T target;

    public DeskCalendarEditContentItemFragmentNew_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // A required lookup throws, naming the quoted field, if the id is absent or the view has
        // another type.
        target.ivCover = finder.findRequiredViewAsType(source, R.id.ItemCalendarPreview_iv_cover, "field 'ivCover'", ImageView.class);
        target.ivTips = finder.findRequiredViewAsType(source, R.id.ItemCalendarPreview_iv_tips, "field 'ivTips'", ImageView.class);
        target.firstBg = finder.findRequiredViewAsType(source, R.id.first_bg, "field 'firstBg'", ImageView.class);
        target.ivDate = finder.findRequiredViewAsType(source, R.id.ItemCalendarPreview_iv_date, "field 'ivDate'", ImageView.class);
        target.tvMonth = finder.findRequiredViewAsType(source, R.id.ItemCalendarPreview_tv_month, "field 'tvMonth'", TextView.class);
        target.llContainer = finder.findRequiredViewAsType(source, R.id.ItemCalendarPreview_ll_container, "field 'llContainer'", LinearLayout.class);
        target.tvDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.ivTop = finder.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivCover = null;
        target.ivTips = null;
        target.firstBg = null;
        target.ivDate = null;
        target.tvMonth = null;
        target.llContainer = null;
        target.tvDate = null;
        target.ivTop = null;

        // Dropping the reference releases the fragment.
        this.target = null;
    }
}
