/*
 * Binds a coupon item to its coupon view and relays the view's close, empty, change, click and
 * check-more events to the home-page click listener.
 */
package com.lanvevio.android.viewholder

import android.support.v4.app.FragmentManager
import android.view.View
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageItemCoupon
import com.lanvevio.android.view.HomePageCouponView

class HomeCouponViewHolder(itemView: View) : HomeViewHolder(itemView) {

    /**
     * Must be set before onBindData, which copies it into the view; later changes reach the view
     * only on the next bind.
     */
    var supportFragmentManager: FragmentManager? = null

    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)
        val view = itemView
        if (view is HomePageCouponView) {
            view.supportFragmentManager = supportFragmentManager
            view.bindData(item as HomePageItemCoupon)
            // Events report adapterPosition, read when each event fires, so they carry the row's
            // current position rather than the bound one.
            view.setOnCloseListener {
                mHomePageItemClickListener?.onHomePageCouponRemove(adapterPosition)
            }
            view.setCouponViewListener(
                {
                    mHomePageItemClickListener?.onHomePageCouponEmptyContent(adapterPosition)
                },
                {
                    mHomePageItemClickListener?.onHomePageCouponChanged(adapterPosition, it)
                },
                {
                    mHomePageItemClickListener?.onHomePageCouponClick()
                },
                {
                    mHomePageItemClickListener?.onHomePageCouponCheckMore(adapterPosition)
                }
            )
        }
    }
}
