/*
 * Butter Knife binding for CalendarEditContentItemFragmentNew. The constructor looks up each view
 * by id in source and assigns it to the fragment's package-level field, and unbind sets those
 * fields back to null. Calls must run in that order, and unbind may run only once.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class CalendarEditContentItemFragmentNew_ViewBinding<T extends CalendarEditContentItemFragmentNew>
        implements Unbinder {
    protected T target;

    public CalendarEditContentItemFragmentNew_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type makes the lookup fail,
        // and the string names the field in that error.
        target.ivCover = finder.findRequiredViewAsType(source, R.id.ItemCalendarPreview_iv_cover, "field 'ivCover'", ImageView.class);
        target.ivTips = finder.findRequiredViewAsType(source, R.id.ItemCalendarPreview_iv_tips, "field 'ivTips'", ImageView.class);
        target.firstBg = finder.findRequiredViewAsType(source, R.id.first_bg, "field 'firstBg'", ImageView.class);
        target.ivDate = finder.findRequiredViewAsType(source, R.id.ItemCalendarPreview_iv_date, "field 'ivDate'", ImageView.class);
        target.tvMonth = finder.findRequiredViewAsType(source, R.id.ItemCalendarPreview_tv_month, "field 'tvMonth'", TextView.class);
        target.llContainer = finder.findRequiredViewAsType(source, R.id.ItemCalendarPreview_ll_container, "field 'llContainer'", LinearLayout.class);
        target.tvDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivCover = null;
        target.ivTips = null;
        target.firstBg = null;
        target.ivDate = null;
        target.tvMonth = null;
        target.llContainer = null;
        target.tvDate = null;

        // Dropping target lets the fragment be released independently of this binding.
        this.target = null;
    }
}
