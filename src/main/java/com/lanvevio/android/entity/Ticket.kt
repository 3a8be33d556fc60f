/*
 * Parses a JSON array into coupon objects, one per object element. Every field is read as a
 * string, so an amount of 10 comes back as "10".
 */
package com.lanvevio.android.entity

import org.json.JSONArray

/**
 * 可领取的优惠券: 券码、名称、面额和使用门槛
 */
class Ticket(var ticketCode: String = "", var ticketName: String = "", var amount: String = "", var condition: String = "") : BaseObject() {

    companion object {
        /**
         * Returns a mutable ArrayList, which is empty for a null array. Elements that are not
         * objects are skipped.
         */
        fun getTicketListFromJsonArray(array: JSONArray?): ArrayList<Ticket> {
            val list = ArrayList<Ticket>()
            if (array != null) {
                for (i in 0 until array.length()) {
                    val json = array.optJSONObject(i) ?: continue
                    list.add(Ticket(json.optString("ticketCode"), json.optString("ticketName"), json.optString("amount"), json.optString("condition")))
                }
            }
            return list
        }
    }
}
