/*
 * Receives the layout that started the load, so the listener can call finishLoadMore on it when
 * done.
 */
package com.lanvevio.android.ui.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.lanvevio.android.ui.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
