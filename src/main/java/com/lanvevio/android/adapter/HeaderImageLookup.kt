/*
 * Finds the header EnhancedImageView inside the held item view on each call.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.view.View
import com.lanvevio.android.ui.imageview.EnhancedImageView

internal class HeaderImageLookup(private val itemView: View) : Function0<EnhancedImageView?> {
    /**
     * The search is repeated on every invocation, with no caching, and yields null when nothing
     * carries the id.
     */
    override fun invoke(): EnhancedImageView? {
        return itemView.findViewById<EnhancedImageView>(R.id.home_recommend_header_img)
    }
}
