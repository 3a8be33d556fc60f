/*
 * Fills the rows of recommended products in a product list and opens the product page when an
 * image is tapped. For each row, setViewState reads the Recommend at that position and shows or
 * hides the prepay row, adjusting the price row's margin to match. It adds a VIP icon beside the
 * deposit title, shows a sold-out overlay when the item is out of stock, and then reports an
 * exposure through the overridable onDetailRecommendProductExpose. The image click records
 * page-trail data when trading is enabled, logs the click and opens the product page with
 * category, product and cross-border extras.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.activity.ActivityRouter
import com.lanvevio.android.activity.BaseActivity
import com.lanvevio.android.activity.BaseUserTrackActivity
import com.lanvevio.android.base.service.TradeService
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.Recommend
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.util.PageSpmCodes
import com.lanvevio.android.util.ToastUtil

/**
 * Open so that subclasses can replace the tap handling and the exposure reporting.
 */
open class CommonRecommendAdapter(context: Context) : CommonProductListAdapter(context) {

    override fun setViewState(view: View?, holder: CommonProductListAdapter.ViewHolder, position: Int) {
        val recommend = getItem(position) as Recommend

        holder.let { h ->
            // The prepay row is hidden only when neither deposit nor offset amount is set
            val prepayVisibility = if (recommend.depositAmount.isEmpty() and recommend.offsetAmount.isEmpty()) View.GONE else View.VISIBLE
            h.prepayPriceLayout.visibility = prepayVisibility
            // With the prepay row showing, the price row sits flush above it; without it, a 10 dp
            // bottom margin keeps space under the price.
            if (prepayVisibility == View.VISIBLE) {
                (h.priceLayout.layoutParams as LinearLayout.LayoutParams).bottomMargin = 0
            } else {
                (h.priceLayout.layoutParams as LinearLayout.LayoutParams).bottomMargin = ToastUtil.dpToPx(10)
            }
            h.prepayDownPaymentTv.text = "¥${recommend.depositAmount}"
            h.prepayExpansionPaymentTv.text = "¥${recommend.offsetAmount}"
            if (recommend.isVip) {
                val drawable = resources.getDrawable(R.drawable.icon_comment_vip)
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its minimum size first.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                h.prepayDownPaymentTitleTv.compoundDrawablePadding = ToastUtil.dpToPx(5)
                h.prepayDownPaymentTitleTv.setCompoundDrawables(drawable, null, null, null)
            } else {
                // If this view last showed a VIP item, clearing here keeps that icon from
                // appearing on a non-VIP row.
                h.prepayDownPaymentTitleTv.setCompoundDrawables(null, null, null, null)
            }
            if (recommend.inStock()) {
                h.getSoldOutImageIv().visibility = View.GONE
            } else {
                h.getSoldOutImageIv().visibility = View.VISIBLE
            }
        }

        holder.itemView.let {
            // Exposure is reported each time a row is bound, after all of its views are filled.
            onDetailRecommendProductExpose(it, position, mContext, recommend.productName, recommend.productId)
        }
    }

    open fun onDetailRecommendProductExpose(view: View, position: Int, context: Context, title: String, productId: String) {
        // mContext must be a BaseActivity for this unchecked cast. The code joins the activity's
        // page code, the recommend section code and a 1-based position, so position 0 gives
        // "page.section.1".
        PageEvent.onDetailRecommendProductExpose(view, position, PageSpmCodes.getPageSpmMap()[(mContext as BaseActivity).activityTag].toString() + "." + PageEvent.ProductDetailRecommend + "." + (position + 1), title, productId)
    }

    override fun setImageClickListener(view: EnhancedImageView, position: Int) {
        view.setOnClickListener {
            // The page-trail point uses the 1-based position. It is skipped when trading is
            // disabled or the context is not a BaseUserTrackActivity.
            if (ARouter.getInstance().navigation(TradeService::class.java).isTradeEnabled(mContext)) {
                (mContext as? BaseUserTrackActivity)?.apply {
                    putNextPagePoint(PageEvent.ProductDetailRecommend, (position + 1).toString())
                }
            }

            // The item is looked up at tap time, using the position that was captured when the
            // listener was set.
            val recommend = getItem(position) as Recommend

            PageEvent.onDetailRecommendClick(mContext, className)

            if (ARouter.getInstance().navigation(TradeService::class.java).isTradeEnabled(mContext)) {
                (mContext as? BaseUserTrackActivity)?.apply {
                    putNextPagePoint(PageEvent.ProductDetailRecommend, (position + 1).toString())
                }
            }


            val bundle = Bundle()
            bundle.putString("intent_extra_category_id", recommend.eventId)
            bundle.putString("intent_extra_product_id", recommend.productId)
            bundle.putBoolean("intent_extra_cross_border", recommend.isCrossBorder)

            // The flag marking entry from the detail recommendation list is added only when
            // trading is enabled.
            if (ARouter.getInstance().navigation(TradeService::class.java).isTradeEnabled(mContext)) {
                bundle.putBoolean("intent_extra_from_detail_recommend_list", true)
            }

            // mContext must be an Activity for this cast to succeed.
            ActivityRouter.openMerchandise(mContext as Activity, bundle)
        }
    }
}
