/*
 * Parses service labels, each a title and a description, from a JSON array. A null array gives an
 * empty list.
 */
package com.lanvevio.android.entity

import org.json.JSONArray

/**
 * 商品详情的服务标签 (如 "正品保障")
 */
class ServiceLabel(var title: String = "", var description: String = "") : BaseObject() {

    companion object {
        fun getServiceLabelListFromJsonArray(array: JSONArray?): List<ServiceLabel> {
            val list = ArrayList<ServiceLabel>()
            if (array != null) {
                for (i in 0 until array.length()) {
                    // Elements that are not objects are skipped, so [obj, "x", obj] gives two
                    // labels.
                    val json = array.optJSONObject(i) ?: continue
                    list.add(ServiceLabel(json.optString("title"), json.optString("description")))
                }
            }
            return list
        }
    }
}
