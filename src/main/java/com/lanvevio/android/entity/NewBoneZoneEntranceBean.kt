/*
 * Builds the home feed's new-user entrance floor, view type 4, from a response whose "data" object
 * holds the image, link and product list.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

/**
 * 首页新人专区入口: 入口图和链接, 新人商品列表
 */
class NewBoneZoneEntranceBean : HomeBaseItem() {
    var img: String = ""
    var url: String = ""
    var list: ArrayList<ProductBean> = ArrayList()

    override fun getBindViewType(): Int = 4

    companion object {
        /**
         * The entrance is read from "data"; without products the floor is an empty item.
         */
        fun getNewBoneZoneDataFromJsonObj(jsonObject: JSONObject?): HomeBaseItem {
            // A null response or a missing "data" object also yields a bare HomeBaseItem, never
            // null.
            val data = jsonObject?.optJSONObject("data") ?: return HomeBaseItem()
            val bean = NewBoneZoneEntranceBean()
            bean.img = data.optString("img")
            bean.url = data.optString("url")
            bean.list.addAll(ProductBean.getProductBeanListFromJsonArray(data.optJSONArray("list")))
            // Callers get a plain HomeBaseItem in both empty cases, so they must check the type
            // before casting.
            return if (bean.list.isEmpty()) HomeBaseItem() else bean
        }
    }
}
