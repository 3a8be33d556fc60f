/*
 * Binds the order row of the personal center and turns taps on its six entries into
 * IPersonalCenterListener calls. onBindData fills four count badges from the bound item's profile
 * and attaches this holder as the click listener of each entry. onClick maps the tapped view's id
 * to one listener method.
 */
package com.lanvevio.android.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lanvevio.android.R
import com.lanvevio.android.entity.PersonCenterBaseItem
import com.lanvevio.android.entity.PersonCenterOrderDataModel

/**
 * 个人中心 "我的订单" 行: 全部 / 待付款 / 待发货 / 已发货 / 待评价 / 退货售后, 登录后显示各状态订单数
 */
class PersonCenterOrderViewVH(itemView: View, context: Context, itemListener: IPersonalCenterListener) : PersonCenterViewHolder(itemView, itemListener) {
    /**
     * Looked up on first use and then cached, so every bind reuses the same TextView.
     */
    private val mWaitPayCountTxt by lazy { itemView.findViewById<TextView>(R.id.glamour_waiting_for_pay_count_tv) }
    private val mWaitDeliverCountTxt by lazy { itemView.findViewById<TextView>(R.id.glamour_waiting_for_deliver_count_tv) }
    private val mDeliveredCountTxt by lazy { itemView.findViewById<TextView>(R.id.glamour_delivered_count_tv) }
    private val mEvaluatingCountTxt by lazy { itemView.findViewById<TextView>(R.id.glamour_evaluating_count_tv) }

    override fun <T : PersonCenterBaseItem> onBindData(position: Int, item: T) {
        val profile = (item as? PersonCenterOrderDataModel)?.profile
        // True only with a login and a non-null profile, so the !! below never throws; otherwise
        // every badge gets 0 and hides.
        val login = isLogin() && profile != null
        showCount(mWaitPayCountTxt, if (login) profile!!.unpaidOrderCount else 0)
        showCount(mWaitDeliverCountTxt, if (login) profile!!.holdonOrderCount else 0)
        showCount(mDeliveredCountTxt, if (login) profile!!.deliveryOrderCount else 0)
        showCount(mEvaluatingCountTxt, if (login) profile!!.notCommentOrderCount else 0)
        // Listeners are set again on every bind; setting the same listener a second time just
        // replaces it.
        for (id in intArrayOf(R.id.glamour_all_order_layout, R.id.glamour_waiting_for_pay_layout, R.id.glamour_waiting_for_deliver_layout,
                R.id.glamour_delivered_layout, R.id.glamour_evaluating_layout, R.id.glamour_return_and_after_sale_layout)) {
            itemView.findViewById<View>(id).setOnClickListener(this)
        }
    }

    private fun showCount(view: TextView, count: Int) {
        view.visibility = if (count > 0) View.VISIBLE else View.GONE
        // Counts above 99 show as 99+, so 150 reads 99+ and 5 reads 5; zero or a negative count
        // hides the badge.
        view.text = if (count > 99) "99+" else count.toString()
    }

    override fun onClick(v: View?) {
        // A null view or an id not listed falls through, and nothing is called.
        when (v?.id) {
            R.id.glamour_all_order_layout -> itemClickListener.onAllOrderClick()
            R.id.glamour_waiting_for_pay_layout -> itemClickListener.onWait4PayClick()
            R.id.glamour_waiting_for_deliver_layout -> itemClickListener.onWaiting4DeliverClick()
            R.id.glamour_delivered_layout -> itemClickListener.onDeliveredClick()
            R.id.glamour_evaluating_layout -> itemClickListener.onEvaluatingClick()
            R.id.glamour_return_and_after_sale_layout -> itemClickListener.onReturn_afterSaleClick()
        }
    }
}
