/*
 * Binds a hot-zone home item to its view and forwards each tap inside it, along with the adapter
 * position, to the shared item click listener.
 */
package com.lanvevio.android.viewholder

import android.view.View
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageItemHotZone
import com.lanvevio.android.view.HomePageHotZoneView

internal class HomeHotZoneViewHolder(itemView: View) : HomeViewHolder(itemView) {

    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)
        // Only a HomePageHotZoneView gets the data. The item is cast without a check, so it is
        // assumed to be a HomePageItemHotZone. The tap value is passed through unchanged, and a
        // null listener drops it.
        if (itemView is HomePageHotZoneView) {
            (itemView as HomePageHotZoneView).setHotZoneData(item as HomePageItemHotZone) {
                mHomePageItemClickListener?.onHomePageHotZoneClick(
                    position,
                    it
                )
            }
        }
    }
}
