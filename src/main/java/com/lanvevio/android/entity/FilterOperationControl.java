/*
 * Describes one control in a list's filter bar: which ViewType it is, an optional display name,
 * its data of filter models, whether its popup is showing and whether it is in brief mode. The
 * three static builders walk ViewType.values() and each keeps a different subset of types. Every
 * builder creates a fresh object per type and leaves data as the initial empty list.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表筛选选择view管理Bean
 */
public class FilterOperationControl<BM extends BaseFilterModel> extends BaseFilterOperationModel {
    /**
     * Starts as VIEW_TYPE_EMPTY, which none of the builders ever adds to a list.
     */
    private ViewType viewType = ViewType.VIEW_TYPE_EMPTY;
    private String displayName;
    /**
     * Starts as an empty list so getData is non-null unless setData passes null; setData stores
     * the caller's list itself, so later changes to that list show here.
     */
    private List<BM> data = new ArrayList<>();
    /**
     * A new control has its popup hidden and brief mode on.
     */
    private boolean showPopupWindow;
    private boolean briefMode = true;

    public ViewType getViewType() {
        return viewType;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setData(List<BM> data) {
        this.data = data;
    }

    public List<BM> getData() {
        return data;
    }

    public boolean isShowPopupWindow() {
        return showPopupWindow;
    }

    public void setShowPopupWindow(boolean showPopupWindow) {
        this.showPopupWindow = showPopupWindow;
    }

    public boolean isBriefMode() {
        return briefMode;
    }

    public void setBriefMode(boolean briefMode) {
        this.briefMode = briefMode;
    }

    /**
     * 综合排序、品牌、分类、筛选
     */
    public static List<FilterOperationControl> getFilterOperationControlList() {
        // Keeps sort, brand, category and filter; only the sort entry gets a display name, from
        // viewType.getName(), so the rest keep a null name. Types with no case here, such as tag,
        // size and color, match nothing and are dropped, since the switch has no default branch.
        List<FilterOperationControl> filterOperationControlList = new ArrayList<>();
        // Iterating values() ties the list order to the enum's declaration order, not to the order
        // of the cases.
        for (ViewType viewType : ViewType.values()) {
            FilterOperationControl filterOperationControl = new FilterOperationControl();
            filterOperationControl.setViewType(viewType);
            switch (viewType) {
                case VIEW_TYPE_EMPTY:
                    break;
                case VIEW_TYPE_SYNTHESIZE_SORT:
                    filterOperationControl.setDisplayName(viewType.getName());
                    filterOperationControlList.add(filterOperationControl);
                    break;
                case VIEW_TYPE_BRAND:
                    filterOperationControlList.add(filterOperationControl);
                    break;
                case VIEW_TYPE_CATEGORY:
                    filterOperationControlList.add(filterOperationControl);
                    break;
                case VIEW_TYPE_FILTER:
                    filterOperationControlList.add(filterOperationControl);
                    break;
            }
        }

        return filterOperationControlList;
    }

    /**
     * Same as the first builder but with the category case emptied, so the result holds sort,
     * brand and filter.
     */
    public static List<FilterOperationControl> getFilterOperationControlList2() {
        List<FilterOperationControl> filterOperationControlList = new ArrayList<>();
        for (ViewType viewType : ViewType.values()) {
            FilterOperationControl filterOperationControl = new FilterOperationControl();
            filterOperationControl.setViewType(viewType);
            switch (viewType) {
                case VIEW_TYPE_EMPTY:
                    break;
                case VIEW_TYPE_SYNTHESIZE_SORT:
                    filterOperationControl.setDisplayName(viewType.getName());
                    filterOperationControlList.add(filterOperationControl);
                    break;
                case VIEW_TYPE_BRAND:
                    filterOperationControlList.add(filterOperationControl);
                    break;
                case VIEW_TYPE_CATEGORY:
                    break;
                case VIEW_TYPE_FILTER:
                    filterOperationControlList.add(filterOperationControl);
                    break;
            }
        }

        return filterOperationControlList;
    }

    /**
     * Drops empty, sort and filter and keeps brand, category, tag, size and color, none of them
     * given a display name.
     */
    public static List<FilterOperationControl> getFilterOperationControlList3() {
        List<FilterOperationControl> filterOperationControlList = new ArrayList<>();
        for (ViewType viewType : ViewType.values()) {
            FilterOperationControl filterOperationControl = new FilterOperationControl();
            filterOperationControl.setViewType(viewType);
            switch (viewType) {
                case VIEW_TYPE_EMPTY:
                    break;
                case VIEW_TYPE_SYNTHESIZE_SORT:
                    break;
                case VIEW_TYPE_BRAND:
                    filterOperationControlList.add(filterOperationControl);
                    break;
                case VIEW_TYPE_CATEGORY:
                    filterOperationControlList.add(filterOperationControl);
                    break;
                case VIEW_TYPE_FILTER:
                    break;
                case VIEW_TYPE_TAG:
                    filterOperationControlList.add(filterOperationControl);
                    break;
                case VIEW_TYPE_SIZE:
                    filterOperationControlList.add(filterOperationControl);
                    break;
                case VIEW_TYPE_COLOR:
                    filterOperationControlList.add(filterOperationControl);
                    break;
            }
        }

        return filterOperationControlList;
    }
}
