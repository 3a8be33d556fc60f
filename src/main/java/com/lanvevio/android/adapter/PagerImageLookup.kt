/*
 * Finds the EnhancedImageView inside a pager holder's container view each time it is invoked.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import com.lanvevio.android.ui.imageview.EnhancedImageView

internal class PagerImageLookup(private val holder: HomeRecommendListAdapter.ImagePagerAdapter.ImagePagerHolder) : Function0<EnhancedImageView?> {
    /**
     * The search covers the container and its descendants, and returns null when no view matches.
     */
    override fun invoke(): EnhancedImageView? {
        return holder.containerView.findViewById<EnhancedImageView>(R.id.imageView)
    }
}
