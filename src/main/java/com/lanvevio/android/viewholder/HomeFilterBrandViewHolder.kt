/*
 * Binds a FilterBrandWrapper item to a row with a stacked brand pager and an "all" text view.
 * Brand taps and "all" taps go to the listener inherited from HomeViewHolder, and a null listener
 * makes them no-ops.
 */
package com.lanvevio.android.viewholder

import android.view.View
import android.widget.TextView
import com.lanvevio.android.entity.FilterBrandWrapper
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.resource.R
import com.lanvevio.android.view.HomePageStackPagerView

class HomeFilterBrandViewHolder(itemView: View) : HomeViewHolder(itemView) {

    /**
     * Both views are looked up lazily, once per holder on first access, and the cast throws if the
     * view found has another type.
     */
    val filterBrandAllTv: TextView by lazy {
        itemView.findViewById<View>(R.id.home_filter_brand_all_tv) as TextView
    }

    val stackPagerView: HomePageStackPagerView by lazy {
        itemView.findViewById<View>(R.id.home_filter_brand_stack_pager) as HomePageStackPagerView
    }

    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)
        if (item is FilterBrandWrapper) {
            // This is set before setData, so anything setData does with mPageSpm sees this page's
            // value; other item types bind only the base class.
            stackPagerView.mPageSpm = pageSpm
            stackPagerView.setData(position, item.filterBrandList) { index, brand ->
                mHomePageItemClickListener?.onHomePageFilterBrandItemClick(position, index, brand)
            }
            filterBrandAllTv.setOnClickListener {
                mHomePageItemClickListener?.onHomePageFilterBrandAllClick()
            }
        }
    }
}
