/*
 * Wraps the parsed brand list as a home feed item of view type 5.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

class FilterBrandWrapper(val filterBrandList: ArrayList<FilterBrand> = ArrayList()) : HomeBaseItem() {
    override fun getBindViewType() = 5

    fun isEmpty() = filterBrandList.isEmpty()

    companion object{
        fun getFilterBrandWrapperFromJsonObj(jsonObj: JSONObject): HomeBaseItem {
            val body = jsonObj.optJSONObject("body")
            // When "body" or "brandList" is absent, or no brands parse, a plain HomeBaseItem is
            // returned instead of a FilterBrandWrapper.
            var filterBrandWrapper: HomeBaseItem = HomeBaseItem()
            if(body != null){
                val filterBrandList = FilterBrand.getFilterBrandListFromJsonArray(body.optJSONArray("brandList"))
                if(!filterBrandList.isEmpty()){
                    filterBrandWrapper = FilterBrandWrapper(filterBrandList)
                }
            }
            return filterBrandWrapper
        }
    }
}
