/*
 * Binds a new-bone-zone entrance item to its view and routes the view's two kinds of clicks to the
 * shared item click listener. Entrance taps pass a url and a more-products flag through unchanged.
 * Product taps add the bind-time position to the view's two indices.
 */
package com.lanvevio.android.viewholder

import android.view.View
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.NewBoneZoneEntranceBean
import com.lanvevio.android.view.HomePageNewBoneZoneView

internal class HomeNewBoneZoneVewHolder(itemView: View) : HomeViewHolder(itemView) {

    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)
        // Nothing beyond the base binding happens unless both the view and the item have the
        // expected types. The data is set before the click actions. A null listener drops clicks
        // without error.
        if (itemView is HomePageNewBoneZoneView && item is NewBoneZoneEntranceBean) {
            (itemView as HomePageNewBoneZoneView).setNewBoneZoneData(item)

            (itemView as HomePageNewBoneZoneView).setClickActions(
                { url, isMorePD ->
                    mHomePageItemClickListener?.onHomePageNewBoneZoneClick(url, isMorePD)
                },
                { productBean, index1, index2 ->
                    mHomePageItemClickListener?.onHomePageNewBoneZonePDClick(
                        productBean,
                        position,
                        index1,
                        index2
                    )
                }
            )
        }

    }

}
