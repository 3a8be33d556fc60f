/*
 * Sets an event row's next-same-type flag and padding based on its neighbouring items from
 * cmsDataProvider.
 */
package com.lanvevio.android.viewholder

import android.view.View
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.HomePageEventViewSnap

/**
 * 新品事件布局适配器
 */

class NewArriveEventViewHolder (itemView: View) : HomeEventViewHolderSnap (itemView) {

    override fun updateItemView(position: Int, siloId: String) {
        // Tells the HomePageEventViewSnap whether the following item has type 13.
        if (nextDataIsSameType(position, 13)) {
            (itemView as? HomePageEventViewSnap)?.setNextSameType(true)
        } else {
            (itemView as? HomePageEventViewSnap)?.setNextSameType(false)
        }
        // The first row uses a 10dp top and no bottom padding.
        if (position == 0) {
            itemView.setPadding(ToastUtil.dp2px(15), ToastUtil.dp2px(10), ToastUtil.dp2px(15), 0)
        } else {
            val cmsDataProvider = cmsDataProvider
            // A missing provider or item gives -1, which takes the full 15dp padding branch.
            val viewType = cmsDataProvider?.getItem(position+1)?.getBindViewType()?:-1
            // Before an item of view type 17, the bottom padding is zero.
            if (viewType == 17){
                itemView.setPadding(ToastUtil.dp2px(15), ToastUtil.dp2px(15), ToastUtil.dp2px(15), 0)
            }else{
                itemView.setPadding(ToastUtil.dp2px(15), ToastUtil.dp2px(15), ToastUtil.dp2px(15), ToastUtil.dp2px(15))
            }
        }
    }


}
