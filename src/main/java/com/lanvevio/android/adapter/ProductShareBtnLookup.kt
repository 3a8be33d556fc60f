/*
 * Finds the share Button within the held item view on every call.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.view.View
import android.widget.Button

internal class ProductShareBtnLookup(private val itemView: View) : Function0<Button?> {
    /**
     * Returns null when no view has this id.
     */
    override fun invoke(): Button? {
        return itemView.findViewById<Button>(R.id.item_card_recommend_share_btn)
    }
}
