/*
 * Finds the product PriceView within the held item view each time it is invoked.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.view.View
import com.lanvevio.android.view.PriceView

internal class ProductPriceViewLookup(private val itemView: View) : Function0<PriceView?> {
    /**
     * The search is repeated per call, and yields null when no view matches.
     */
    override fun invoke(): PriceView? {
        return itemView.findViewById<PriceView>(R.id.item_card_recommend_product_price_view)
    }
}
