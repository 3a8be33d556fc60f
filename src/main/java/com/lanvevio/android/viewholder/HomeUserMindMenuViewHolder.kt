/*
 * Binds a user mind menu item to its custom view, forwarding a tap on an entry, with its data and
 * index, to the page listener along with the adapter position.
 */
package com.lanvevio.android.viewholder

import android.view.View
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageUserMindInfo
import com.lanvevio.android.view.HomePageUserMindMenuItemView

class HomeUserMindMenuViewHolder(itemView: View) : HomeViewHolder(itemView) {

    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)
        (itemView as? HomePageUserMindMenuItemView)?.setData(item as HomePageUserMindInfo, { data, index ->
            mHomePageItemClickListener?.onHomePageUserMindClick(data, position, index)
        })

    }
}
