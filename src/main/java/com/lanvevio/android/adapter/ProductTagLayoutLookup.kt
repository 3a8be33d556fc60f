package com.lanvevio.android.adapter

import android.view.View
import com.lanvevio.android.resource.ResourceIds
import com.lanvevio.android.view.LabelLinearLayoutCompat

/**
 * The String type argument is erased at runtime, so the element type of the found layout is not
 * checked.
 */
internal class ProductTagLayoutLookup(private val itemView: View) : Function0<LabelLinearLayoutCompat<String>?> {
    override fun invoke(): LabelLinearLayoutCompat<String>? {
        return itemView.findViewById<LabelLinearLayoutCompat<String>>(ResourceIds.Id.item_card_recommend_product_tag_layout)
    }
}
