/*
 * Wraps the personal center click handling of PersonalCenterListenerImpl so that many
 * account-bound actions first check for stored user credentials. Each gated handler calls
 * onCheckLoginStatus, sometimes with a tag string naming the tapped area. When credentials are
 * present it returns true and the handler falls through to the superclass; otherwise dispatchLogin
 * opens the phone login page and the handler does nothing more. The tag picks which post-login
 * target goes into the login Bundle, and for the five order areas it also picks which order tab is
 * set on UserInputPhoneValidationCodeActivity first. Some handlers delegate with no check, and two
 * are handled here without the superclass.
 */
package com.lanvevio.android.viewholder

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.lanvevio.android.activity.ActivityRouter
import com.lanvevio.android.activity.BaseJaqActivity
import com.lanvevio.android.activity.UserInputPhoneValidationCodeActivity
import com.lanvevio.android.entity.GradeInfoBean
import com.lanvevio.android.entity.MyOrderBaseModel
import com.lanvevio.android.entity.Profile
import com.lanvevio.android.fragment.PersonCenterFragment
import com.lanvevio.android.util.DialogUtil
import com.lanvevio.android.util.PreferenceUtils

/**
 * personalCenterFragment is nullable and defaults to null; in this class only onCategoryClick uses
 * it, and with null that click does nothing.
 */
