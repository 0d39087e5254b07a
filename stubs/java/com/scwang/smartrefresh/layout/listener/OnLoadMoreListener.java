// Stand-in for SmartRefreshLayout 1.x's listener.OnLoadMoreListener (no registry serves that
// version).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    /** Called once when a pull-up is released far enough; end it with finishLoadMore. */
    void onLoadMore(RefreshLayout refreshLayout);
}
