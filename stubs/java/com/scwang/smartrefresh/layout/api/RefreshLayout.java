/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (the 1.x artifacts are not served;
 * 2.x is served only under another package): what the refresh and load-more listeners get to end
 * the refresh or load-more in progress.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
