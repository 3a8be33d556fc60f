/*
 * Shows three counts (coupons, brands, score) with three buttons in a personal-center row, and
 * sends button taps to the listener. onBindData fills the counts from the item's profile. It shows
 * "0" when not logged in, when the item is not a PersonCenterRightDataModel, or when a value is
 * empty. onClick then picks the action by view id, and the third button reads the URL stored in
 * its tag during binding.
 */
package com.lanvevio.android.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lanvevio.android.entity.PersonCenterBaseItem
import com.lanvevio.android.entity.PersonCenterRightDataModel
import com.lanvevio.android.entity.Profile
import com.lanvevio.android.personal.R

class PersonCenterDataViewVH(itemView: View, context: Context, val itemListener: IPersonalCenterListener) : PersonCenterViewHolder(itemView, itemListener) {

    /**
     * Each view is looked up on first access and then cached for this holder's lifetime.
     */
    val mNumOfCouponTxt by lazy { itemView.findViewById<TextView>(R.id.num_1) }
    val mTicketExpire_txt by lazy { itemView.findViewById<TextView>(R.id.ticketExpire_txt) }
    val mNumOfBrandTxt by lazy { itemView.findViewById<TextView>(R.id.num_2) }
    val mNumOfMeiCoinTxt by lazy { itemView.findViewById<TextView>(R.id.num_3) }
    val mCouponBtn by lazy { itemView.findViewById<Button>(R.id.btn_1) }
    val mBrandBtn by lazy { itemView.findViewById<Button>(R.id.btn_2) }
    val mMeiCoinBtn by lazy { itemView.findViewById<Button>(R.id.btn_3) }

    override fun <T : PersonCenterBaseItem> onBindData(position: Int, item: T) {
        // A safe cast, so an item of another type gives null and takes the logged-out branch.
        val rightData = item as? PersonCenterRightDataModel
        val profile: Profile? = rightData?.profile
        if (isLogin() && profile!=null) {
            mNumOfCouponTxt.text = if (TextUtils.isEmpty(profile.getTicketNum())) "0" else profile.getTicketNum()
            profile.ticketExpireNum.let {
                // The expiry line shows only for a non-empty value other than "0". For example,
                // "3" makes it visible with a suffix added, while "" or "0" hides it.
                if (it.isNullOrEmpty() || it == "0") {
                    mTicketExpire_txt.visibility = View.GONE
                } else {
                    mTicketExpire_txt.visibility = View.VISIBLE
                    mTicketExpire_txt.text = it + "张即将到期"
                }
            }
            mNumOfBrandTxt.text = if (TextUtils.isEmpty(profile.getFocusBrandNum())) "0" else profile.getFocusBrandNum()
            mNumOfMeiCoinTxt.text = if (TextUtils.isEmpty(profile.getScore())) "0" else profile.getScore()
        } else {
            mNumOfCouponTxt.text = "0"
            mNumOfBrandTxt.text = "0"
            mNumOfMeiCoinTxt.text = "0"
            // Hidden explicitly because an earlier bind of this holder may have made it visible.
            mTicketExpire_txt.visibility=View.GONE
        }

        // This holder handles the taps itself, in onClick.
        mCouponBtn.setOnClickListener(this)
        mBrandBtn.setOnClickListener(this)
        // The score center URL travels with the button and is read back in onClick
        mMeiCoinBtn.tag = profile?.scoreCenterUrl
        mMeiCoinBtn.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_1 -> {
                itemListener.onCouponClick()
            }
            R.id.btn_2 -> {
                itemListener.onBrandClick()
            }
            R.id.btn_3 -> {
                // A missing or non-String tag becomes an empty URL, so the listener always gets a
                // non-null string.
                val url: String = view?.tag as? String ?: ""
                itemListener.onMeiCoinClick(url, false)
            }
        }
    }
}
