/*
 * Builds the home-page category item by parsing the object's "data" array through
 * HomePageCategory. A null object gives a plain HomeBaseItem instead, so the return type is the
 * base class.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

class HomeSiloCategoryBean(var data: List<HomePageCategory> = ArrayList()) : HomeBaseItem() {
    companion object {
        fun getDataFromJsonObject(jsonObj: JSONObject?): HomeBaseItem {
            if (jsonObj == null) {
                return HomeBaseItem()
            }
            val bean = HomeSiloCategoryBean()
            val homePageCategoryListFromJsonArray = HomePageCategory.getHomePageCategoryListFromJsonArray(jsonObj.optJSONArray("data"))
            bean.data = homePageCategoryListFromJsonArray
            return bean
        }
    }

    override fun getBindViewType(): Int {
        return 8
    }
}
