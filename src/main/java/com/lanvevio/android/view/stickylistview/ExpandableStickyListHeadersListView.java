/*
 * Lets a ListView show section headers without changing row positions. setAdapter wraps any
 * StickyHeaderAdapter in HeaderAdapter and uses every other adapter as given. HeaderAdapter passes
 * counts, ids, view types, enabled state and observers straight to the wrapped adapter, so
 * positions, clicks and refreshes match it. Its getView builds each row as a vertical RowWrapper
 * that holds the wrapped adapter's item view, with that adapter's header view on top when the
 * position starts a section.
 */
package com.lanvevio.android.view.stickylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView of sectioned rows: with a StickyHeaderAdapter, the first row of each section shows the
 * section's header above it. Row positions stay those of the adapter.
 */
public class ExpandableStickyListHeadersListView extends ListView {

    public ExpandableStickyListHeadersListView(Context context) {
        super(context);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter instanceof StickyHeaderAdapter ? new HeaderAdapter((StickyHeaderAdapter) adapter) : adapter);
    }

    /** A row with its section's header above it, or without one. */
    private static class RowWrapper extends LinearLayout {
        View header;
        /**
         * Last item view placed in this row, handed back to the wrapped adapter as its convertView
         * on the next bind.
         */
        View item;

        RowWrapper(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        /**
         * Shows the item, with the header above it if one is given; a header is kept for reuse.
         * A row already showing these views stays attached, so that a tap on it is still delivered.
         */
        void set(View item, View header) {
            // The top child must be the header (or the item when there is no header) and the
            // bottom child the item. A row that had a header and now needs none fails the first
            // check and is rebuilt.
            if (getChildAt(0) == (header != null ? header : item) && getChildAt(getChildCount() - 1) == item) {
                return;
            }
            removeAllViews();
            if (header != null) {
                this.header = header;
                addView(header);
            }
            addView(item);
            this.item = item;
        }
    }

    private static class HeaderAdapter implements ListAdapter {
        private final StickyHeaderAdapter adapter;

        HeaderAdapter(StickyHeaderAdapter adapter) {
            this.adapter = adapter;
        }

        private boolean startsSection(int position) {
            // A section starts where the header id differs from the row above, and position 0
            // always starts one. With ids 7, 7, 9, rows 0 and 2 get headers and row 1 does not.
            return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowWrapper row = convertView instanceof RowWrapper ? (RowWrapper) convertView : new RowWrapper(parent.getContext());
            // getItemViewType is passed through, so the recycled RowWrapper came from a row of the
            // same type and its old item view suits the wrapped adapter as convertView.
            View item = adapter.getView(position, row.item, row);
            View header = startsSection(position) ? adapter.getHeaderView(position, row.header, row) : null;
            row.set(item, header);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
