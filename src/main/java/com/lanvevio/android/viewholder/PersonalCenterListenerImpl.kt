/*
 * Default handling of personal center taps. Each callback opens a screen through ActivityRouter
 * with the host activity, packing its arguments into a Bundle under fixed extra keys. The address
 * callbacks share openUrl, and the five order callbacks share openOrders, which opens one order
 * screen at the matching tab. The class is open so a subclass can wrap these calls, and
 * getHostActivity gives that subclass the activity.
 */
package com.lanvevio.android.viewholder

import android.app.Activity
import android.os.Bundle
import com.lanvevio.android.activity.ActivityRouter
import com.lanvevio.android.entity.Banner
import com.lanvevio.android.entity.GradeInfoBean
import com.lanvevio.android.entity.MyOrderBaseModel
import com.lanvevio.android.entity.Profile
import com.lanvevio.android.fragment.PersonCenterFragment
import com.lanvevio.android.tools.UrlDispatcher
import com.lanvevio.android.util.AlimeHelp

/**
 * 个人中心点击的默认处理: 打开对应页面 (登录校验在 PersonalCenterListenerImplDecorator 里)
 */
open class PersonalCenterListenerImpl(private val hostActivity: Activity, private val fragment: PersonCenterFragment? = null) : IPersonalCenterListener {

    fun getHostActivity(): Activity = hostActivity

    /** An app link opens its screen; any other address opens in the app's web view (an empty one opens nothing). */
    private fun openUrl(url: String) {
        // The web view gets the address wrapped as the bannerLink of a new Banner, passed under
        // intent_extra_small_banner.
        if (url.isNotEmpty() && !UrlDispatcher.dispatchUrl(hostActivity, url)) {
            val bundle = Bundle()
            bundle.putSerializable("intent_extra_small_banner", Banner().apply { bannerLink = url })
            ActivityRouter.openWebView(hostActivity, bundle)
        }
    }

    override fun onSettingClick() {
        ActivityRouter.openSettings(hostActivity)
    }

    override fun onHelpClick() {
        ActivityRouter.openHelp(hostActivity)
    }

    override fun onServiceClick(fromService: Boolean) {
        AlimeHelp.onGetAlimeUrl(hostActivity)
    }

    override fun onAvatarClick(mProfile: Profile?) {
        val bundle = Bundle()
        bundle.putSerializable("intent_extra_profile", mProfile)
        ActivityRouter.openProfile(hostActivity, bundle)
    }

    override fun onMemberPrivilegeUrlClick(ruleUrl: String) {
        val bundle = Bundle()
        // The rule address goes straight to the VIP rule screen as a string, not through openUrl.
        bundle.putString("intent_extra_vip_rule_url", ruleUrl)
        ActivityRouter.openVipRule(hostActivity, bundle)
    }

    override fun onCouponClick() {
        ActivityRouter.openCoupons(hostActivity)
    }

    override fun onBrandClick() {
        ActivityRouter.openMyBrandList(hostActivity)
    }

    /**
     * The Mei coin, black card, group, flash shopping, privilege, paid card and flash paid taps
     * all resolve through openUrl, so the same app-link and web-view rules apply to each.
     */
    override fun onMeiCoinClick(url: String, fromServiceMeiCoin: Boolean) {
        openUrl(url)
    }

    /**
     * Every order callback except after-sale comes through here. The tab type travels as a
     * Serializable under intent_extra_my_order_tab_type, for example TYPE_PAYMENT for
     * onWait4PayClick.
     */
    private fun openOrders(tab: MyOrderBaseModel.OrderTabType) {
        val bundle = Bundle()
        bundle.putSerializable("intent_extra_my_order_tab_type", tab)
        ActivityRouter.openMyOrder(hostActivity, bundle)
    }

    override fun onAllOrderClick() {
        openOrders(MyOrderBaseModel.OrderTabType.TYPE_ALL)
    }

    override fun onWait4PayClick() {
        openOrders(MyOrderBaseModel.OrderTabType.TYPE_PAYMENT)
    }

    override fun onWaiting4DeliverClick() {
        openOrders(MyOrderBaseModel.OrderTabType.TYPE_SENDING)
    }

    override fun onDeliveredClick() {
        openOrders(MyOrderBaseModel.OrderTabType.TYPE_DELIVERED)
    }

    override fun onEvaluatingClick() {
        openOrders(MyOrderBaseModel.OrderTabType.TYPE_EVALUATING)
    }

    /**
     * After-sale opens its own screen, not an order tab.
     */
    override fun onReturn_afterSaleClick() {
        ActivityRouter.openAfterSale(hostActivity)
    }

    override fun onInviteClick() {
        ActivityRouter.openMgmMain(hostActivity)
    }

    override fun onBlackCardBenefitsClick(url: String) {
        openUrl(url)
    }

    override fun onAssembleClick(groupUrl: String) {
        openUrl(groupUrl)
    }

    override fun onMemberLevelClick() {
        ActivityRouter.openMemberLevel(hostActivity)
    }

    override fun onCategoryClick(name: String, id: String) {
        // Needs the fragment; an instance built without one does nothing here.
        fragment?.onProductCategoryClick(name, id)
    }

    override fun onWillExpireClick(gradeInfo: GradeInfoBean?) {
    }

    override fun onBlackCardClick(url: String) {
        openUrl(url)
    }

    override fun onLoginClick() {
        ActivityRouter.openPhoneLogin(hostActivity)
    }

    override fun onFlashShopping(url: String) {
        openUrl(url)
    }

    override fun onPrivilegeClick(url: String) {
        openUrl(url)
    }

    override fun onProductClick(id: String, eventId: String, categoryName: String, index: Int, isVip: Boolean) {
        val bundle = Bundle()
        bundle.putString("intent_extra_category_id", eventId)
        bundle.putString("intent_extra_product_id", id)
        ActivityRouter.openMerchandise(hostActivity, bundle)
    }

    override fun openPaidCard(url: String) {
        openUrl(url)
    }

    override fun openMemberLevel() {
        // Opens the same screen as onMemberLevelClick.
        ActivityRouter.openMemberLevel(hostActivity)
    }

    override fun openFlashPaid(url: String) {
        openUrl(url)
    }
}
