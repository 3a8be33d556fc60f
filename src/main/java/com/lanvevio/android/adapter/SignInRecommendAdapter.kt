/*
 * Reuses the recommended-product row rendering for sign-in recommendations, but with its own tap
 * handling and no exposure reporting. A tap logs a sign-in click with the product id and sets the
 * shared SPMObject.NATIVE_SOURCE to the sign-in tag. It then opens the product page with the same
 * category, product and cross-border extras, skipping the trade checks and page-trail points.
 */
package com.lanvevio.android.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import com.lanvevio.android.activity.ActivityRouter
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.Recommend
import com.lanvevio.android.entity.SPMObject
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.util.ExtraUtil

class SignInRecommendAdapter(context: Context) : CommonRecommendAdapter(context) {

    override fun setImageClickListener(view: EnhancedImageView, position: Int) {
        view.setOnClickListener {
            val recommend = getItem(position) as Recommend
            PageEvent.onSignInRecommendClick(mContext, className, recommend.productId)

            // This global value is assigned before the product page opens and keeps its value
            // until something reassigns it.
            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.SIGNIN.tag
            val bundle = Bundle()
            bundle.putString("intent_extra_category_id", recommend.eventId)
            bundle.putString("intent_extra_product_id", recommend.productId)
            bundle.putBoolean("intent_extra_cross_border", recommend.isCrossBorder)
            ActivityRouter.openMerchandise(mContext as Activity, bundle)
        }
    }

    // Sign-in recommendations report no exposure events
    override fun onDetailRecommendProductExpose(view: View, position: Int, context: Context, title: String, productId: String) {

    }
}
