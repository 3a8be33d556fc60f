/*
 * Binds a member-entrance item to a HomePageVIPMemberEnterView and wires the view's three click
 * callbacks to the shared item click listener. The all-rights link and the more-products link both
 * open the same item.data?.url and differ only in the boolean flag. Product taps also carry the
 * position given at bind time, with the view's two indices.
 */
package com.lanvevio.android.viewholder

import android.view.View
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.MemberEntranceDataBean
import com.lanvevio.android.view.HomePageVIPMemberEnterView

internal class HomeMemberRightsEntranceViewHolder(itemView: View) : HomeViewHolder(itemView) {

    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)
        // Both type checks must pass; any other view or item keeps only the base binding. Each
        // bind reassigns all three callbacks, replacing those captured for a previously bound
        // item.
        if (itemView is HomePageVIPMemberEnterView && item is MemberEntranceDataBean) {
            (itemView as HomePageVIPMemberEnterView).memberEntranceData = item
            (itemView as HomePageVIPMemberEnterView).checkAllRightsAction = {
                mHomePageItemClickListener?.onHomePageMemberAllRightsClick(item.data?.url, false)
            }
            (itemView as HomePageVIPMemberEnterView).onVipProductClickAction = { productBean, index1, index2 ->
                mHomePageItemClickListener?.onHomePageMemberProductClick(
                    productBean,
                    position,
                    index1,
                    index2
                )
            }
            (itemView as HomePageVIPMemberEnterView).onVipProductMoreClickAction = {
                mHomePageItemClickListener?.onHomePageMemberAllRightsClick(item.data?.url, true)
            }
        }

    }
}
