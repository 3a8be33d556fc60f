/*
 * Lists every tap a personal center row can report. All members are abstract, so an implementer
 * must supply each one. PersonalCenterListenerImpl gives a default for all of them, and
 * PersonCenterOrderViewVH calls the order ones.
 */
package com.lanvevio.android.viewholder

import com.lanvevio.android.entity.GradeInfoBean
import com.lanvevio.android.entity.Profile

/**
 * 个人中心各行的点击回调 (PersonCenterAdapter 的各 ViewHolder 调用)
 */
interface IPersonalCenterListener {
    fun onSettingClick()
    fun onHelpClick()
    fun onServiceClick(fromService: Boolean)
    fun onAvatarClick(mProfile: Profile?)
    fun onMemberPrivilegeUrlClick(ruleUrl: String)
    fun onCouponClick()
    fun onBrandClick()
    fun onMeiCoinClick(url: String, fromServiceMeiCoin: Boolean)
    fun onAllOrderClick()
    fun onWait4PayClick()
    fun onWaiting4DeliverClick()
    fun onDeliveredClick()
    fun onEvaluatingClick()
    fun onReturn_afterSaleClick()
    fun onInviteClick()
    fun onBlackCardBenefitsClick(url: String)
    fun onAssembleClick(groupUrl: String)
    fun onMemberLevelClick()
    fun onCategoryClick(name: String, id: String)
    fun onWillExpireClick(gradeInfo: GradeInfoBean?)
    fun onBlackCardClick(url: String)
    fun onLoginClick()
    fun onFlashShopping(url: String)
    fun onPrivilegeClick(url: String)
    /**
     * PersonalCenterListenerImpl sends id as the product id and eventId as the category id.
     */
    fun onProductClick(id: String, eventId: String, categoryName: String, index: Int, isVip: Boolean)
    fun openPaidCard(url: String)
    fun openMemberLevel()
    fun openFlashPaid(url: String)
}
