/*
 * Pairs a CMS floor id with its content type, whose expected values are the TYPE_ constants.
 */
package com.lanvevio.android.entity

import org.json.JSONArray

/**
 * 频道首页的一个 CMS 楼层: id 和内容类型 (决定详情解析成哪种列表项)
 */
data class CmsType(var id: String = "", var contentType: String = "") : BaseObject() {

    /**
     * Compare contentType against these. As a data class, two CmsType values are equal when both
     * id and contentType match.
     */
    companion object {
        const val TYPE_COUPON = "coupon"
        const val TYPE_CRAZY_BUY = "crazyBuy"
        const val TYPE_OVERSEAS_BUYER = "overseasBuyer"
        const val TYPE_SILO_CATEGORY = "siloCategory"
        const val TYPE_PRODUCT_CATEGORY = "productCategory"
        const val TYPE_FILTER_BRAND = "filterBrand"

        fun getCmsTypeListFromJsonArray(array: JSONArray?): ArrayList<CmsType> {
            val list = ArrayList<CmsType>()
            if (array != null) {
                for (i in 0 until array.length()) {
                    val json = array.optJSONObject(i) ?: continue
                    list.add(CmsType(json.optString("id"), json.optString("contentType")))
                }
            }
            return list
        }
    }
}
