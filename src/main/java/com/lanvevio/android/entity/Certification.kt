/*
 * Holds a real-name record whose four strings default to empty, so both Kotlin and Java can build
 * it with no arguments.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

/**
 * The user's real-name certification for cross-border orders: name, ID card number and the two
 * uploaded ID card photos (front and back), as /customer/cidGet answers them.
 */
class Certification(var name: String = "", var code: String = "", var positive: String = "", var negative: String = "") {

    companion object {
        /** The certification of a cidGet answer; null for no answer. */
        @JvmStatic
        fun getCertificationFromJsonObj(jsonObj: JSONObject?): Certification? {
            if (jsonObj == null) return null
            // The JSON keys differ from the property names: cid fills code, cPos fills positive
            // and cOpp fills negative.
            return Certification(jsonObj.optString("name"), jsonObj.optString("cid"),
                    jsonObj.optString("cPos"), jsonObj.optString("cOpp"))
        }
    }
}
