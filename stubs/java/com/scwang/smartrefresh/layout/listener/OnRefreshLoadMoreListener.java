/*
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (the 1.x artifacts are not
 * served): load-more plus refresh, called when the user pulls down at the top of the content or
 * autoRefresh is called.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);
}
