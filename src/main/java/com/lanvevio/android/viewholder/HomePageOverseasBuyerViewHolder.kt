/*
 * Binds an overseas buyer home item to its custom view, turning the view's two click callbacks
 * into listener calls that also carry the adapter position.
 */
package com.lanvevio.android.viewholder

import android.view.View
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageItemOverSeasBuyer
import com.lanvevio.android.view.HomePageOverseasBuyerItemView

class HomePageOverseasBuyerViewHolder(itemView: View) : HomeViewHolder(itemView)  {

    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm:String) {
        // Calling the base first stores the item and gives the view its page spm and position
        // before setData runs.
        super.onBindData(position, item,pageSpm)
        (itemView as? HomePageOverseasBuyerItemView)?.setData(item as HomePageItemOverSeasBuyer, { sectionIndexOfOverSeasBuyer, item ->
            mHomePageItemClickListener?.onHomePageOverSeasBuyerItemClick(position, sectionIndexOfOverSeasBuyer, item)
        }, { sectionIndex, sectionIndexOfOverSeasBuyer, item ->
            mHomePageItemClickListener?.onHomePageOverSeasBuyerItemProductClick(position,sectionIndex, sectionIndexOfOverSeasBuyer, item)
        })
    }
}
