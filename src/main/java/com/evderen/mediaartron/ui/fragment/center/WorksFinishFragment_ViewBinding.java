/*
 * Binds the tab strip, pager and divider line of the finished-works fragment, throwing at bind
 * time when a required id is missing from the layout. unbind clears the fields and may be called
 * only once; a second call throws because the target is already null.
 */
package com.evderen.mediaartron.ui.fragment.center;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.google.android.material.tabs.TabLayout;

public class WorksFinishFragment_ViewBinding<T extends WorksFinishFragment> implements Unbinder {
    protected T target;

    public WorksFinishFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mTabLayout = finder.findRequiredViewAsType(source, R.id.WorksFragment_tab, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.WorksFragment_pager, "field 'mViewPager'", ViewPager.class);
        // The line is bound as a plain View, since the fragment only changes its visibility.
        target.mLine = finder.findRequiredView(source, R.id.WorksFragment_line, "field 'mLine'");
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target.mTabLayout = null;
        this.target.mViewPager = null;
        this.target.mLine = null;
        this.target = null;
    }
}
