/*
 * Turns a flat list of items into list rows of columnCount cells. getCount reports rows, and
 * getView builds or reuses a horizontal LinearLayout, asking the subclass's getItemView for each
 * cell. Cells share the row width equally through zero width and weight 1. Each filled cell gets a
 * click listener that maps back to the flat position and forwards it, with getItemId, to the item
 * click listener.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * List adapter that lays its items out in rows of a given number of columns: each list row holds
 * the item views of that row side by side, equally wide. A tap on an item reaches the item click
 * listener with the item's position.
 */
public abstract class MultiColumnAdapter extends BaseListAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    private int columnCount = 1;
    private OnItemClickListener onItemClickListener;

    public MultiColumnAdapter(Context context) {
        super(context);
    }

    public abstract int getItemCount();

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    public void setColumnCount(int columnCount) {
        // Values below 1 become 1, which also keeps getCount from dividing by zero.
        this.columnCount = Math.max(1, columnCount);
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Passes a tap on the item at position to the item click listener. */
    protected void dispatchItemClick(View view, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position, getItemId(position));
        }
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows, the last holding one
        // item, and 0 items give 0 rows.
        return (getItemCount() + columnCount - 1) / columnCount;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        LinearLayout rowLayout;
        // A recycled row is reused only if it has as many cells as the current column count, so
        // after setColumnCount changes, older rows are rebuilt.
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == columnCount) {
            rowLayout = (LinearLayout) convertView;
        } else {
            rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < columnCount; i++) {
                rowLayout.addView(new EmptyCell(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        for (int column = 0; column < columnCount; column++) {
            final int position = row * columnCount + column;
            View cell = rowLayout.getChildAt(column);
            if (position < getItemCount()) {
                // Placeholder cells are never offered to the subclass for reuse; getItemView gets
                // null for them and builds a real item view.
                View itemView = getItemView(position, cell instanceof EmptyCell ? null : cell, rowLayout);
                if (itemView != cell) {
                    rowLayout.removeViewAt(column);
                    rowLayout.addView(itemView, column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                }
                itemView.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchItemClick(v, position);
                    }
                });
            } else {
                // Positions past the end hide the cell but keep its space, so items in the last
                // row stay as wide as in full rows. In the 7-in-3 example, row 2 shows position 6
                // and hides two cells.
                cell.setVisibility(View.INVISIBLE);
            }
        }
        return rowLayout;
    }

    /** Holds a column's place until an item view fills it. */
    private static class EmptyCell extends View {
        EmptyCell(Context context) {
            super(context);
        }
    }
}
