/*
 * Hands a nine-item CMS discover block to its view and routes a product tap, with its index and
 * info, to the home page click listener along with the row position.
 */
package com.lanvevio.android.viewholder

import android.view.View

import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageItemNineNew
import com.lanvevio.android.view.HomePageCmsDiscoverView

class HomePageDiscoverCmsViewHolder(itemView: View) : HomeViewHolder(itemView) {
    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)
        (itemView as? HomePageCmsDiscoverView)?.apply {
            // The item must be a HomePageItemNineNew; the cast throws otherwise.
            setData(item as HomePageItemNineNew) { index, info ->
                mHomePageItemClickListener?.onHomePageNineNewItemProductClick(position, index, info)
            }
        }
    }
}
