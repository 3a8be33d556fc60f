/*
 * Holds the home feed's member-benefit entrance: customer type and visibility as strings, entrance
 * config, member profile, benefit progress and a product list, and reports view type 19. Nothing
 * here parses JSON, and every field starts null.
 */
package com.lanvevio.android.entity

/**
 * 首页会员权益入口: 会员类型 (vip / common), 是否显示, 入口配置, 会员信息, 权益进度和会员商品
 */
class MemberEntranceDataBean : HomeBaseItem() {
    var customerType: String? = null
    var isShow: String? = null
    var data: EntranceData? = null
    var customerInfo: CustomerInfo? = null
    var vipProgressInfo: VipProgressInfo? = null
    var products: ArrayList<ProductBean>? = null

    override fun getBindViewType(): Int = 19

    /**
     * The nested holders also start all-null, so each field needs a null check before display.
     */
    class EntranceData(
        var img_new: String? = null,
        var product_title: String? = null,
        var icon_color: String? = null,
        var url: String? = null
    ) : BaseObject()

    class CustomerInfo(var user_img: String? = null, var userName: String? = null) : BaseObject()

    class VipProgressInfo(var privilegeNum: String? = null, var vipDeadlineDays: String? = null) : BaseObject()
}
