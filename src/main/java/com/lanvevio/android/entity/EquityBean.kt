/*
 * Mutable name and image pair, filled by CardInfoBean's parser.
 */
package com.lanvevio.android.entity

/**
 * 黑卡的一项权益 (个人中心黑卡时间线里的权益列表的一项): 名称与图标
 */
class EquityBean : BaseObject() {
    var equityName: String = ""
    var equityImg: String = ""
}