class PersonalCenterListenerImplDecorator(
    val mActivity: Activity,
    private val personalCenterFragment: PersonCenterFragment? = null
) : PersonalCenterListenerImpl(mActivity, personalCenterFragment) {

    /**
     * dispatchLogin matches these tags by string equality in its when, so each value must stay
     * distinct; a duplicate would leave the later branch unreachable.
     */
    companion object {
        val PERSONAL_CENTER_TAG_ALL_ORDER_LAYOUT = "glamour_all_order_layout"
        val PERSONAL_CENTER_TAG_WAITING_FOR_PAY_LAYOUT = "glamour_waiting_for_pay_layout"
        val PERSONAL_CENTER_TAG_WAITING_FOR_DELIVER_LAYOUT = "glamour_waiting_for_deliver_layout"
        val PERSONAL_CENTER_TAG_DELIVERED_LAYOUT = "glamour_delivered_layout"
        val PERSONAL_CENTER_TAG_EVALUATING_LAYOUT = "glamour_evaluating_layout"

        val PERSONAL_CENTER_TAG_AVATAR_IV = "glamour_avatar_iv"
        val PERSONAL_CENTER_TAG_RIGHT_LAYOUT = "glamour_right_layout"
        val PERSONAL_CENTER_TAG_FOLLOWED_BRAND_LAYOUT = "glamour_followed_brand_layout"
        val PERSONAL_CENTER_TAG_ADDRESS_LAYOUT = "glamour_address_layout"
        val PERSONAL_CENTER_TAG_COUPON_LAYOUT = "glamour_coupon_layout"
        val PERSONAL_CENTER_TAG_INVITE_LAYOUT = "glamour_invite_layout"
        val PERSONAL_CENTER_TAG_RETURN_AND_AFTER_SALE_LAYOUT = "glamour_return_and_after_sale_layout"
    }

    /**
     * Delegates straight to the superclass with no login check; the help, service, member
     * privilege URL and member level handlers below do the same.
     */
    override fun onSettingClick() {
        super.onSettingClick()
    }

    override fun onHelpClick() {
        super.onHelpClick()
    }

    override fun onServiceClick(fromService: Boolean) {
        super.onServiceClick(fromService)
    }

    override fun onAvatarClick(mProfile: Profile?) {
        // The login check runs first because && short-circuits. With no credentials, the login
        // page opens with the avatar tag even when mProfile is null. With credentials but a null
        // profile, the click is silently ignored.
        if (onCheckLoginStatus(PERSONAL_CENTER_TAG_AVATAR_IV) && mProfile != null) {
            super.onAvatarClick(mProfile)
        }
    }

    override fun onMemberPrivilegeUrlClick(ruleUrl: String) {
        super.onMemberPrivilegeUrlClick(ruleUrl)
    }

    override fun onCouponClick() {
        if (onCheckLoginStatus(PERSONAL_CENTER_TAG_COUPON_LAYOUT)) {
            super.onCouponClick()
        }
    }

    override fun onBrandClick() {
        if (onCheckLoginStatus(PERSONAL_CENTER_TAG_FOLLOWED_BRAND_LAYOUT)) {
            super.onBrandClick()
        }
    }

    override fun onMeiCoinClick(url: String, fromServiceMeiCoin: Boolean) {
        // No tag is passed, so onCheckLoginStatus sees null, dispatchLogin gets an empty string
        // and its else branch opens the plain login page with no success target. The black card
        // benefits, assemble, black card, login, flash shopping and privilege handlers behave the
        // same way.
        if (onCheckLoginStatus()) {
            super.onMeiCoinClick(url, fromServiceMeiCoin)
        }
    }

    override fun onAllOrderClick() {
        // Tagged order handlers like this one make the login page carry an order tab and the order
        // list as its success target when the user is logged out.
        if (onCheckLoginStatus(PERSONAL_CENTER_TAG_ALL_ORDER_LAYOUT)) {
            super.onAllOrderClick()
        }
    }

    override fun onWait4PayClick() {
        if (onCheckLoginStatus(PERSONAL_CENTER_TAG_WAITING_FOR_PAY_LAYOUT)) {
            super.onWait4PayClick()
        }
    }

    override fun onWaiting4DeliverClick() {
        if (onCheckLoginStatus(PERSONAL_CENTER_TAG_WAITING_FOR_DELIVER_LAYOUT)) {
            super.onWaiting4DeliverClick()
        }
    }

    override fun onDeliveredClick() {
        if (onCheckLoginStatus(PERSONAL_CENTER_TAG_DELIVERED_LAYOUT)) {
            super.onDeliveredClick()
        }
    }

    override fun onEvaluatingClick() {
        if (onCheckLoginStatus(PERSONAL_CENTER_TAG_EVALUATING_LAYOUT)) {
            super.onEvaluatingClick()
        }
    }

    override fun onReturn_afterSaleClick() {
        if (onCheckLoginStatus(PERSONAL_CENTER_TAG_RETURN_AND_AFTER_SALE_LAYOUT)) {
            super.onReturn_afterSaleClick()
        }
    }

    override fun onInviteClick() {
        if (onCheckLoginStatus(PERSONAL_CENTER_TAG_INVITE_LAYOUT)) {
            super.onInviteClick()
        }
    }

    override fun onBlackCardBenefitsClick(url: String) {
        if (onCheckLoginStatus()) {
            super.onBlackCardBenefitsClick(url)
        }
    }

    override fun onAssembleClick(groupUrl: String) {
        if (onCheckLoginStatus()) {
            super.onAssembleClick(groupUrl)
        }
    }

    override fun onMemberLevelClick() {
        super.onMemberLevelClick()
    }

    override fun onCategoryClick(name: String, id: String) {
        // Skips both the login check and the superclass; the safe call makes this a no-op when no
        // fragment was given.
        personalCenterFragment?.onProductCategoryClick(name, id)
    }

    override fun onWillExpireClick(gradeInfo: GradeInfoBean?) {
        // Shows a notice built from gradeInfo's expiry date and the amount still needed to keep
        // the grade, with no login check. The safe calls mean a null gradeInfo does not throw; the
        // string templates insert the text null instead.
        DialogUtil.showNoticeDialog(
            mActivity, "会员等级到期提醒",
            "你的当前等级有效期将于${gradeInfo?.dealineDate}到期，为避免影响你的等级特权，你可以：",
            "再消费¥${gradeInfo?.keepGradeneedAmount}，\n即可将会员权益延续一年"
        )
    }

    override fun onBlackCardClick(url: String) {
        if (onCheckLoginStatus()) {
            super.onBlackCardClick(url)
        }
    }

    override fun onLoginClick() {
        // With no credentials the superclass is never reached, and dispatchLogin opens the generic
        // phone login page instead.
        if (onCheckLoginStatus()) {
            super.onLoginClick()
        }
    }

    override fun onFlashShopping(url: String) {
        if (onCheckLoginStatus()) {
            super.onFlashShopping(url)
        }
    }

    override fun onPrivilegeClick(url: String) {
        if (onCheckLoginStatus()) {
            super.onPrivilegeClick(url)
        }
    }

    /**
     * Returns true only when PreferenceUtils holds non-empty credentials, since TextUtils.isEmpty
     * treats both null and empty as logged out. On false it has already opened the login page, so
     * callers should only skip their own action.
     */
    private fun onCheckLoginStatus(tag: String? = null): Boolean {
        var result = true
        // 提前验证
        if (TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            // orEmpty turns a null tag into an empty string, which matches no tag constant and
            // falls to the else branch.
            dispatchLogin(tag.orEmpty())
            result = false
        }
        return result
    }

    // Opens the login page and records where to go once login succeeds.
    private fun dispatchLogin(tag: String) {
        // A new Bundle is made on each call; it is filled and passed only in the tagged branches.
        val bundle = Bundle()
        when (tag) {
            // In each order branch the tab is set on UserInputPhoneValidationCodeActivity before
            // the login page opens, then TYPE_ORDER_LIST is stored under
            // intent_extra_login_success_target. For example, tapping the waiting-for-pay area
            // while logged out sets TYPE_PAYMENT and opens login with TYPE_ORDER_LIST.
            PERSONAL_CENTER_TAG_ALL_ORDER_LAYOUT -> {
                UserInputPhoneValidationCodeActivity.setOrderTabType(MyOrderBaseModel.OrderTabType.TYPE_ALL)
                bundle.putSerializable(
                    "intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_ORDER_LIST
                )
                ActivityRouter.openPhoneLoginWithArgs(getHostActivity(), bundle)
            }
            PERSONAL_CENTER_TAG_WAITING_FOR_PAY_LAYOUT -> {
                UserInputPhoneValidationCodeActivity.setOrderTabType(MyOrderBaseModel.OrderTabType.TYPE_PAYMENT)
                bundle.putSerializable(
                    "intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_ORDER_LIST
                )
                ActivityRouter.openPhoneLoginWithArgs(getHostActivity(), bundle)
            }
            PERSONAL_CENTER_TAG_WAITING_FOR_DELIVER_LAYOUT -> {
                UserInputPhoneValidationCodeActivity.setOrderTabType(MyOrderBaseModel.OrderTabType.TYPE_SENDING)
                bundle.putSerializable(
                    "intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_ORDER_LIST
                )
                ActivityRouter.openPhoneLoginWithArgs(getHostActivity(), bundle)
            }
            PERSONAL_CENTER_TAG_DELIVERED_LAYOUT -> {
                UserInputPhoneValidationCodeActivity.setOrderTabType(MyOrderBaseModel.OrderTabType.TYPE_DELIVERED)
                bundle.putSerializable(
                    "intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_ORDER_LIST
                )
                ActivityRouter.openPhoneLoginWithArgs(getHostActivity(), bundle)
            }
            PERSONAL_CENTER_TAG_EVALUATING_LAYOUT -> {
                UserInputPhoneValidationCodeActivity.setOrderTabType(MyOrderBaseModel.OrderTabType.TYPE_EVALUATING)
                bundle.putSerializable(
                    "intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_ORDER_LIST
                )
                ActivityRouter.openPhoneLoginWithArgs(getHostActivity(), bundle)
            }
            // The avatar and right-layout tags share TYPE_REGISTER_SUCCESS as the target and set
            // no order tab.
            PERSONAL_CENTER_TAG_AVATAR_IV -> {
                bundle.putSerializable(
                    "intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_REGISTER_SUCCESS
                )
                ActivityRouter.openPhoneLoginWithArgs(getHostActivity(), bundle)
            }
            PERSONAL_CENTER_TAG_RIGHT_LAYOUT -> {
                bundle.putSerializable(
                    "intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_REGISTER_SUCCESS
                )
                ActivityRouter.openPhoneLoginWithArgs(getHostActivity(), bundle)
            }
            // Each remaining tag maps to its own success target and sets no order tab.
            PERSONAL_CENTER_TAG_FOLLOWED_BRAND_LAYOUT -> {
                bundle.putSerializable(
                    "intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_FOLLOWED_BRAND
                )
                ActivityRouter.openPhoneLoginWithArgs(getHostActivity(), bundle)
            }
            PERSONAL_CENTER_TAG_ADDRESS_LAYOUT -> {
                bundle.putSerializable(
                    "intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_ADDRESS_LIST
                )
                ActivityRouter.openPhoneLoginWithArgs(getHostActivity(), bundle)
            }
            PERSONAL_CENTER_TAG_COUPON_LAYOUT -> {
                bundle.putSerializable(
                    "intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_COUPON
                )
                ActivityRouter.openPhoneLoginWithArgs(getHostActivity(), bundle)
            }
            PERSONAL_CENTER_TAG_INVITE_LAYOUT -> {
                bundle.putSerializable(
                    "intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_MEI_MGM
                )
                ActivityRouter.openPhoneLoginWithArgs(getHostActivity(), bundle)
            }
            PERSONAL_CENTER_TAG_RETURN_AND_AFTER_SALE_LAYOUT -> {
                bundle.putSerializable(
                    "intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_AFTER_SERVICE
                )
                ActivityRouter.openPhoneLoginWithArgs(getHostActivity(), bundle)
            }
            else -> {
                // An untagged or unknown tag opens login with no arguments, so no success target
                // is passed.
                ActivityRouter.openPhoneLogin(getHostActivity())
            }
        }
    }

}
