/*
 * Builds the coupon list by hand. Each Ticket from the arguments becomes one inflated row in a
 * vertical LinearLayout, and the layout is wrapped in a ScrollView so long lists scroll. Missing
 * or wrongly typed arguments give an empty list, and a null inflater gives no view at all.
 */
package com.lanvevio.android.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import com.lanvevio.android.R
import com.lanvevio.android.common.IntentExtra
import com.lanvevio.android.entity.Ticket

/**
 * 首页领券成功后弹出的券列表 (参数 IntentExtra.INTENT_EXTRA_TICKET_LIST)
 */
class HomeCouponDialog : PopupDialogFragment() {

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater?.context ?: return null
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        @Suppress("UNCHECKED_CAST")
        val tickets = arguments?.getSerializable(IntentExtra.INTENT_EXTRA_TICKET_LIST) as? List<Ticket> ?: emptyList()
        for (ticket in tickets) {
            // Inflating with the list as parent, without attaching, gives the row LinearLayout
            // layout params before addView adds it.
            val itemView = inflater.inflate(R.layout.dialog_home_coupon_item, list, false)
            // The amount is formatted through the checkout_price_symbol string.
            CouponPriceTvLookup(itemView)().text = context.getString(R.string.checkout_price_symbol, ticket.amount)
            CouponRuleTvLookup(itemView)().text = ticket.condition
            CouponEventTvLookup(itemView)().text = ticket.ticketName
            list.addView(itemView)
        }
        val scrollView = ScrollView(context)
        scrollView.addView(list)
        return scrollView
    }
}
