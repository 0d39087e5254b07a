// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshLayout (no
// registry serves that version): the layout as its listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends a running refresh: the header shows it is done and slides away. */
    void finishRefresh();

    /** Ends a running load-more and lets the content slide back. */
    void finishLoadMore();
}
