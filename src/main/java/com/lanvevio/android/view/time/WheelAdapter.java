/*
 * Supplies a wheel's items. Subclasses give a count and the text at each index, addItem appends
 * extra texts after them, and WheelView1 reads the combined list through getWheelItemsCount and
 * getWheelItemText.
 */
package com.lanvevio.android.view.time;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a wheel: how many there are and the text of each, followed by any items added with
 * addItem.
 */
public abstract class WheelAdapter {
    protected final Context context;
    private final List<String> addedItems = new ArrayList<>();

    public WheelAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    /**
     * Read by WheelView1 every time it draws.
     */
    private boolean itemHighlight = true;

    /** Whether the wheel draws its current item brighter than the others (the default) or all alike. */
    public void setItemHighlight(boolean itemHighlight) {
        this.itemHighlight = itemHighlight;
    }

    boolean isItemHighlight() {
        return itemHighlight;
    }

    /** Adds an item after the adapter's own items. */
    public void addItem(String text) {
        addedItems.add(text);
    }

    /** The adapter's items and the added ones. */
    int getWheelItemsCount() {
        return getItemsCount() + addedItems.size();
    }

    CharSequence getWheelItemText(int index) {
        int count = getItemsCount();
        // Indexes past the subclass's own items go to the added ones: with 3 own items and one
        // added, index 3 returns the added text.
        return index < count ? getItemText(index) : addedItems.get(index - count);
    }
}
