/*
 * Backs a wheel with a list, such as the numbered labels of the birthday picker.
 */
package com.lanvevio.android.view.time;

import android.content.Context;

import java.util.List;

/**
 * Wheel items from a list; each item shows as its toString().
 */
public class WheelArrayAdapter<T> extends WheelAdapter {
    private final List<T> items;

    public WheelArrayAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        // A null list counts as empty. An index outside the list gives null, which WheelView1
        // skips, and a null element shows as empty text.
        if (index >= 0 && index < getItemsCount()) {
            T item = items.get(index);
            return item == null ? "" : item.toString();
        }
        return null;
    }
}
