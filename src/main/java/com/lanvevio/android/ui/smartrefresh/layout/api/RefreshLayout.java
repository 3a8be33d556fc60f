/*
 * Each method returns the layout so calls can be chained, and SmartRefreshLayout returns itself;
 * finishing is left to the caller once the work is done.
 */
package com.lanvevio.android.ui.smartrefresh.layout.api;

/**
 * A layout that refreshes its content when pulled down and loads more when pulled up at the end.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setNoMoreData(boolean noMoreData);
}
