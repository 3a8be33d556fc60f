package com.lanvevio.android.adapter

import android.view.View
import com.lanvevio.android.resource.ResourceIds
import com.lanvevio.android.view.StickySlidingStrip

/**
 * Resolves the sliding strip under the item view on each call; null when the layout lacks it.
 */
internal class ProductPagerStripLookup(private val itemView: View) : Function0<StickySlidingStrip?> {
    override fun invoke(): StickySlidingStrip? {
        return itemView.findViewById<StickySlidingStrip>(ResourceIds.Id.item_card_recommend_strip)
    }
}
