/*
 * Drives the header row of the personal-center list. Binding shows either a logged-in layout
 * (avatar, nickname, level background) or a logged-out layout (login image and hint), and wires
 * the setting, service and login clicks to the listener. After each bind, posted runnables measure
 * maxOffset and mTranslationY; maxOffset is also cached in PreferenceUtils, so later holders read
 * it in the constructor. onScrolled takes the list offset and uses both values to shrink the top
 * background, move, scale and fade the login prompt, and fade the avatar and nickname.
 */
package com.lanvevio.android.viewholder

import com.lanvevio.android.R
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lanvevio.android.entity.PersonCenterBaseItem
import com.lanvevio.android.entity.PersonCenterHeadDataModel
import com.lanvevio.android.entity.Profile
import com.lanvevio.android.fragment.PersonCenterFragment
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.RoundImageView

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 个人中心顶部VIEWHOLDER
 */
class PersonCenterHeadViewVH : PersonCenterViewHolder {
    /**
     * Each view field runs findViewById on first access and keeps that reference, so each lookup
     * happens once per holder.
     */
    val mSettingImg: ImageView by lazy { itemView.findViewById<ImageView>(R.id.setting_img) }

    val mServiceImg: ImageView by lazy { itemView.findViewById<ImageView>(R.id.service_img) }

    val mUnLoginImg: ImageView by lazy { itemView.findViewById<ImageView>(R.id.login_img) }

    val mUnLoginHintTxt: TextView by lazy { itemView.findViewById<TextView>(R.id.login_hint_txt) }

    val mAvatarImg: RoundImageView by lazy { itemView.findViewById<RoundImageView>(R.id.avatar_img_login) }

    val mNickNameTxt: TextView by lazy { itemView.findViewById<TextView>(R.id.nickName_txt_login) }

    val mBgTopUnlogin: View by lazy { itemView.findViewById<View>(R.id.bg_top_unlogin) }

    val mBgTopLogin: ImageView by lazy { itemView.findViewById<ImageView>(R.id.bg_top_login) }

    val mMemberLevelImg: ImageView by lazy { itemView.findViewById<ImageView>(R.id.bg_member_level_img) }

    val context: Context
    /** 设置RecycleView空白ViewHandler高度 */
    var maxOffset: Int = 0
    /**
     * When this is null, the blank-holder height is never pushed anywhere.
     */
    val fragmet: PersonCenterFragment?

    var mTranslationY = 0

    constructor(itemView: View, context: Context, itemListener: IPersonalCenterListener, fragmet: PersonCenterFragment?) : super(itemView, itemListener) {
        this.context = context
        this.fragmet = fragmet
        // A cached height lets scrolling and the blank holder work before the first layout pass; 0
        // means not yet measured.
        maxOffset = PreferenceUtils.getInt("k_home_person_center_empty_holder_height", 0, true)
    }

    private fun getViewWidth() {
        // Posted because heights are only valid after layout. The value is computed and stored
        // only while maxOffset is not positive, so the first measurement is kept across holders: a
        // level image 500 high, less dp2px(88) of 264, gives 236.
        mMemberLevelImg.post {
            if (maxOffset <= 0) {
                maxOffset = mMemberLevelImg.height - ToastUtil.dp2px(88)
                PreferenceUtils.putInt("k_home_person_center_empty_holder_height", maxOffset, true)
            }
        }
        mSettingImg.post {
            // Recomputed on every bind. This is the distance onScrolled moves the login prompt up
            // by when the rate reaches 1.
            mTranslationY = abs(mSettingImg.top - mUnLoginImg.top) - ToastUtil.dp2px(6)
        }
    }

    override fun <T : PersonCenterBaseItem> onBindData(position: Int, item: T) {
        super.onBindData(position, item)
        val profile = ((item as? PersonCenterHeadDataModel))?.profile
        // A non-null profile means the as? cast above succeeded, so the hard cast here cannot
        // throw.
        if (isLogin() && profile != null && null != (item as PersonCenterHeadDataModel).gradeInfoBean) {
            mBgTopUnlogin.visibility = View.GONE
            mBgTopLogin.visibility = View.VISIBLE
            mBgTopLogin.setImageDrawable(null) // 先重置背景
            updateUI(item.gradeInfoBean!!.currentGradeCode, profile)
            mUnLoginImg.visibility = View.GONE
            mUnLoginHintTxt.visibility = View.GONE
        } else {
            mBgTopUnlogin.visibility = View.VISIBLE
            mBgTopLogin.visibility = View.VISIBLE
            mBgTopLogin.setImageResource(R.drawable.member1_bg)
            mAvatarImg.visibility = View.GONE
            mNickNameTxt.visibility = View.GONE
            mUnLoginImg.visibility = View.VISIBLE
            mUnLoginHintTxt.visibility = View.VISIBLE
            mMemberLevelImg.setBackgroundResource(R.drawable.member1_bg)
        }
        mUnLoginImg.setOnClickListener { itemClickListener.onLoginClick() }
        mSettingImg.setOnClickListener { itemClickListener.onSettingClick() }
        mServiceImg.setOnClickListener { itemClickListener.onServiceClick(false) }
        // Measurement is posted after the visibilities are set. On the first bind with no cached
        // value, maxOffset is still 0 at the next call, so no height is pushed.
        getViewWidth()
        setRecycleViewEmptyHolderHeight((item as? PersonCenterHeadDataModel)?.profile)
    }

