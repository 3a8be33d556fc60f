/*
 * Turns a flat list of CategoryItems, linked by parentId, into the rows of a ListView.
 * refreshShownItems keeps, in list order, every item whose ancestors are all expanded, then
 * notifies the list. The adapter registers itself as the ListView's click listener. A tap on a row
 * with children flips its expanded flag and rebuilds the rows, and every valid tap then reaches
 * onSelectionChanged. Subclasses draw rows by overriding getItemView and setupItemView.
 */
package com.lanvevio.android.adapter.tree.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter over a tree of CategoryItems given as a flat list (each item names its parent):
 * it shows the top items and the children of expanded items. Tapping an item that has children
 * opens or closes it.
 */
public abstract class BaseExpandableAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final ListView listView;
    /**
     * Kept by reference from setData, so the expanded flags set by taps live on the caller's
     * CategoryItems.
     */
    private List<CategoryItem> allItems = new ArrayList<>();
    private final List<CategoryItem> shownItems = new ArrayList<>();

    public BaseExpandableAdapter(ListView listView, Context context, List<CategoryItem> items, int position) {
        this.listView = listView;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        listView.setOnItemClickListener(this);
        setData(items, position);
    }

    /** Shows the given items and scrolls the list to the row at position. */
    public void setData(List<CategoryItem> items, int position) {
        // A null list is replaced by an empty one, which leaves no rows.
        allItems = items == null ? new ArrayList<CategoryItem>() : items;
        refreshShownItems();
        listView.setSelection(position);
    }

    public void updateItems(List<CategoryItem> items, int position) {
        setData(items, position);
    }

    private void refreshShownItems() {
        // Ids map to items so each parent lookup is a single map get. When ids repeat, the later
        // item wins.
        Map<String, CategoryItem> byId = new HashMap<>();
        for (CategoryItem item : allItems) {
            byId.put(item.id, item);
        }
        shownItems.clear();
        for (CategoryItem item : allItems) {
            if (isShown(item, byId)) {
                shownItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    private boolean isShown(CategoryItem item, Map<String, CategoryItem> byId) {
        // Walks up the parent chain. Any collapsed ancestor hides the item, and a parentId with no
        // matching item counts as a top row. For example, with A (top, expanded) over B
        // (collapsed) over C, A and B show but C does not.
        while (!item.isRoot()) {
            CategoryItem parent = byId.get(item.parentId);
            if (parent == null) {
                return true;
            }
            if (!parent.isExpanded()) {
                return false;
            }
            item = parent;
        }
        return true;
    }

    private boolean hasChildren(CategoryItem item) {
        for (CategoryItem other : allItems) {
            if (item.id != null && item.id.equals(other.parentId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include header views, so those are subtracted to index shownItems. Taps on
        // headers or footers fall outside that range and are ignored.
        int index = position - listView.getHeaderViewsCount();
        if (index < 0 || index >= shownItems.size()) {
            return;
        }
        CategoryItem item = shownItems.get(index);
        if (hasChildren(item)) {
            item.setExpanded(!item.isExpanded());
            refreshShownItems();
        }
        // onSelectionChanged gets the index of the tapped row as counted before the rebuild.
        onSelectionChanged(index);
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public CategoryItem getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(getItem(position), position, convertView, parent);
    }

    /** The row of an item: by default getItemView's, then setupItemView. */
    public View getView(CategoryItem item, int position, View convertView, ViewGroup parent) {
        View view = getItemView(item, position, convertView, parent);
        setupItemView(view, item);
        return view;
    }

    /**
     * Subclasses return the row view here; the default only hands back convertView.
     */
    public View getItemView(CategoryItem item, int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    protected void setupItemView(View view, CategoryItem item) {
    }

    /** Hook for a row's extra view. */
    protected void bindExtraView(View extraView, CategoryItem item) {
    }

    /** Told which shown row was tapped. */
    public void onSelectionChanged(int position) {
    }
}
