/*
 * Names each stage of a pull; SmartRefreshLayout moves only between None, Refreshing and Loading.
 */
package com.lanvevio.android.ui.smartrefresh.layout.constant;

/**
 * The states of a SmartRefreshLayout, from idle through pulling to refreshing or loading.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading
}
