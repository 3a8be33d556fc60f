package com.lanvevio.android.entity

import org.json.JSONArray
import org.json.JSONObject

class FilterBrand() : BaseObject() {
    var title = ""
    var brandName = ""
    var brandImgUrl = ""
    var url = ""

    companion object {
        fun getFilterBrandFromJsonObj(jsonObj: JSONObject): FilterBrand {
            val filterBrand = FilterBrand()
            filterBrand.title = jsonObj.optString("title")
            // The JSON key is all lowercase, unlike "brandImgUrl".
            filterBrand.brandName = jsonObj.optString("brandname")
            filterBrand.brandImgUrl = jsonObj.optString("brandImgUrl")
            filterBrand.url = jsonObj.optString("url")
            return filterBrand
        }

        fun getFilterBrandListFromJsonArray(jsonArray: JSONArray?): ArrayList<FilterBrand> {
            val filterBrandList = ArrayList<FilterBrand>()
            if (jsonArray != null) {
                // Only the first three brands are read
                for (i in 0..(if (jsonArray.length() < 3) jsonArray.length() else 3) - 1) {
                    filterBrandList.add(getFilterBrandFromJsonObj(jsonArray.optJSONObject(i)))
                }
            }
            return filterBrandList
        }
    }
}
