/*
 * Finds the StickySlidingStrip within the held item view each time it is invoked.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.view.View
import com.lanvevio.android.view.StickySlidingStrip

internal class ProductPagerStripLookup(private val itemView: View) : Function0<StickySlidingStrip?> {
    /**
     * The search is repeated per call, and yields null when no view carries the id.
     */
    override fun invoke(): StickySlidingStrip? {
        return itemView.findViewById<StickySlidingStrip>(R.id.item_card_recommend_strip)
    }
}
