/*
 * Binds a flash-sale item when the row's view is a HomePageFlashSaleItemView. Three callbacks
 * forward product clicks with the adapter position, find-all clicks and refresh clicks to the
 * inherited listener.
 */
package com.lanvevio.android.viewholder

import android.view.View
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageNewCrazyBuyResult
import com.lanvevio.android.view.HomePageFlashSaleItemView

class HomeFlashSaleViewHolder(itemView: View) : HomeViewHolder(itemView) {

    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)
        // Copying to a local val lets the is-check smart-cast it.
        val itemView = itemView
        if (itemView is HomePageFlashSaleItemView) {
            // The item is cast without a check, so a non-HomePageNewCrazyBuyResult item throws
            // here.
            itemView.setData(item as HomePageNewCrazyBuyResult, { index, product ->
                mHomePageItemClickListener?.onHomePageFlashSaleProductItemClick(position, index, product)
            }, {
                mHomePageItemClickListener?.onHomePageFlashSaleFindAllClick(it)
            }, {
                mHomePageItemClickListener?.onHomePageFlashSaleRefreshClick()
            })
        }
    }
}
