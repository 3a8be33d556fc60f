/*
 * Holds the stock address, contact name, phone and postal code read from a JSON object; being
 * Serializable lets the bean be written out whole.
 */
package com.lanvevio.android.entity

import java.io.Serializable
import org.json.JSONObject

class RMAApplyFeedbackBean(var stock_address: String = "", var person_name: String = "", var person_phone: String = "", var postalcode: String = "") : Serializable {
    companion object {
        fun getRMAApplyFeedBackBeanFromJsonObject(obj: JSONObject?): RMAApplyFeedbackBean {
            val bean = RMAApplyFeedbackBean()
            // A null object or a missing key leaves that field as an empty string.
            if (obj != null) {
                bean.stock_address = obj.optString("stock_address", "")
                bean.person_name = obj.optString("person_name", "")
                bean.person_phone = obj.optString("person_phone", "")
                bean.postalcode = obj.optString("postalcode", "")
            }
            return bean
        }
    }

}
