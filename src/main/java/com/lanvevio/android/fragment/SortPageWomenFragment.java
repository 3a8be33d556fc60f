/*
 * Supplies TYPE_WOMEN as the sort type to the category base fragment it extends.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.entity.SortPageBaseModel;

public class SortPageWomenFragment extends SortPageBaseCategoryFragment {

    @Override
    protected SortPageBaseModel.SortType getPageSortType() {
        return SortPageBaseModel.SortType.TYPE_WOMEN;
    }

}
