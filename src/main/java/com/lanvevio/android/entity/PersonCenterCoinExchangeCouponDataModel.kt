/*
 * Pairs grade info with a nullable coupon list for the coin-exchange row in the personal center
 * list.
 */
package com.lanvevio.android.entity

/**
 * 会员等级页的魅币兑换券模型
 */
data class PersonCenterCoinExchangeCouponDataModel(
    var gradeInfo: GradeInfoBean? = null,
    var couponList: ArrayList<CoinExchangeCouponBean>? = null
) : PersonCenterBaseItem() {
    override fun getBindViewType(): Int {
        return PersonCenterBaseItem.PERSON_CENTER_COIN_EXCHANGE_VIEW
    }
}
