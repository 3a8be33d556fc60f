/*
 * Builds a presale label from JSON. Null input gives null, and a missing labelText key gives an
 * empty string.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

/**
 * 预售商品的标签文案
 */
class PrepayLabel : BaseObject() {
    var labelText: String = ""

    companion object {
        fun getPrepayLabelFromJsonObj(json: JSONObject?): PrepayLabel? {
            if (json == null) return null
            return PrepayLabel().apply { labelText = json.optString("labelText") }
        }
    }
}
