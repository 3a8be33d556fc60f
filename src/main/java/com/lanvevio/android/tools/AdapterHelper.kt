/*
 * Binds product labels, prices and user names onto list item views, dropping expired labels and
 * hiding the views that get nothing.
 */
package com.lanvevio.android.tools

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvevio.android.entity.CommonProduct
import com.lanvevio.android.entity.CommonProductLabel
import com.lanvevio.android.util.PriceUtil
import com.lanvevio.android.view.FrameTextView
import com.lanvevio.android.view.MidLineTextView

/**
 * 列表项的公共绑定: 商品标签、会员名
 */
class AdapterHelper(val context: Context) {

    /**
     * The first labels that have not expired fill the label views in order; views left over are hidden.
     */
    fun bindLabels(labels: List<CommonProductLabel>?, vararg labelViews: FrameTextView?) {
        // View i pairs with unexpired label i, so a label with empty text still takes its slot:
        // for labels [A, "", C] and three views, the first shows A, the second is hidden and the
        // third shows C. A null view is skipped, but its slot is used up too.
        val valid = labels?.filter { !it.isExpiration } ?: emptyList()
        for (i in labelViews.indices) {
            val view = labelViews[i] ?: continue
            if (i < valid.size && valid[i].labelText.isNotEmpty()) {
                view.setProductLabel(valid[i])
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * The product's labels that have not expired, one label view each, in the given row; no valid label hides the row.
     */
    fun bindPriceLabels(product: CommonProduct, labelLayout: LinearLayout?) {
        if (labelLayout == null) return
        // Cleared first so rebinding a recycled row doesn't add labels on top of the old ones;
        // here empty-text labels are dropped before placing, unlike in bindLabels.
        labelLayout.removeAllViews()
        val valid = product.labelList.filter { !it.isExpiration && it.labelText.isNotEmpty() }
        for (label in valid) {
            val view = FrameTextView(context)
            view.setProductLabel(label)
            labelLayout.addView(view)
        }
        labelLayout.visibility = if (valid.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The product's price row (new-customer, current, VIP, market price and discount) by its price type.
     */
    fun bindPrices(textPriceNew: TextView?, textPriceCurrent: TextView?, textPriceVip: TextView?,
                   textPriceOrigin: MidLineTextView?, textDiscount: TextView?, product: CommonProduct) {
        // Delegates entirely to PriceUtil with both trailing flags false.
        PriceUtil.setPriceViewStates(textPriceNew, textPriceCurrent, textPriceVip, textPriceOrigin, textDiscount,
                product, false, false)
    }

    /**
     * The user's name, or the default name when it is empty.
     */
    fun formatUserName(userName: String?, defaultName: String): String {
        // Blank names count as empty too, so "  " gives defaultName.
        return if (userName.isNullOrBlank()) defaultName else userName
    }
}
