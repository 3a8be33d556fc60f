/*
 * Finds the product brand TextView within the held item view on every call.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.view.View
import android.widget.TextView

internal class ProductBrandLookup(private val itemView: View) : Function0<TextView?> {
    /**
     * Returns null when the id is absent.
     */
    override fun invoke(): TextView? {
        return itemView.findViewById<TextView>(R.id.item_card_recommend_product_brand_tv)
    }
}
