/*
 * Base type for person-center list entries. Each subclass reports one of the companion's view-type
 * constants through getBindViewType, so one adapter can pick a layout per entry.
 */
package com.lanvevio.android.entity

/**
 * 用于适配器多布局切换不同的数据模型
 */
abstract class PersonCenterBaseItem: BaseObject(){

    /**
     * The subclasses shown return one of the companion constants, which are numbered 1 to 10.
     */
    abstract fun getBindViewType() : Int

    companion object {
        const val PERSON_CENTER_HEAD_VIEW = 1 // 社交属性
        const val PERSON_CENTER_RIGHT_VIEW = 2 // 会员服务权益
        const val PERSON_CENTER_ORDER_VIEW = 3 // 订单
        const val PERSON_CENTER_SERVICE_VIEW = 4 // 查看售后列表的
        const val PERSON_CENTER_PRODUCT_TITLE_VIEW = 5 // 我看过的
        const val PERSON_CENTER_PRODUCT_VIEW = 6 // 我看过的列表
        const val PERSON_CENTER_MEMBER_LEVEL_VIEW = 7 // 会员等级
        const val PERSON_CENTER_BLACK_CARD_VIEW = 8 // 黑卡兑换入口
        const val PERSON_CENTER_BLACK_CARD_TOP_VIEW = 9 // 黑卡时间线
        const val PERSON_CENTER_COIN_EXCHANGE_VIEW = 10 // 金币兑换入口
    }
}
