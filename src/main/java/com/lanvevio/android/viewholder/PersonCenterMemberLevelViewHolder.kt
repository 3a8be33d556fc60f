/*
 * Binds the personal-center member card: when a logged-in user's item carries both grade and
 * profile data, it fills in avatar, nickname, coin count and a grade-specific background, badge,
 * hint and level bar; otherwise it collapses the row. onBindData decides whether to show the card
 * and wires the click listeners to the IPersonalCenterListener. updateUI does the drawing and
 * turns the server grade code into a position on the level bar.
 */
package com.lanvevio.android.viewholder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.TextView
import com.lanvevio.android.activity.BaseActivity
import com.lanvevio.android.activity.MemberLevelActivity
import com.lanvevio.android.entity.GradeInfoBean
import com.lanvevio.android.entity.PersonCenterBaseItem
import com.lanvevio.android.entity.PersonCenterMemberLevelDataModel
import com.lanvevio.android.entity.Profile
import com.lanvevio.android.resources.R
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.PersonCenterMemberLevelView
import com.lanvevio.android.view.RoundImageView

/**
 * The optional activity only decides whether the coin count and its arrow are shown; a null
 * activity hides them.
 */
class PersonCenterMemberLevelViewHolder(itemView: View, val context: Context, itemListener: IPersonalCenterListener, val activity: BaseActivity? = null) : PersonCenterViewHolder(itemView, itemListener) {

    /**
     * Each view is looked up on first access and then cached for the life of this holder, so binds
     * after the first skip findViewById.
     */
    private val mMember_bg_img by lazy { itemView.findViewById<View>(R.id.member_bg_img) }
    private val mAvatar_img by lazy { itemView.findViewById<RoundImageView>(R.id.avatar_img) }
    private val mMember_tag_img by lazy { itemView.findViewById<ImageView>(R.id.member_tag_img) }
    private val mNickName_txt by lazy { itemView.findViewById<TextView>(R.id.nickName_txt) }
    private val mLevel_view by lazy { itemView.findViewById<PersonCenterMemberLevelView>(R.id.level_view) }
    private val mMember_hint_txt by lazy { itemView.findViewById<TextView>(R.id.member_hint_txt) }
    private val mIcon_will_expire_view by lazy { itemView.findViewById<ImageView>(R.id.icon_will_expire_view) }
    private val mIconCoinNext by lazy { itemView.findViewById<ImageView>(R.id.icon_coin_next) }
    private val mCoinNumTxt by lazy { itemView.findViewById<TextView>(R.id.coin_num_txt) }

    override fun <T : PersonCenterBaseItem> onBindData(position: Int, item: T) {
        super.onBindData(position, item)
        // All four conditions must hold to show the card; this also proves gradeInfo and profile
        // non-null for the !! on the next call.
        if (isLogin() && item is PersonCenterMemberLevelDataModel && item.gradeInfo != null && item.profile != null) {
            itemView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            itemView.visibility = View.VISIBLE
            updateUI(item.gradeInfo!!, item.profile!!)
            // A missing scoreCenterUrl is passed on as an empty string rather than null.
            mCoinNumTxt.setOnClickListener { itemClickListener.onMeiCoinClick(item.profile?.scoreCenterUrl ?: "", false) }
            mIconCoinNext.setOnClickListener { itemClickListener.onMeiCoinClick(item.profile?.scoreCenterUrl ?: "", false) }
        } else {
            // Zero-size params together with GONE let the list collapse the row fully instead of
            // leaving a blank slot.
            itemView.layoutParams = LayoutParams(0, 0)
            itemView.visibility = View.GONE
        }

        // These listeners are set even when the card is hidden; the safe cast makes them pass null
        // when the item is not a member-level model.
        mAvatar_img.setOnClickListener { itemClickListener.onAvatarClick((item as? PersonCenterMemberLevelDataModel)?.profile) }
        mMember_tag_img.setOnClickListener { itemClickListener.onMemberPrivilegeUrlClick((item as? PersonCenterMemberLevelDataModel)?.profile?.vipRuleUrl?:"") }
        mIcon_will_expire_view.setOnClickListener { itemClickListener.onWillExpireClick((item as? PersonCenterMemberLevelDataModel)?.gradeInfo)}
    }

