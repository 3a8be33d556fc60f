/*
 * Holds one size and its stock quantity. The parser needs a non-null object and gives "" and 0 for
 * missing keys.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

/**
 * 推荐商品的一个尺码
 */
class ProductSize(var size: String = "", var qty: Int = 0) : BaseObject() {

    companion object {
        fun getProductSizeFromJsonObj(json: JSONObject): ProductSize {
            return ProductSize(json.optString("size"), json.optInt("qty"))
        }
    }
}
