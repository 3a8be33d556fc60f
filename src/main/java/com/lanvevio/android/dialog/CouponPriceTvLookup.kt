/*
 * Each call re-finds the price TextView in itemView; a missing or wrong-typed view throws.
 */
package com.lanvevio.android.dialog

import com.lanvevio.android.R
import android.view.View
import android.widget.TextView

internal class CouponPriceTvLookup(private val itemView: View) : () -> TextView {
    override fun invoke(): TextView = itemView.findViewById<View>(R.id.dialog_coupon_list_price_tv) as TextView
}
