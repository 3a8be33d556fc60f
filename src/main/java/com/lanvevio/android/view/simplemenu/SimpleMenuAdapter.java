/*
 * A BaseListAdapter that SwipeMenuListView asks about each position through isItemEnabled; false
 * leaves that row without a menu, so it cannot be swiped.
 */
package com.lanvevio.android.view.simplemenu;

import android.content.Context;

import com.lanvevio.android.adapter.BaseListAdapter;

/**
 * List adapter of a SwipeMenuListView: says for each row whether it has a swipe menu.
 */
public abstract class SimpleMenuAdapter extends BaseListAdapter {

    public SimpleMenuAdapter(Context context) {
        super(context);
    }

    public abstract boolean isItemEnabled(int position);
}
