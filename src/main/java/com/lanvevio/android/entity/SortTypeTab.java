/*
 * Wraps each SortType in a tab that carries its own selected flag. getName reads the name straight
 * from the wrapped SortType.
 */
package com.lanvevio.android.entity;

import com.lanvevio.android.entity.SortPageBaseModel.SortType;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页左侧的标签: 对应一个 SortType, 记录是否选中
 */
public class SortTypeTab extends BaseObject {
    /**
     * Set only by the constructor. getName reads through it, so it must not be null.
     */
    private SortType sortType;
    private boolean selected;

    public SortTypeTab(SortType sortType) {
        this.sortType = sortType;
    }

    public SortType getSortType() {
        return sortType;
    }

    public String getName() {
        return sortType.getName();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Keeps the input order and leaves every tab unselected. A null list gives an empty list, and
     * a null element still becomes a tab.
     */
    public static List<SortTypeTab> getSortTypeTabList(List<SortType> sortTypes) {
        List<SortTypeTab> list = new ArrayList<>();
        if (sortTypes != null) {
            for (SortType type : sortTypes) {
                list.add(new SortTypeTab(type));
            }
        }
        return list;
    }
}
