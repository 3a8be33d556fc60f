/*
 * Finds the product discount TextView within the held item view on every call.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.view.View
import android.widget.TextView

internal class ProductDiscountLookup(private val itemView: View) : Function0<TextView?> {
    /**
     * Returns null when the id is absent.
     */
    override fun invoke(): TextView? {
        return itemView.findViewById<TextView>(R.id.item_card_recommend_product_discount_tv)
    }
}
