/*
 * Builds the title row's category tabs from a JSON array of categories, marking as selected the
 * first one whose "products" array is non-empty.
 */
package com.lanvevio.android.entity

import org.json.JSONArray

/**
 * PersonCenter "我看过的" / 会员商品的标题模型; 会员商品时带分类 (选中的是第一个有商品的分类)
 */
class PersonCenterProductTitleDataModel : PersonCenterBaseItem() {
    var isVip = false
    val category = ArrayList<Category>()

    class Category(var id: String = "", var name: String = "", var isSelected: Boolean = false)

    override fun getBindViewType(): Int {
        return PersonCenterBaseItem.PERSON_CENTER_PRODUCT_TITLE_VIEW
    }

    companion object {
        /**
         * Example: product counts [0, 2, 1] give index 1; a null, empty or all-empty array gives
         * -1, so no tab is selected.
         */
        private fun selectedIndex(array: JSONArray?): Int {
            for (i in 0 until (array?.length() ?: 0)) {
                if ((array!!.optJSONObject(i)?.optJSONArray("products")?.length() ?: 0) > 0) return i
            }
            return -1
        }

        @JvmStatic
        fun getCategoryListFromJsonArray(array: JSONArray?): PersonCenterProductTitleDataModel {
            val model = PersonCenterProductTitleDataModel()
            val selected = selectedIndex(array)
            for (i in 0 until (array?.length() ?: 0)) {
                // Non-object entries are skipped, but i still counts them, so the selected flag
                // matches the raw array position.
                val obj = array!!.optJSONObject(i) ?: continue
                model.category.add(Category(obj.optString("id"), obj.optString("name"), i == selected))
            }
            return model
        }

        @JvmStatic
        fun getCurrentCategoryName(array: JSONArray?): String {
            val selected = selectedIndex(array)
            // Returns an empty string when no category has products.
            return if (selected < 0) "" else array!!.optJSONObject(selected)?.optString("name") ?: ""
        }
    }
}
