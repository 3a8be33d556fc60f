/*
 * Turns a placeholder item into a blank spacer row of the item's height and background color.
 */
package com.lanvevio.android.viewholder

import android.view.View
import android.view.ViewGroup
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.PlaceHolderItemBean

class HomePlaceHolderViewViewHolder (itemView: View) : HomeViewHolder(itemView)  {

    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm :String) {
        super.onBindData(position, item, pageSpm)
        if (item is PlaceHolderItemBean) {
            // A null height or color falls back to 0, giving a zero-height row with a transparent
            // background.
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.customViewHeight ?: 0)
            itemView.layoutParams = params
            itemView.setBackgroundColor(item.customViewBgColor ?: 0)
        }
    }
}
