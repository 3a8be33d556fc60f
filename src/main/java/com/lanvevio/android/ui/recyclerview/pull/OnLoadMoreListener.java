package com.lanvevio.android.ui.recyclerview.pull;

/**
 * Called by IRecyclerView when the list is scrolled to its end and loading more is enabled.
 */
public interface OnLoadMoreListener {
    /**
     * Takes no arguments; the listener decides what to load and when.
     */
    void onLoadMore();
}
