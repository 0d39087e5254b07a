// Stand-in for SmartRefreshLayout 1.x's listener.OnRefreshListener (no registry serves that
// version).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /** Called once when a pull-down is released past the header; end it with finishRefresh. */
    void onRefresh(RefreshLayout refreshLayout);
}
