/*
 * Supplies TYPE_BEAUTY as the sort type to the category base fragment it extends.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.entity.SortPageBaseModel;

public class SortPageBeautyFragment extends SortPageBaseCategoryFragment {

    @Override
    protected SortPageBaseModel.SortType getPageSortType() {
        return SortPageBaseModel.SortType.TYPE_BEAUTY;
    }

}
