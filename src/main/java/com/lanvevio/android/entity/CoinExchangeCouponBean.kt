/*
 * Maps one exchangeable coupon's JSON into ten strings. Each is read from a key of the same name
 * and defaults to empty.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

/**
 * 魅币可兑换的一张券 (/score/exchangeTicketList 的 ticketList 一项)
 */
class CoinExchangeCouponBean : BaseObject() {
    var ticketType: String = ""
    var ticketName: String = ""
    var ticketTitle: String = ""
    /**
     * The property keeps the key's spelling, ticketSuTitle.
     */
    var ticketSuTitle: String = ""
    var ticketScore: String = ""
    var ticketStatus: String = ""
    var type: String = ""
    var userGroup: String = ""
    var taskId: String = ""
    var taskTicketCode: String = ""

    companion object {
        @JvmStatic
        fun getCoupon(json: JSONObject): CoinExchangeCouponBean {
            return CoinExchangeCouponBean().apply {
                ticketType = json.optString("ticketType")
                ticketName = json.optString("ticketName")
                ticketTitle = json.optString("ticketTitle")
                ticketSuTitle = json.optString("ticketSuTitle")
                ticketScore = json.optString("ticketScore")
                ticketStatus = json.optString("ticketStatus")
                type = json.optString("type")
                userGroup = json.optString("userGroup")
                taskId = json.optString("taskId")
                taskTicketCode = json.optString("taskTicketCode")
            }
        }
    }
}
