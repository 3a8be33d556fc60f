/*
 * Holds a presale deposit and balance as doubles, parsed by the companion factory.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

/**
 * 预售商品的定金和尾款
 */
class PrepayAmount : BaseObject() {
    var downPayment: Double = 0.0
    var finalPayment: Double = 0.0

    companion object {
        /**
         * Null input gives null; a missing or non-numeric key becomes 0.0.
         */
        fun getPrepayAmountFromJsonOb(json: JSONObject?): PrepayAmount? {
            if (json == null) return null
            return PrepayAmount().apply {
                downPayment = json.optDouble("downPayment", 0.0)
                finalPayment = json.optDouble("finalPayment", 0.0)
            }
        }
    }
}
