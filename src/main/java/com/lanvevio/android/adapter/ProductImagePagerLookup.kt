package com.lanvevio.android.adapter

import android.support.v4.view.ViewPager
import android.view.View
import com.lanvevio.android.resource.ResourceIds

/**
 * Resolves the image pager from the item view per call; null when the id is absent.
 */
internal class ProductImagePagerLookup(private val itemView: View) : Function0<ViewPager?> {
    override fun invoke(): ViewPager? {
        return itemView.findViewById<ViewPager>(ResourceIds.Id.item_card_recommend_pager)
    }
}
