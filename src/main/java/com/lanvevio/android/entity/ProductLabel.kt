/*
 * Carries a product's display label and its tax texts, parsed from server JSON. The array factory
 * calls the object factory for each element, so both produce labels in the same way.
 */
package com.lanvevio.android.entity

import com.lanvevio.android.core.base.BaseEntity
import org.json.JSONArray
import org.json.JSONObject

data class ProductLabel(
    // 是否显示
    var isDisplay: Boolean = false,
    // 商品标签文案
    var labelText: String="",
    var taxTitle: String="",
    var taxSubTitle: String="",
    var taxText: String=""
) : BaseEntity() {

    companion object {
        /**
         * Null input returns a label built from the constructor defaults, and missing keys fall
         * back to the optBoolean and optString defaults.
         */
        fun getProductLabelFromJsonObj(objProductLabel: JSONObject?): ProductLabel {
            return if (objProductLabel != null) {
                ProductLabel(
                    objProductLabel.optBoolean("is_display"),
                    objProductLabel.optString("label_text"),
                    objProductLabel.optString("tax_title"),
                    objProductLabel.optString("tax_subtitle"),
                    objProductLabel.optString("tax_text")
                )
            } else {
                ProductLabel()
            }
        }

        fun getProductLabelListFromJsonArray(arrayProductLabel: JSONArray?): List<ProductLabel> {
            val productLabels = arrayListOf<ProductLabel>()
            if (arrayProductLabel != null) {
                for (i in 0 until arrayProductLabel.length()) {
                    // optJSONObject gives null for a non-object entry, which becomes a default
                    // label, so the list is always as long as the array.
                    productLabels.add(getProductLabelFromJsonObj(arrayProductLabel.optJSONObject(i)))
                }
            }
            return productLabels
        }
    }
}
