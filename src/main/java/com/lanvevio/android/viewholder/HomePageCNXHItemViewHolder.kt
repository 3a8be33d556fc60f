/*
 * Binds one product card in a two-column grid by reporting its exposure, filling the CnxhItemView
 * and padding the card by column. The column comes from the span lookup set through
 * setMSpanSizeLookUp, which must be supplied before binding for right-column padding to apply.
 */
package com.lanvevio.android.viewholder

import android.app.Activity
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageCnxhItemInfo
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.CnxhItemView

class HomePageCNXHItemViewHolder(itemView: View) : HomeViewHolder(itemView) {

    private var mSpanSizeLookUp: GridLayoutManager.SpanSizeLookup? = null

    fun setMSpanSizeLookUp(spanSizeLookup: GridLayoutManager.SpanSizeLookup?) {
        mSpanSizeLookUp = spanSizeLookup
    }

    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)
        if (item is HomePageCnxhItemInfo) {
            (itemView as? CnxhItemView)?.apply {
                PageEvent.onHomeCnxhItemExpose(this, position + 1, pageSpm, item.cnxh?.itemId ?: "", item.cnxh?.itemUrl ?: "")
                setViewStates(item.cnxh, itemView.context as? Activity, mPageName ?: "", true)
            }

            // Two-column grid: the wider padding goes on the outer edge
            val spanIndex = mSpanSizeLookUp?.getSpanIndex(position, 2)

            // Index 1 is the right column, with 5dp inside and 15dp at the screen edge; index 0
            // mirrors it.
            if (spanIndex == 1) {
                itemView.setPadding(ToastUtil.dpToPx(5), 0, ToastUtil.dpToPx(15), 0)
            } else {
                itemView.setPadding(ToastUtil.dpToPx(15), 0, ToastUtil.dpToPx(5), 0)
            }
        }
    }
}
