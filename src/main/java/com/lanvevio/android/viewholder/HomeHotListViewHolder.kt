/*
 * Binds a HotListInfo item when the row's view is a HomePageHotListItemView. Three callbacks
 * forward product clicks (index, selection, info), find-all clicks and list clicks, with the
 * adapter position, to the inherited listener.
 */
package com.lanvevio.android.viewholder

import android.view.View
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HotListInfo
import com.lanvevio.android.view.HomePageHotListItemView

class HomeHotListViewHolder(itemView: View) : HomeViewHolder(itemView) {

    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)
        // Copying to a local val lets the is-check smart-cast it.
        val itemView = itemView
        if (itemView is HomePageHotListItemView) {
            // A mismatched item type throws ClassCastException here.
            itemView.setData(item as HotListInfo, { index, seletion, info ->
                mHomePageItemClickListener?.onHomePageHotListProductItemClick(position, index, seletion, info)
            }, {
                mHomePageItemClickListener?.onHomePageHotListFindAllClick()
            }, { index, info ->
                mHomePageItemClickListener?.onHomePageHotListClick(position, index, info)
            })
        }
    }
}
