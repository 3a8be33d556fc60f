/*
 * Base for the filter sub-pages; its ViewType enum pairs each page kind with a numeric code and a
 * display label.
 */
package com.lanvevio.android.entity;

/**
 * 筛选下级页面基类
 */
public class BaseFilterOperationModel extends BaseFilterModel {

    /**
     * 筛选下级页面类型
     */
    public enum ViewType {
        /**
         * Codes run from 0 to 7 in declaration order, and only the empty type has an empty label.
         */
        VIEW_TYPE_EMPTY(0, ""),
        VIEW_TYPE_SYNTHESIZE_SORT(1, "人气"),
        VIEW_TYPE_TAG(2, "标签"),
        VIEW_TYPE_BRAND(3, "品牌"),
        VIEW_TYPE_CATEGORY(4, "分类"),
        VIEW_TYPE_SIZE(5, "尺码"),
        VIEW_TYPE_COLOR(6, "颜色"),
        VIEW_TYPE_FILTER(7, "筛选");

        private int type;
        private String name;

        private ViewType(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
