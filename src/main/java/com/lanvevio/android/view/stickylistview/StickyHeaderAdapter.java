/*
 * Extends ListAdapter with a header view and a header id per position;
 * ExpandableStickyListHeadersListView starts a section wherever the id changes.
 */
package com.lanvevio.android.view.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into sections: rows with the same header id share one header,
 * shown above the first row of the section.
 */
public interface StickyHeaderAdapter extends ListAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
