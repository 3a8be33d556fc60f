/*
 * Hooks a brand-wall view's brand clicks up to the home-page click listener.
 */
package com.lanvevio.android.viewholder

import android.view.View
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageNewBrandWallResult
import com.lanvevio.android.view.HomePageBrandDiscountView

class HomeBrandDiscountViewHolder(itemView: View) : HomeViewHolder(itemView) {

    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)
        val view = itemView as? HomePageBrandDiscountView
        // The item must be a HomePageNewBrandWallResult or this cast throws; clicks report the
        // position captured at this bind.
        view?.setBrandWallListener(item as HomePageNewBrandWallResult) { brand, index ->
            mHomePageItemClickListener?.onHomePageBrandClick(brand, position, index)
        }
    }
}
