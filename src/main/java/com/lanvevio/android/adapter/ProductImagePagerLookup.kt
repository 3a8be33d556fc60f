/*
 * Finds the product image ViewPager within the held item view on every call.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.support.v4.view.ViewPager
import android.view.View

internal class ProductImagePagerLookup(private val itemView: View) : Function0<ViewPager?> {
    /**
     * Returns null when the id is absent.
     */
    override fun invoke(): ViewPager? {
        return itemView.findViewById<ViewPager>(R.id.item_card_recommend_pager)
    }
}
