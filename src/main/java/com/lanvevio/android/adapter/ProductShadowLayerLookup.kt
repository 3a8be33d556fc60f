package com.lanvevio.android.adapter

import android.support.constraint.ConstraintLayout
import android.view.View
import com.lanvevio.android.resource.ResourceIds

/**
 * Resolves the shadow layer from the item view per call; the long-click listener reads this layer.
 */
internal class ProductShadowLayerLookup(private val itemView: View) : Function0<ConstraintLayout?> {
    override fun invoke(): ConstraintLayout? {
        return itemView.findViewById<ConstraintLayout>(ResourceIds.Id.item_card_recommend_shadow_layer)
    }
}
