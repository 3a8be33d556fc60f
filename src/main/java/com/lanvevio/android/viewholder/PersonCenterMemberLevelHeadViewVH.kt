/*
 * Binds the member-level header of a personal-center list. On each bind it sets a background
 * image, toolbar title, title colour and back icon from the grade code, or the first background
 * alone when there is no login, profile or grade info. The cover view's height follows the scroll
 * offset, capped by maxOffset. maxOffset is read from preferences at construction; if it is still
 * zero or less, it is computed once after layout and written back so later holders reuse it.
 */
package com.lanvevio.android.viewholder

import android.content.Context
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanvevio.android.activity.BaseActivity
import com.lanvevio.android.entity.PersonCenterBaseItem
import com.lanvevio.android.entity.PersonCenterHeadDataModel
import com.lanvevio.android.entity.Profile
import com.lanvevio.android.personal.R
import com.lanvevio.android.util.PreferenceUtils

/**
 * <p>Description: 个人中心 会员等级</p>
 */
class PersonCenterMemberLevelHeadViewVH(itemView: View, val context: Context, itemListener: IPersonalCenterListener,
                                        val activity: BaseActivity) : PersonCenterViewHolder(itemView, itemListener) {
    val mMemberLevelImg by lazy {
        itemView.findViewById<ImageView>(R.id.bg_member_level_img)
    }

    override fun <T : PersonCenterBaseItem> onBindData(position: Int, item: T) {
        super.onBindData(position, item)
        var profile = (item as? PersonCenterHeadDataModel)?.profile

        if (isLogin() && profile != null) {
            // Reaching here means profile is non-null, which the safe cast at 27 only allows for a
            // PersonCenterHeadDataModel, so this hard cast cannot fail.
            if ((item as PersonCenterHeadDataModel).gradeInfoBean != null) {
                val gradeInfoBean = (item as PersonCenterHeadDataModel).gradeInfoBean
                updateUI(gradeInfoBean!!.currentGradeCode, profile)
            } else {
                mMemberLevelImg.setBackgroundResource(R.drawable.member1_bg)
            }
        } else {
            mMemberLevelImg.setBackgroundResource(R.drawable.member1_bg)
        }

        // Runs on every bind, but the posted block only measures and stores a value while
        // maxOffset is zero or less.
        getViewWidth()
    }

    val bg_cover_view by lazy {
        itemView.findViewById<View>(R.id.bg_cover_view)
    }

    val toolbar by lazy {
        itemView.findViewById<Toolbar>(R.id.toolbar)
    }

    val toolbar_title by lazy {
        itemView.findViewById<TextView>(R.id.toolbar_title)
    }

    private fun updateUI(levelCode: String, profile: Profile?) {
        // Code "0" and any unmatched code produce the same white title and white back icon; "1" to
        // "4" each use a black title, the dark back icon and their own background.
        when (levelCode) {
            "0" -> {
                toolbar_title.text = "普通会员"
                toolbar_title.setTextColor(activity.resources.getColor(R.color.white))
                mMemberLevelImg.setBackgroundResource(R.drawable.member1_bg)
                toolbar.setNavigationIcon(R.drawable.action_back_white)
            }
            "1" -> {
                toolbar_title.text = "vip会员"
                toolbar_title.setTextColor(activity.resources.getColor(R.color.black))
                mMemberLevelImg.setBackgroundResource(R.drawable.member5_bg)
                toolbar.setNavigationIcon(R.drawable.action_back)
            }
            "2" -> {
                toolbar_title.text = "魅享会员"
                toolbar_title.setTextColor(activity.resources.getColor(R.color.black))
                mMemberLevelImg.setBackgroundResource(R.drawable.member2_bg)
                toolbar.setNavigationIcon(R.drawable.action_back)
            }
            "3" -> {
                toolbar_title.text = "臻享会员"
                toolbar_title.setTextColor(activity.resources.getColor(R.color.black))
                mMemberLevelImg.setBackgroundResource(R.drawable.member3_bg)
                toolbar.setNavigationIcon(R.drawable.action_back)
            }
            "4" -> {
                toolbar_title.text = "奢享会员"
                toolbar_title.setTextColor(activity.resources.getColor(R.color.black))
                mMemberLevelImg.setBackgroundResource(R.drawable.member4_bg)
                toolbar.setNavigationIcon(R.drawable.action_back)
            }
            else -> {
                toolbar_title.text = "普通会员"
                toolbar_title.setTextColor(activity.resources.getColor(R.color.white))
                mMemberLevelImg.setBackgroundResource(R.drawable.member1_bg)
                toolbar.setNavigationIcon(R.drawable.action_back_white)
            }
        }
    }

    /**
     * Cap for the cover view's height; zero or less means not yet measured.
     */
    var maxOffset: Int

    fun onScrolled(offset: Int) {
        setPadding(offset)
    }

    private fun setPadding(padding: Int) {
        val lp = bg_cover_view.layoutParams
        // Example: offset 300 with maxOffset 200 gives height 200, and offset 50 gives 50; while
        // maxOffset is 0, any non-negative offset gives height 0.
        lp.height = Math.min(padding, maxOffset)
        bg_cover_view.layoutParams = lp
    }

    init {
        // Defaults to 0 when nothing is stored, which leaves measurement to getViewWidth.
        maxOffset = PreferenceUtils.getInt("k_member_level_empty_holder_height", 0, true)
    }

    // 图片布局完成后计算最大偏移量并缓存
    private fun getViewWidth() {
        // Posting defers the read until after layout, so both heights are measured: an image of
        // 600 and a toolbar of 120 give a stored maxOffset of 480.
        mMemberLevelImg.post {
            if (maxOffset <= 0) {
                maxOffset = mMemberLevelImg.height - toolbar.height
                PreferenceUtils.putInt("k_member_level_empty_holder_height", maxOffset, true)
            }
        }
    }
}
