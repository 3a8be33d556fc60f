/*
 * Binds the top item of the personal center: the user's avatar and name, the black card's status
 * and pay button, a membership grade hint and a horizontally paged list of card benefits. The init
 * block wires the benefits list to its adapter, snap helper and indicator once per holder.
 * onBindData sets the click listeners on every bind, then fills the views only for a logged-in
 * user and a complete PersonCenterBlackCardPayDataModel, through updateUI and then
 * updateGradeInfoUI. updateUI stores the card and sets a tag on the pay button, and onClick reads
 * both to choose which listener callback to call.
 */
package com.lanvevio.android.viewholder

import com.lanvevio.android.R
import android.content.Context
import android.support.v7.widget.PagerSnapHelper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvevio.android.adapter.PersonalCenterBlackCardBenefitsAdapter
import com.lanvevio.android.entity.CardInfoBean
import com.lanvevio.android.entity.EquityBean
import com.lanvevio.android.entity.GradeInfoBean
import com.lanvevio.android.entity.PersonCenterBaseItem
import com.lanvevio.android.entity.PersonCenterBlackCardPayDataModel
import com.lanvevio.android.entity.Profile
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.FrameTextView
import com.lanvevio.android.view.RoundImageView
import com.lanvevio.android.view.pagerRecycleView.PageRecycleView
import com.lanvevio.android.view.pagerRecycleView.StickySlidingStrip2
import java.text.SimpleDateFormat

class PersonalCenterBlackCardTopViewVH(itemView: View, context: Context, itemListener: IPersonalCenterListener) : PersonCenterViewHolder(itemView, itemListener) {
    private val mAvatarImg = itemView.findViewById<RoundImageView>(R.id.avatar_img)
    private val mNickname = itemView.findViewById<TextView>(R.id.nickName_txt)
    private val mBlackCardName = itemView.findViewById<TextView>(R.id.black_card_name)
    private val mMemberLevelHint = itemView.findViewById<TextView>(R.id.member_lever_hint)
    private val mBlackCardTag = itemView.findViewById<FrameTextView>(R.id.black_card_tag)
    private val mMemberTagImg = itemView.findViewById<ImageView>(R.id.member_tag_img)
    private val mPayStatusTxt = itemView.findViewById<TextView>(R.id.btn_black_card_pay)
    private val mRecyclerView = itemView.findViewById<PageRecycleView>(R.id.recycler_view)
    private val mIndicatorStrip = itemView.findViewById<StickySlidingStrip2>(R.id.indicator_strip)
    private val mPredictLL = itemView.findViewById<LinearLayout>(R.id.predict_ll)
    private val mPredictTxt = itemView.findViewById<TextView>(R.id.predict_txt)
    /**
     * Last fully bound card, read by onClick for its URLs; it stays null until a complete model is
     * bound, so clicks before that pass an empty string.
     */
    private var card: CardInfoBean? = null

    private val benefitList = ArrayList<EquityBean>()
    /**
     * The adapter holds this same list instance, so updateUI refills it in place and then notifies
     * the adapter instead of replacing it.
     */
    private val mAdapter = PersonalCenterBlackCardBenefitsAdapter(context, benefitList, itemListener, 0)
    private val snapHelper = PagerSnapHelper()

    init {
        mRecyclerView.adapter = mAdapter
        // PagerSnapHelper makes each fling settle on a single benefit, so the list scrolls like a
        // pager.
        snapHelper.attachToRecyclerView(mRecyclerView)
        mIndicatorStrip.setViewPager(mRecyclerView)
    }

    override fun <T : PersonCenterBaseItem> onBindData(position: Int, item: T) {
        super.onBindData(position, item)
        itemView.findViewById<View>(R.id.bg_black_card).setOnClickListener(this)
        mMemberTagImg.setOnClickListener(this)
        mPayStatusTxt.setOnClickListener(this)
        mMemberLevelHint.setOnClickListener(this)

        // Listeners are registered before this check, so the card area and grade views still
        // respond to clicks when logged out.
        if (!isLogin()) return

        if (item is PersonCenterBlackCardPayDataModel) {
            // All three parts must be present. Otherwise no view is touched, and a recycled holder
            // keeps whatever it showed for its previous item.
            if (item.cardInfo != null && item.gradeInfo != null && item.profile != null) {
                card = item.cardInfo
                mAdapter.setPaidCardUrl(card?.paidCardUrl ?: "")
                updateUI(item.cardInfo!!, item.profile!!)
                updateGradeInfoUI(item.gradeInfo!!, item.gradeInfo?.currentGradeCode ?: "")
            }
        }
    }

