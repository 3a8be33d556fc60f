/*
 * Binds the tab strip view for the event tab row: it passes the page name and the selected tab to
 * the view and forwards each tab selection to the home page click listener.
 */
package com.lanvevio.android.viewholder

import android.view.View

import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageCnxhEventTabInfo
import com.lanvevio.android.view.HomePageCNXHEventTabView

class HomePageCNXHEventTabViewHolder(itemView: View) : HomeViewHolder(itemView) {

    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)
        // Does nothing unless both the view and the item have the expected types; a null selectTab
        // selects "".
        if (itemView is HomePageCNXHEventTabView && item is HomePageCnxhEventTabInfo) {
            (itemView as HomePageCNXHEventTabView).mPageName = mPageName
            (itemView as HomePageCNXHEventTabView).setCurrent(item.selectTab ?: "")
            (itemView as HomePageCNXHEventTabView).onTabSelectedListener = { tab ->
                mHomePageItemClickListener?.onHomePageCnxhEventTabSelectedClick(tab)
            }
        }
    }
}
