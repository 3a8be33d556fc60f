/*
 * Each call re-finds the event TextView in itemView; a missing or wrong-typed view throws.
 */
package com.lanvevio.android.dialog

import com.lanvevio.android.R
import android.view.View
import android.widget.TextView

internal class CouponEventTvLookup(private val itemView: View) : () -> TextView {
    override fun invoke(): TextView = itemView.findViewById<View>(R.id.dialog_coupon_list_event_tv) as TextView
}