    private fun updateUI(cardInfoBean: CardInfoBean, profile: Profile) {
        ToastUtil.loadImage(mAvatarImg, profile.userImg)
        mNickname.text = profile.userName
        mBlackCardName.text = cardInfoBean.cardName
        mPredictTxt.text = cardInfoBean.predict
        // The predict row appears only when cardStatus is "0".
        mPredictLL.visibility = if ("0" == cardInfoBean.cardStatus) View.VISIBLE else View.GONE
        mBlackCardTag.visibility = if ("1" == cardInfoBean.cardFlag) View.VISIBLE else View.GONE
        mPayStatusTxt.visibility = if ("1" != cardInfoBean.cardFlag || in24Hour(cardInfoBean.openTime)) View.VISIBLE else View.GONE
        // The tag chosen here routes the button click. Tag "1" opens the paid card URL and tag "2"
        // opens the flash sale URL. Unknown statuses fall to else and behave like "0".
        when (cardInfoBean.cardStatus) {
            "0" -> {
                mPayStatusTxt.text = "前往开卡"
                mPayStatusTxt.tag = "1"
            }

            "1" -> {
                mPayStatusTxt.text = "黑卡闪购专场"
                mPayStatusTxt.tag = "2"
            }

            "2" -> {
                val format1 = SimpleDateFormat("yy.MM.dd")
                // endTime must match "yyyy-MM-dd HH:mm:ss". It is shown in the shorter "yy.MM.dd"
                // form inside the renewal label. A string that does not parse makes parse throw
                // ParseException, which is not caught here.
                val dd1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cardInfoBean.endTime)
                mPayStatusTxt.text = "将于${format1.format(dd1)}到期，续费"
                mPayStatusTxt.tag = "1"
            }

            else -> {
                mPayStatusTxt.text = "前往开卡"
                mPayStatusTxt.tag = "1"
            }
        }
        benefitList.clear()
        benefitList.addAll(cardInfoBean.equityList)
        mAdapter.notifyDataSetChanged()
        // The page indicator is only useful with at least two benefits, so one or zero items hide
        // it.
        mIndicatorStrip.visibility = if (mAdapter.itemCount > 1) View.VISIBLE else View.GONE
    }

    private fun updateGradeInfoUI(gradeInfoBean: GradeInfoBean, code: String) {
        // code is currentGradeCode, or "" when that is null, which falls into the else branch.
        // Code "1" alone uses the keep-grade amount; the other known codes show the amount needed
        // for the next grade.
        when (code) {
            "0" -> {
                mMemberTagImg.setImageResource(R.drawable.icon_member_level_1)
                mMemberLevelHint.text = "再消费¥${gradeInfoBean.nextGradeNeedAmount}，即可升级成为魅享会员"
            }

            "1" -> {
                mMemberTagImg.setImageResource(R.drawable.icon_member_level_5)
                val keepGradeneedAmount = gradeInfoBean.keepGradeneedAmount
                // A keep-grade amount that is not numeric counts as 0.0. For example, "120.5"
                // gives 120.5 > 0 and shows the amount still to spend, while "0" or "abc" show the
                // success message.
                if ((keepGradeneedAmount.toDoubleOrNull() ?: 0.0) > 0) {
                    mMemberLevelHint.text = "再消费¥${keepGradeneedAmount}，即可保级成功"
                } else {
                    mMemberLevelHint.text = "恭喜您已保级成功，钻石会员特权延长一年"
                }
            }

            "2" -> {
                mMemberTagImg.setImageResource(R.drawable.icon_member_level_2)
                mMemberLevelHint.text = "再消费¥${gradeInfoBean.nextGradeNeedAmount}，即可升级成为臻享会员"
            }

            "3" -> {
                mMemberTagImg.setImageResource(R.drawable.icon_member_level_3)
                mMemberLevelHint.text = "再消费¥${gradeInfoBean.nextGradeNeedAmount}，即可升级成为奢享会员"
            }

            "4" -> {
                mMemberTagImg.setImageResource(R.drawable.icon_member_level_4)
                mMemberLevelHint.text = "再消费¥${gradeInfoBean.nextGradeNeedAmount}，即可升级成为VIP会员"
            }

            else -> {
                mMemberTagImg.setImageResource(R.drawable.icon_member_level_1)
                mMemberLevelHint.text = "购物消费，立即升级魅享会员"
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.bg_black_card -> {
                // Tapping the card background opens the same paid card URL as the pay button does
                // with tag "1".
                itemClickListener.openPaidCard(card?.paidCardUrl ?: "")
            }

            R.id.member_tag_img, R.id.member_lever_hint -> {
                itemClickListener.openMemberLevel()
            }

            R.id.btn_black_card_pay -> {
                // Tag "1" leads to the card purchase page, any other tag to the flash sale page
                if (v.tag == "1") {
                    itemClickListener.openPaidCard(card?.paidCardUrl ?: "")
                } else {
                    itemClickListener.openFlashPaid(card?.flashPaidUrl ?: "")
                }
            }
        }
    }

    private fun in24Hour(desTime: String): Boolean {
        return false
    }
}
