/*
 * Finds the product tag layout within the held item view on every call, yielding null when the id
 * is absent.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.view.View
import com.lanvevio.android.view.LabelLinearLayoutCompat

internal class ProductTagLayoutLookup(private val itemView: View) : Function0<LabelLinearLayoutCompat<String>?> {
    /**
     * The String type argument is erased at runtime, so it is never checked.
     */
    override fun invoke(): LabelLinearLayoutCompat<String>? {
        return itemView.findViewById<LabelLinearLayoutCompat<String>>(R.id.item_card_recommend_product_tag_layout)
    }
}
