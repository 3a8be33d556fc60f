/*
 * Shows a personal-center card that lists coin-exchange coupons in a nested vertical RecyclerView
 * and hides the whole card when there is nothing to show. onBindData copies the model's coupons
 * into listData, which the inner adapter shares by reference, and hands it the grade info before
 * refreshing. Each coupon row is styled by its user group and status, and the row's grade
 * requirement is compared with the current grade. A click on an enabled row asks
 * CoinExchangeCouponHelper to exchange it, then shows the returned message and refreshes a
 * MemberLevelActivity host.
 */
package com.lanvevio.android.viewholder

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.lanvevio.android.activity.BaseActivity
import com.lanvevio.android.activity.MemberLevelActivity
import com.lanvevio.android.entity.CoinExchangeCouponBean
import com.lanvevio.android.entity.GradeInfoBean
import com.lanvevio.android.entity.PersonCenterBaseItem
import com.lanvevio.android.entity.PersonCenterCoinExchangeCouponDataModel
import com.lanvevio.android.personal.R

class PersonalCenterCoinExchangeViewVH(
        itemView: View,
        private val context: Context,
        itemListener: IPersonalCenterListener,
        val activity: BaseActivity? = null) :
        PersonCenterViewHolder(itemView, itemListener) {
    /**
     * Must be declared before the init block: init forces mAdapter, which captures this list, so a
     * later declaration would hand the adapter an uninitialised reference.
     */
    private val listData = arrayListOf<CoinExchangeCouponBean>()

    private val mRecyclerView by lazy {
        itemView.findViewById<RecyclerView>(R.id.recyclerView)
    }

    private val mAdapter by lazy {
        ItemCoinExchangeCouponAdapter(listData, context)
    }

    /**
     * Assigning the adapter here creates it lazily, so it holds the same listData instance that
     * onBindData later refills.
     */
    init {
        mRecyclerView.layoutManager=LinearLayoutManager(context)
        mRecyclerView.adapter=mAdapter
    }

    override fun <T : PersonCenterBaseItem> onBindData(position: Int, item: T) {
        super.onBindData(position, item)

        // The card is shown only if it has grade info and at least one coupon. A null couponList
        // counts as size 0, so it also hides the card.
        if (item is PersonCenterCoinExchangeCouponDataModel && item.gradeInfo!=null && (item.couponList?.size?:0)>0 ) {
            itemView.visibility= View.VISIBLE

            // The adapter holds this same list, so refilling it in place and calling
            // notifyDataSetChanged is enough to refresh the rows.
            listData.clear()
            item.couponList?.let {
                listData.addAll(it)
            }

            // Set before the refresh because bindCouponViewHolder skips every row while gradeInfo
            // is null.
            mAdapter.gradeInfo=item.gradeInfo
            mAdapter.notifyDataSetChanged()
        } else {
            itemView.visibility= View.GONE
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }


    /**
     * Binds rows from the list and grade info supplied by the outer holder. Every row uses the
     * single coupon layout, and viewType is ignored.
     */
    inner class ItemCoinExchangeCouponAdapter(
            private val listData: ArrayList<CoinExchangeCouponBean>,
            private val mContext: Context
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var gradeInfo:GradeInfoBean?=null

        override fun getItemCount(): Int {
            return listData.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createCouponViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindCouponViewHolder(holder as CoinExchangeCouponViewHolder, position)
        }

        fun createCouponViewHolder(parent: ViewGroup, viewType: Int): CoinExchangeCouponViewHolder {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_coin_exchange_coupon_view, parent, false)
            return CoinExchangeCouponViewHolder(view)
        }

        /**
         * With gradeInfo null, a row is left as it was last bound, including a recycled row's old
         * content.
         */
        fun bindCouponViewHolder(holder: CoinExchangeCouponViewHolder, position: Int) {
            gradeInfo?.let {
                val listDataBean = listData[position];
                holder.updateUi(listDataBean,position,it)
            }
        }
    }


    inner class CoinExchangeCouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val mBgCoinExchangeCoupon by lazy {
            itemView.findViewById<ImageView>(R.id.bg_coin_exchange_coupon)
        }
        private val mCurrencyTypeTxt by lazy {
            itemView.findViewById<TextView>(R.id.currency_type_txt)
        }
        private val mValueTxt by lazy {
            itemView.findViewById<TextView>(R.id.value_txt)
        }
        private val mScopeTxt by lazy {
            itemView.findViewById<TextView>(R.id.scope_txt)
        }
        private val mUserHintTxt by lazy {
            itemView.findViewById<TextView>(R.id.user_hint_txt)
        }
        private val mCoinValueTxt by lazy {
            itemView.findViewById<TextView>(R.id.coin_value_txt)
        }
        private val mVipTag by lazy {
            itemView.findViewById<TextView>(R.id.vip_tag)
        }
        private val mExchangeTxt by lazy {
            itemView.findViewById<TextView>(R.id.exchange_txt)
        }
        private val mExchangeLL by lazy {
            itemView.findViewById<LinearLayout>(R.id.exchange_ll)
        }


        /**
         * Restyles every view on each bind because holders are recycled. Colours, VIP tag, texts,
         * enabled state and click listener are all reset from the current item.
         */
        fun updateUi(item: CoinExchangeCouponBean?, position: Int,gradeInfo:GradeInfoBean) {

            // A null item or user group becomes an empty string, which counts as not VIP-only and
            // is treated as having no grade requirement.
            val userGroup = item?.userGroup?:""

            if (isVipOnly(userGroup)) {//vip
                mBgCoinExchangeCoupon.setImageResource(R.drawable.bg_item_coin_exchange_coupon_vip)
                mCurrencyTypeTxt.setTextColor(Color.BLACK)
                mValueTxt.setTextColor(Color.BLACK)
                mScopeTxt.setTextColor(Color.BLACK)
                mUserHintTxt.setTextColor(Color.BLACK)
                mVipTag.visibility= View.VISIBLE
            } else {
                mBgCoinExchangeCoupon.setImageResource(R.drawable.bg_item_coin_exchange_coupon)
                mCurrencyTypeTxt.setTextColor(Color.WHITE)
                mValueTxt.setTextColor(Color.WHITE)
                mScopeTxt.setTextColor(Color.WHITE)
                mUserHintTxt.setTextColor(Color.WHITE)
                mVipTag.visibility= View.GONE
            }

            // The currency mark shows only for type "num" with ticketType "coupon". Any other
            // ticketType hides the value text as well.
            mCurrencyTypeTxt.visibility = if (item?.type =="num" && item?.ticketType =="coupon") View.VISIBLE else View.GONE
            mValueTxt.visibility = if (item?.ticketType =="coupon") View.VISIBLE else View.GONE
            mValueTxt.text = item?.ticketName
            mScopeTxt.text = item?.ticketTitle
            mUserHintTxt.text = item?.ticketSuTitle
            mCoinValueTxt.text = item?.ticketScore

            // Disabled by default, and only the exchangeable branch enables it. Android does not
            // deliver clicks to a disabled view, so the listener set below fires only for that
            // case.
            mExchangeLL.isEnabled = false

            val status = item?.ticketStatus

            val gradeInfoBean = gradeInfo

            // Status values other than "0", "1" and "2" change nothing here, so the exchange text
            // keeps whatever it last showed.
            if (item !=null && status != null) {
                when (status) {
                    "0" -> {//可兑换
                        mCoinValueTxt.visibility = View.VISIBLE
                        mExchangeTxt.textSize = 11f
                        // Example: userGroup "VIP" with currentGradeCode "0" gives true, so the
                        // row shows the unavailable label at 0.3 alpha and stays disabled. A null
                        // grade code also gives true.
                        if (cantExchange(gradeInfoBean?.currentGradeCode, userGroup)) {//当前等级低于领取券的等级
                            mExchangeTxt.text = "暂不可兑换"
                            mExchangeTxt.alpha = 0.3f
                            mExchangeTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                        } else {
                            mExchangeTxt.text = "魅币兑换"
                            mExchangeTxt.alpha = 1f
                            mExchangeTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_triangle_black, 0)
                            mExchangeLL.isEnabled=true
                        }
                    }
                    "1" -> {//用户不满足兑换条件
                        mCoinValueTxt.visibility = View.VISIBLE
                        mExchangeTxt.text = "您的魅币不足"
                        mExchangeTxt.textSize = 11f
                        mExchangeTxt.alpha = 0.3f
                        mExchangeTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    }
                    "2" -> {//兑换完毕
                        mCoinValueTxt.visibility = View.GONE
                        mExchangeTxt.text = "已抢光"
                        mExchangeTxt.textSize = 18f
                        mExchangeTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                        mExchangeTxt.alpha = 1f
                    }
                }
            }
            // Set on every bind so a recycled row never keeps the previous coupon's listener.
            mExchangeLL.setOnClickListener(CoinExchangeClickListener(item))
        }

        /**
         * 当前等级低于领取券的等级
         */
        private fun cantExchange(currentLevel: String?, requireLevel: String): Boolean {
            // Only the group is lowercased, so "VIP" and "vip" both match. The grade code must
            // equal "1" exactly.
            var flag = requireLevel.lowercase()
            return (flag == "vip" ||flag=="1") && currentLevel !="1"
        }

        /**
         * Uses the same group test as cantExchange, so a VIP-styled row is exactly one that
         * requires grade "1".
         */
        private fun isVipOnly(userGroup: String): Boolean {
            return userGroup.lowercase() == "vip" || userGroup == "1"
        }

        /**
         * A null bean sends empty strings for both the task id and the ticket code.
         */
        inner class CoinExchangeClickListener(private val bean: CoinExchangeCouponBean?) : View.OnClickListener {
            override fun onClick(v: View?) {
                val ticketTaskId = bean?.taskId?:""
                val ticketTaskCode = bean?.taskTicketCode?:""

                // The callback's argument is shown as the toast text. A refresh is requested only
                // when the host is a MemberLevelActivity, and other hosts just get the toast.
                CoinExchangeCouponHelper.exchangeCoupon(ticketTaskId, ticketTaskCode) {
                    (activity as? MemberLevelActivity)?.refreshLogin()
                    Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

}
