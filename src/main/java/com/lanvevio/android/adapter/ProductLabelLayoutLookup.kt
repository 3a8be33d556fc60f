/*
 * Finds the product label layout within the held item view on every call, and returns null when
 * the id is absent.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.view.View
import com.lanvevio.android.entity.CommonProductLabel
import com.lanvevio.android.view.LabelLinearLayoutCompat

internal class ProductLabelLayoutLookup(private val itemView: View) : Function0<LabelLinearLayoutCompat<CommonProductLabel>?> {
    /**
     * Generics are erased at runtime, so the CommonProductLabel element type is not checked
     * against the real view.
     */
    override fun invoke(): LabelLinearLayoutCompat<CommonProductLabel>? {
        return itemView.findViewById<LabelLinearLayoutCompat<CommonProductLabel>>(R.id.item_card_recommend_product_label_layout)
    }
}
