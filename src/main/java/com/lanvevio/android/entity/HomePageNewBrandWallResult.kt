/*
 * Parses a JSON object into a brand-wall home item of view type 11, or returns a bare HomeBaseItem
 * when there is nothing to show. getDataFromJsonObj reads "title" from the top object. It takes
 * the colours and the "brands" list only from the first element of the "data" array. The nested
 * class's companion turns each brand element into an info object, using empty defaults for null
 * entries.
 */
package com.lanvevio.android.entity

import org.json.JSONArray
import org.json.JSONObject

class HomePageNewBrandWallResult : HomeBaseItem() {

    var title = ""
    var backgroudColor = ""
    var titleColor = ""
    var brands = arrayListOf<HomePageNewBrandWallInfo>()

    /**
     * Returns 11 as the view type tag for brand-wall items.
     */
    override fun getBindViewType(): Int = 11

    class HomePageNewBrandWallInfo constructor(
            var brandPicUrl: String = "",
            var brandname: String = "",
            var benifitPoint: String = "",
            var url: String = ""
    ) : BaseObject() {
        companion object {
            /**
             * A null object yields an instance with all four fields left empty.
             */
            fun getBrandWallInfoFromJsonObj(jsonObj: JSONObject?): HomePageNewBrandWallInfo {
                return HomePageNewBrandWallInfo().apply {
                    if (jsonObj != null) {
                        brandPicUrl = jsonObj.optString("brandPicUrl")
                        brandname = jsonObj.optString("brandname")
                        url = jsonObj.optString("url")
                        benifitPoint = jsonObj.optString("benifitPoint")
                    }
                }
            }

            /**
             * The result has one entry per array element, because a non-object element gives null
             * and still adds an empty entry.
             */
            fun etBrandWallInfoFromJsonArray(jsonArray: JSONArray?): ArrayList<HomePageNewBrandWallInfo> {
                return arrayListOf<HomePageNewBrandWallInfo>().apply {
                    if (jsonArray != null) {
                        for (i in 0 until jsonArray.length()) {
                            add(getBrandWallInfoFromJsonObj(jsonArray.optJSONObject(i)))
                        }
                    }
                }
            }
        }

    }

    companion object {
        fun getDataFromJsonObj(jsonObj: JSONObject?): HomeBaseItem {
            return if (jsonObj != null) {
                HomePageNewBrandWallResult().run {
                    title = jsonObj.optString("title")
                    // let returns the branch value, so the method returns either this or a
                    // fallback.
                    jsonObj.optJSONArray("data").let { jsonArray ->
                        if (jsonArray != null && jsonArray.length() > 0) {

                            // optJSONObject(0) returns null when the first entry is not an object,
                            // so the colors stay empty and no brands are read.
                            backgroudColor = jsonArray.optJSONObject(0)?.optString("backgroudColor") ?: ""
                            titleColor = jsonArray.optJSONObject(0)?.optString("titleColor") ?: ""
                            brands = HomePageNewBrandWallInfo.etBrandWallInfoFromJsonArray(jsonArray.optJSONObject(0)?.optJSONArray("brands"))
                            // If there are no brands, a bare HomeBaseItem is returned, and the
                            // parsed title and colours are dropped.
                            if (brands.isEmpty()) {
                                HomeBaseItem()
                            } else {
                                this
                            }
                        } else {
                            HomeBaseItem()
                        }
                    }
                }
            } else {
                HomeBaseItem()
            }
        }
    }
}
