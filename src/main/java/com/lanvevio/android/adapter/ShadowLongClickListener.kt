package com.lanvevio.android.adapter

import android.view.View
import com.lanvevio.android.entity.HomePageItemRecommend

// Marks the item as showing its shadow layer and makes the layer visible.
internal class ShadowLongClickListener(private val recommend: HomePageItemRecommend, private val holder: HomeRecommendListAdapter.ViewHolder) : View.OnLongClickListener {
    /**
     * Setting the flag on the entity lets a later bind keep the layer shown.
     */
    override fun onLongClick(view: View?): Boolean {
        recommend.showLayer = true
        holder.layer.visibility = View.VISIBLE
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true
    }
}
