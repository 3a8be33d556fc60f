/*
 * Each call searches itemView again for the validity-period TextView; a missing or wrong-typed
 * view throws.
 */
package com.lanvevio.android.dialog

import com.lanvevio.android.R
import android.view.View
import android.widget.TextView

internal class CouponPeriodTvLookup(private val itemView: View) : () -> TextView {
    override fun invoke(): TextView = itemView.findViewById<View>(R.id.dialog_coupon_list_validity_period_tv) as TextView
}
