package com.lanvevio.android.adapter

import android.view.View
import com.lanvevio.android.resource.ResourceIds
import com.lanvevio.android.view.PriceView

/**
 * Resolves the price view from the item view per call; null when the id is absent from the layout.
 */
internal class ProductPriceViewLookup(private val itemView: View) : Function0<PriceView?> {
    override fun invoke(): PriceView? {
        return itemView.findViewById<PriceView>(ResourceIds.Id.item_card_recommend_product_price_view)
    }
}
