/*
 * Appends a page of feed items: a custom title placeholder is added once, each non-null item of
 * the constructor's list gets a TYPE_CNXH key and data entry, and the adapter is notified of the
 * range.
 */
package com.lanvevio.android.fragment

import com.lanvevio.android.entity.CNXH
import com.lanvevio.android.entity.HomePageCnxhItemInfo
import com.lanvevio.android.entity.PlaceHolderItemBean

internal class FeedsItemsCallback(private val outer: FeedsPageCallback,private val list:List<CNXH>) : (List<CNXH>) -> Unit {
    override fun invoke(it: List<CNXH>) {
        if (!outer.fragment.cmsProvider.keyList.contains("TYPE_TITLE_CUSTOM")) {
            outer.fragment.cmsProvider.addKey("TYPE_TITLE_CUSTOM")
            outer.fragment.insertItem("TYPE_TITLE_CUSTOM", PlaceHolderItemBean(14))
        }
        // Counted after the title key: with 5 keys and 3 items, 3 insertions are notified from
        // position 5.
        val start = outer.fragment.cmsProvider.keyList.size

        var size = 0
        list.forEach {
            it?.run {
                outer.fragment.cmsProvider.addKey("TYPE_CNXH:${distinctId}")
                outer.fragment.cmsProvider.putData("TYPE_CNXH:${distinctId}", HomePageCnxhItemInfo(this))
                size++
            }
        }

        outer.fragment.mAdapter.notifyItemRangeInserted(start, size)
    }
}
