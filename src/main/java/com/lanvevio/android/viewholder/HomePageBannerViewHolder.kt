/*
 * Binds a banner item into the holder's view when that view is a HomePageBannerView. Banner taps
 * are forwarded to mHomePageItemClickListener with the list position and the tapped banner's
 * index.
 */
package com.lanvevio.android.viewholder

import android.view.View
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageNewBannerInfo
import com.lanvevio.android.view.HomePageBannerView

class HomePageBannerViewHolder(itemView: View) : HomeViewHolder(itemView) {

    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)

        val bannerView = itemView as? HomePageBannerView
        // The hard cast throws if the item is not a HomePageNewBannerInfo. A view of any other
        // type binds nothing.
        bannerView?.bindBanner((item as HomePageNewBannerInfo)) { newBanner, pos ->
            mHomePageItemClickListener?.onHomePageMktBannerClick(newBanner, position, pos)
        }

    }

}
