/*
 * Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener (the 1.x artifacts are not served):
 * called when the user pulls up at the end of the content or autoLoadMore is called.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
