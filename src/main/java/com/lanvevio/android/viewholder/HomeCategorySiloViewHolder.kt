/*
 * Gives a category silo view its data and forwards each category click, with name, id, bound
 * position and index, to the home-page click listener.
 */
package com.lanvevio.android.viewholder

import android.view.View
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomeSiloCategoryBean
import com.lanvevio.android.view.HomePageCategorySiloView

class HomeCategorySiloViewHolder(itemView: View) : HomeViewHolder(itemView) {

    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)
        val view = itemView
        // If either the view or the item has another type, only the base bind runs.
        if (view is HomePageCategorySiloView && item is HomeSiloCategoryBean) {
            view.siloCategoryData = item
            view.setClickListener { categoryName, categoryId, index ->
                mHomePageItemClickListener?.onHomePageCategoryItemClick(categoryName, categoryId, position, index)
            }
        }
    }
}
