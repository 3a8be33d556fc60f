/*
 * Holds one node of the flat tree that BaseExpandableAdapter shows. id and parentId link the
 * nodes. expanded starts false and decides whether the node's children show, so at first only top
 * rows are visible.
 */
package com.lanvevio.android.adapter.tree.base;

import android.text.TextUtils;

/**
 * One row of a BaseExpandableAdapter's tree: its id, its parent's id (empty for a top row), a
 * name, the data it shows, and whether its children show.
 */
public class CategoryItem<T> {
    public final String id;
    public final String parentId;
    public final String name;
    public final T data;
    private boolean expanded;
    private boolean checked;

    public CategoryItem(String id, String parentId, String name, T data) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.data = data;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    private boolean expandable;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    boolean isRoot() {
        // TextUtils.isEmpty makes both a null and an empty parentId a top row.
        return TextUtils.isEmpty(parentId);
    }
}