    private fun updateUI(gradeInfo: GradeInfoBean, profile: Profile) {
        ToastUtil.loadImage(mAvatar_img, profile.userImg)
        mNickName_txt.text = profile.userName
        // The colour is reset on every bind because code "1" later turns the name white, and a
        // reused holder would otherwise keep white.
        mNickName_txt.setTextColor(context.resources.getColor(R.color.primary_black_11))
        mIcon_will_expire_view.visibility = if ("1" == gradeInfo.isWillExpireFlag) View.VISIBLE else View.GONE

        // 如果是会员页面就显示bling和箭头
        if (activity is MemberLevelActivity) {
            mCoinNumTxt.text = profile.score
            mCoinNumTxt.visibility = View.VISIBLE
            mIconCoinNext.visibility = View.VISIBLE
        } else {
            mCoinNumTxt.visibility = View.GONE
            mIconCoinNext.visibility = View.GONE
        }

        // 会员等级
        var level = -1
        val currentGradeCode = gradeInfo.currentGradeCode
        if ("0" == currentGradeCode) {
            mMember_bg_img.setBackgroundResource(R.drawable.member1_tag_bg)
            mMember_tag_img.setImageResource(R.drawable.member1_tag)
            level = 0
            mMember_hint_txt.text = "再消费\u00a5" + gradeInfo.nextGradeNeedAmount + "，即可升级成为魅享会员"
            mMember_hint_txt.setTextColor(context.resources.getColor(R.color.black))
        } else if ("1" == currentGradeCode) {
            mMember_bg_img.setBackgroundResource(R.drawable.member5_tag_bg)
            mMember_tag_img.setImageResource(R.drawable.member5_tag)
            // 判断钻石会员状态
            val keepGradeneedAmount = gradeInfo.keepGradeneedAmount
            // A non-numeric or empty amount counts as 0.0 and shows the success message. For
            // example, "120.5" is greater than 0, so the amount is shown instead.
            if ((keepGradeneedAmount.toDoubleOrNull() ?: 0.0) > 0) {
                mMember_hint_txt.text = "再消费\u00a5" + keepGradeneedAmount + "，即可保级成功"
            } else {
                mMember_hint_txt.text = "恭喜您已保级成功，钻石会员特权延长一年"
            }
            mMember_hint_txt.setTextColor(context.resources.getColor(R.color.white))
            mNickName_txt.setTextColor(Color.WHITE)
            level = 4
        } else if ("2" == currentGradeCode) {
            mMember_bg_img.setBackgroundResource(R.drawable.member2_tag_bg)
            mMember_tag_img.setImageResource(R.drawable.member2_tag)
            mMember_hint_txt.text = "再消费\u00a5" + gradeInfo.nextGradeNeedAmount + "，即可升级成为臻享会员"
            mMember_hint_txt.setTextColor(context.resources.getColor(R.color.black))
            level = 1
        } else if ("3" == currentGradeCode) {
            mMember_bg_img.setBackgroundResource(R.drawable.member3_tag_bg)
            mMember_tag_img.setImageResource(R.drawable.member3_tag)
            mMember_hint_txt.text = "再消费\u00a5" + gradeInfo.nextGradeNeedAmount + "，即可升级成为奢享会员"
            mMember_hint_txt.setTextColor(context.resources.getColor(R.color.black))
            level = 2
        } else if ("4" == currentGradeCode) {
            mMember_bg_img.setBackgroundResource(R.drawable.member4_tag_bg)
            mMember_tag_img.setImageResource(R.drawable.member4_tag)
            mMember_hint_txt.text = "再消费\u00a5" + gradeInfo.nextGradeNeedAmount + "，即可升级成为VIP会员"
            mMember_hint_txt.setTextColor(context.resources.getColor(R.color.black))
            level = 3
        } else {
            mMember_bg_img.setBackgroundResource(R.drawable.member1_tag_bg)
            mMember_tag_img.setImageResource(R.drawable.member1_tag)
            mMember_hint_txt.text = "购物消费，立即升级魅享会员"
        }
        if (level >= 0) {
            // The !! cannot fail here, because level is only non-negative when the code matched
            // one of the string literals above.
            mLevel_view.setCurrentLevel(currentGradeCode!!)
            mLevel_view.setLevelText(gradeInfo.gradeList)
            mLevel_view.setLevelLength(level)
            mLevel_view.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the bar's space, so the card's layout does not
            // shift for unknown grades.
            mLevel_view.visibility = View.INVISIBLE
        }
    }
}
