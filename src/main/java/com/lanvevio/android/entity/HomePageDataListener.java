/*
 * Listener interface with one no-argument callback, onSearchWordRefresh, for implementers.
 */
package com.lanvevio.android.entity;

public interface HomePageDataListener {
    void onSearchWordRefresh();
}