    private fun updateUI(levelCode: String, profile: Profile?) {
        mAvatarImg.visibility = View.VISIBLE
        mNickNameTxt.visibility = View.VISIBLE
        // These stay transparent until onScrolled runs, which sets their alpha to 1 at offset 0.
        mAvatarImg.alpha = 0f
        mNickNameTxt.alpha = 0f
        ToastUtil.loadImage(mAvatarImg, profile?.userImg)
        mNickNameTxt.text = profile?.userName
        // 按会员等级代码选择背景，未知代码使用默认背景
        when (levelCode) {
            "0" ->
                mMemberLevelImg.setBackgroundResource(R.drawable.member1_bg)
            "1" ->
                mMemberLevelImg.setBackgroundResource(R.drawable.member5_bg)
            "2" ->
                mMemberLevelImg.setBackgroundResource(R.drawable.member2_bg)
            "3" ->
                mMemberLevelImg.setBackgroundResource(R.drawable.member3_bg)
            "4" ->
                mMemberLevelImg.setBackgroundResource(R.drawable.member4_bg)
            else ->
                mMemberLevelImg.setBackgroundResource(R.drawable.member1_bg)
        }
    }

    /**
     * 设置父容器底部空白的高度
     */
    private fun setRecycleViewEmptyHolderHeight(profile: Profile?) {
        // Logged in leaves no blank space; otherwise, for example, 236 less dp2px(39) of 117 gives
        // 119.
        val height = if (isLogin() && profile != null) 0 else maxOffset - ToastUtil.dp2px(39)
        if (maxOffset > 0) {
            fragmet?.run {
                refreshEmptyHoder(height)
            }
        }
    }

    /**
     * 滚动偏移量
     */
    fun onScrolled(offset: Int) {
        setPadding(offset)
        if (mUnLoginImg.visibility == View.VISIBLE && mUnLoginHintTxt.visibility == View.VISIBLE) {
            if (maxOffset > 0) {
                // The rate is capped at 1 but not bounded below. With maxOffset 236 and offset 118
                // the rate is 0.5: the prompt moves up half of mTranslationY, scales to 0.8, and
                // the hint alpha becomes 0.5.
                val rate = min(offset * 1.0 / maxOffset, 1.0)
                setTranslationY(-(mTranslationY * rate).toFloat())
                setScale(rate.toFloat())
                setAlpha((1 - rate).toFloat())
            }
        }
        if (mAvatarImg.visibility == View.VISIBLE) {
            // The fade starts only once offset passes dp2px(100), and it completes maxOffset
            // pixels after that point.
            setLoginViewAlpha(1 - min(max(offset - ToastUtil.dp2px(100), 0) * 1.0 / maxOffset, 1.0).toFloat())
        }
    }

    /**
     * 调整背景高度
     */
    private fun setPadding(offset: Int) {
        // Background scale runs from 1 down to 1 - maxOffset/(maxOffset+88dp), reached once
        // offset*1.2 hits maxOffset. With maxOffset 400 and 88dp as 264, scale falls to 264/664,
        // about 0.40, at offset about 333. Until maxOffset is measured there is nothing to scale.
        if (maxOffset <= 0) return
        val rate = 1 - maxOffset * 1.0f / (maxOffset + ToastUtil.dp2px(88)) * min(offset * 1.2f, maxOffset * 1.0f) / maxOffset
        // With the pivot at the top, the top edge stays fixed and the bottom edge rises.
        mBgTopUnlogin.pivotY = 0f
        mBgTopUnlogin.scaleY = rate
    }

    private fun setTranslationY(f: Float) {
        mUnLoginImg.translationY = f
        mUnLoginHintTxt.translationY = f
    }

    private fun setScale(f: Float) {
        mUnLoginImg.pivotX = 0f
        mUnLoginImg.pivotY = 0f
        // The scale runs from 1 at f 0 down to 0.6 at f 1. The top-left pivot keeps that corner in
        // place.
        val scale = ((1 - f) * 0.4).toFloat() + 0.6f
        mUnLoginImg.scaleX = scale
        mUnLoginImg.scaleY = scale
    }

    private fun setAlpha(f: Float) {
        // Only the hint fades; the login image is scaled instead.
        mUnLoginHintTxt.alpha = f
    }

    private fun setLoginViewAlpha(f: Float) {
        mAvatarImg.alpha = f
        mNickNameTxt.alpha = f
    }
}
