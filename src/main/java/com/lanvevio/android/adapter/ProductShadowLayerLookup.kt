/*
 * Finds the shadow layer ConstraintLayout within the held item view on every call.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.support.constraint.ConstraintLayout
import android.view.View

internal class ProductShadowLayerLookup(private val itemView: View) : Function0<ConstraintLayout?> {
    /**
     * The search is repeated per call, and yields null when no view matches.
     */
    override fun invoke(): ConstraintLayout? {
        return itemView.findViewById<ConstraintLayout>(R.id.item_card_recommend_shadow_layer)
    }
}
