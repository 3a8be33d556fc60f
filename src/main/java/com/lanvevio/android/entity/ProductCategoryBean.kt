/*
 * Builds a home-list item of product categories from a JSON array of objects carrying id and name,
 * bound with view type 16.
 */
package com.lanvevio.android.entity

import org.json.JSONArray

data class ProductCategoryBean(var category: ArrayList<ItemProductCategoryBean> = ArrayList()) : HomeBaseItem() {

    companion object {
        fun getCategoryListFromJsonArray(jsonArray: JSONArray?): HomeBaseItem {
            if (jsonArray != null) {
                val bean = ProductCategoryBean()
                val size = jsonArray.length()
                for (i in 0 until size) {
                    val jsonObject = jsonArray.optJSONObject(i)
                    bean.category.add(ItemProductCategoryBean(jsonObject.optString("id"), jsonObject.optString("name")))
                }
                return bean
            }
            // A null array returns a bare HomeBaseItem; an empty array returns a bean with no
            // categories.
            return HomeBaseItem()
        }
    }

    override fun getBindViewType(): Int {
        return 16
    }
}
