/*
 * Holds three priced tiers (common, VIP and new), each with price, tax, discount and a time
 * window, and picks which tier applies from a stored user type and the current time. The enable
 * checks test each window against "now" in epoch seconds, `itemPriceType` combines them with the
 * user type, and the price, discount and tax getters read the matching tier's fields. A second set
 * of checks tests a window against an event start instead of "now". Instances are filled from JSON
 * by the companion factory.
 */
package com.lanvevio.android.entity

import com.lanvevio.android.util.PreferenceUtils
import org.json.JSONObject

open class ItemPrice : BaseObject() {

    /**
     * Each tier counts as active only while its string price is non-empty and its begin..end
     * window, in epoch seconds and inclusive at both ends, contains the time checked.
     */
    open var price: String = ""
    var tax: String = ""
    var discount: String = ""
    var begin = 0L
    var end = 0L
    var vipPrice: String = ""
    var vipTax: String = ""
    var vipDiscount: String = ""
    var vipBegin = 0L
    var vipEnd = 0L

    open var newPrice: String = ""
    var newTax: String = ""
    var newDiscount: String = ""
    var newBegin = 0L
    var newEnd = 0L

    /**
     * Returns -1 when no branch matches. For example, user type 1 without an active VIP window
     * falls through to the last branch and gets TYPE_NORMAL only if some tier is active. User type
     * 0 always gets TYPE_NORMAL or TYPE_NORMAL_VIP, even if no tier is active.
     */
    open val itemPriceType: Int get() {
        var priceType: Int = -1
        val userType = PreferenceUtils.getInt("key_user_type", -1)
        if (userType == 0 && !isVipPriceEnable()) {
            priceType = TYPE_NORMAL
        } else if (userType == 0 && isVipPriceEnable()) {
            priceType = TYPE_NORMAL_VIP
        } else if (userType == 1 && isVipPriceEnable()) {
            priceType = TYPE_VIP
        } else if ((userType == 2 || userType == -1) && isNewPriceEnable()) {
            priceType = TYPE_NEW
        } else if (isItemPriceEnable) {
            priceType = TYPE_NORMAL
        }
        return priceType
    }

    /**
     * Same branches as `itemPriceType`, but windows are tested against `eventStart`, and the
     * fallback is TYPE_NORMAL rather than -1.
     */
    fun getItemPriceTypeWithUpcoming(eventStart: Long, eventEnd: Long): Int {
        val userType = PreferenceUtils.getInt("key_user_type", -1)
        return if (userType == 0 && !isVipPriceEnableWithUpcoming(eventStart, eventEnd)) {
            TYPE_NORMAL
        } else if (userType == 0 && isVipPriceEnableWithUpcoming(eventStart, eventEnd)) {
            TYPE_NORMAL_VIP
        } else if (userType == 1 && isVipPriceEnableWithUpcoming(eventStart, eventEnd)) {
            TYPE_VIP
        } else if ((userType == 2 || userType == -1) && isNewPriceEnableWithUpcoming(eventStart, eventEnd)) {
            TYPE_NEW
        } else TYPE_NORMAL
    }

    fun isVipPriceEnable(): Boolean {
        // Millisecond clock divided down to seconds to match the units of the begin and end
        // fields.
        val now = System.currentTimeMillis() / 1000
        return vipBegin <= now && vipEnd >= now && vipPrice.isNotEmpty()
    }

    fun isVipPriceEnableWithUpcoming(eventStart: Long, eventEnd: Long): Boolean {
        return isTimeCross(eventStart, eventEnd, vipBegin, vipEnd) && vipPrice.isNotEmpty()
    }

    fun isNewPriceEnable(): Boolean {
        val now = System.currentTimeMillis() / 1000
        return newBegin <= now && newEnd >= now && newPrice.isNotEmpty()
    }

    fun isNewPriceEnableWithUpcoming(eventStart: Long, eventEnd: Long): Boolean {
        return isTimeCross(eventStart, eventEnd, newBegin, newEnd) && newPrice.isNotEmpty()
    }

    open fun isCommonPriceEnable(): Boolean {
        val now = System.currentTimeMillis() / 1000
        return begin <= now && end >= now && price.isNotEmpty()
    }

    val isItemPriceEnable: Boolean get() {
        return isCommonPriceEnable() || isNewPriceEnable() || isVipPriceEnable()
    }

    /**
     * Only the event start is tested: it must lie within ts+1..te-1. For example, with ts=100 and
     * te=200, es=101 passes and es=100 fails.
     */
    fun isTimeCross(es: Long, ee: Long, ts: Long, te: Long): Boolean {
        // 1S error allowed
        return ((ts + 1) <= es && (te - 1) >= es)
    }

    /**
     * TYPE_NORMAL_VIP and TYPE_NORMAL both fall to the common branch, so they return `price` only
     * while the common window is open. Otherwise they return `defaultValue`.
     */
    fun getItemPrice(defaultValue: String = ""): String {
        var result: String = defaultValue
        val newPriceType = itemPriceType
        if (newPriceType == TYPE_NEW) {
            result = newPrice
        } else if (newPriceType == TYPE_VIP) {
            result = vipPrice
        } else if (isCommonPriceEnable()) {
            result = price
        }
        return result
    }

    /**
     * Chooses the tier with the same branches as `getItemPrice`, so the discount always comes from
     * the same tier as the price.
     */
    fun getItemDiscount(defaultValue: String = ""): String {
        var result: String = defaultValue
        val newPriceType = itemPriceType
        if (newPriceType == TYPE_NEW) {
            result = newDiscount
        } else if (newPriceType == TYPE_VIP) {
            result = vipDiscount
        } else if (isCommonPriceEnable()) {
            result = discount
        }
        return result
    }

    /**
     * Same tier choice as `getItemPrice`, applied to the tax fields.
     */
    fun getItemTax(defaultValue: String = ""): String {
        var result: String = defaultValue
        val newPriceType = itemPriceType
        if (newPriceType == TYPE_NEW) {
            result = newTax
        } else if (newPriceType == TYPE_VIP) {
            result = vipTax
        } else if (isCommonPriceEnable()) {
            result = tax
        }
        return result
    }

    companion object {
        val TYPE_NORMAL = 0
        val TYPE_NEW = 1
        val TYPE_VIP = 2
        val TYPE_NORMAL_VIP = 3
        /**
         * A null object yields an instance with empty strings and zero times. Because org.json's
         * optString and optLong give "" and 0 for absent keys, a tier missing from the JSON stays
         * disabled.
         */
        fun getItemPriceFromJsonObj(jsonObj: JSONObject?): ItemPrice {
            val itemPrice = ItemPrice()
            jsonObj?.let { jo ->
                itemPrice.price = jo.optString("price")
                itemPrice.tax = jo.optString("tax")
                itemPrice.discount = jo.optString("discount")
                itemPrice.begin = jo.optLong("begin")
                itemPrice.end = jo.optLong("end")

                itemPrice.vipPrice = jo.optString("vipPrice")
                itemPrice.vipTax = jo.optString("vipTax")
                itemPrice.vipDiscount = jo.optString("vipDiscount")
                itemPrice.vipBegin = jo.optLong("vipBegin")
                itemPrice.vipEnd = jo.optLong("vipEnd")

                itemPrice.newPrice = jo.optString("newPrice")
                itemPrice.newTax = jo.optString("newTax")
                itemPrice.newDiscount = jo.optString("newDiscount")
                itemPrice.newBegin = jo.optLong("newBegin")
                itemPrice.newEnd = jo.optLong("newEnd")
            }
            return itemPrice
        }

    }
}
