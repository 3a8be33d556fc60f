/*
 * Models one sorting option in the list filter: a SynthesizeSortType plus a selected flag. getList
 * builds one option per sort type, in declaration order, with popularity preselected, giving four
 * options of which only the first is selected.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表筛选操作-综合-排序
 */
public class FilterOperationSynthesizeSort extends BaseFilterOperationModel {
    /**
     * Each type carries a numeric code 1 to 4, a full label and a shorter display label; both
     * price directions share the short label, so only the full label tells them apart.
     */
    public enum SynthesizeSortType {
        TYPE_POPULARITY(1, "人气", "人气"),
        TYPE_PRICE_UP(2, "价格由低到高", "价格"),
        TYPE_PRICE_DOWN(3, "价格由高到低", "价格"),
        TYPE_DISCOUNT(4, "折扣由高到低", "折扣");

        private int type;
        private String name;
        private String displayName;

        SynthesizeSortType(int type, String name, String displayName) {
            this.type = type;
            this.name = name;
            this.displayName = displayName;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    /**
     * A new option defaults to popularity and unselected; getList then sets the type and the
     * selection for each one.
     */
    private SynthesizeSortType synthesizeSortType = SynthesizeSortType.TYPE_POPULARITY;
    private boolean selected;

    public SynthesizeSortType getSynthesizeSortType() {
        return synthesizeSortType;
    }

    public void setSynthesizeSortType(SynthesizeSortType synthesizeSortType) {
        this.synthesizeSortType = synthesizeSortType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 排序分类信息，默认选中人气
     */
    public static List<FilterOperationSynthesizeSort> getList() {
        List<FilterOperationSynthesizeSort> filterOperationSynthesizeSorts = new ArrayList<>();
        for (SynthesizeSortType synthesizeSortType : SynthesizeSortType.values()) {
            FilterOperationSynthesizeSort filterOperationSynthesizeSort = new FilterOperationSynthesizeSort();
            filterOperationSynthesizeSort.setSynthesizeSortType(synthesizeSortType);
            // Only TYPE_POPULARITY is marked selected; every other type keeps the default false.
            switch (synthesizeSortType) {
                case TYPE_POPULARITY:
                    filterOperationSynthesizeSort.setSelected(true);
                    break;
                default:
                    break;
            }
            filterOperationSynthesizeSorts.add(filterOperationSynthesizeSort);
        }

        return filterOperationSynthesizeSorts;
    }
}
