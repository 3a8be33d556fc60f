/*
 * Builds a CouponWrapper from a JSON response, reading flagKey and the "list" array from the top
 * level and onlyKey, msg and url from a nested "data" object. With null input or no "data" object,
 * flagKey stays 0 and the strings stay empty.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

class CouponWrapper(var couponList: ArrayList<Ticket> = ArrayList()) : BaseObject() {
    var flagKey = 0
    var onlyKey: String = ""
    var content: String = ""
    var url: String = ""

    companion object {

        fun getCouponWrapperFromJsonObj(jsonObj: JSONObject?): CouponWrapper {
            val couponList = CouponWrapper()
            val flagkey = jsonObj?.optInt("flagKey") ?: 0
            var data: JSONObject? = null
            if (jsonObj != null) {
                data = jsonObj.optJSONObject("data")
            }
            if (data != null) {
                couponList.onlyKey = data.optString("onlyKey")
                // The "msg" key is stored as content.
                couponList.content = data.optString("msg")
                couponList.url = data.optString("url")
            }
            couponList.flagKey = flagkey
            couponList.couponList = Ticket.getTicketListFromJsonArray(jsonObj?.optJSONArray("list"))
            return couponList
        }
    }
}
