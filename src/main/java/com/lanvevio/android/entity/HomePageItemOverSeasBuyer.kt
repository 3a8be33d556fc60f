/*
 * Turns a home-page JSON response into the overseas-buyer module item. The outer companion reads
 * the first entry of "data" and its "productDtoList". The nested companion builds one info object
 * per list entry. If any of these steps finds nothing, a plain HomeBaseItem comes back, so the
 * result's type shows whether the module has content.
 */
package com.lanvevio.android.entity

import org.json.JSONArray
import org.json.JSONObject

class HomePageItemOverSeasBuyer : HomeBaseItem() {


    // view type of the overseas buyer module
    override fun getBindViewType(): Int = 21

    /**
     * Starts empty and is replaced only by getDataFromJsonObj when the product list is non-empty.
     */
    var list: List<HomePageItemOverSeasBuyerInfo> = ArrayList()

    class HomePageItemOverSeasBuyerInfo : BaseObject() {
        var mainTiltle: String = ""

        var subTitle: String = ""

        var bannerPicUrl: String = ""

        var jumpType: String = ""

        var eventid: String = ""

        var sort: String = ""

        var url: String = ""

        var products: List<ProductBean> = ArrayList()

        fun isJumpToEvent(): Boolean {
            // Compares as strings, so a missing jumpType (read as an empty string) gives false.
            return "2" == jumpType
        }

        companion object {
            fun getDataFromJsonArray(jsonArray: org.json.JSONArray): List<HomePageItemOverSeasBuyerInfo> {
                val ret = ArrayList<HomePageItemOverSeasBuyerInfo>()
                for (i in 0 until jsonArray.length()) {
                    val item = HomePageItemOverSeasBuyerInfo()
                    val tjsonObj = jsonArray.optJSONObject(i)
                    // optString returns an empty string for absent keys, so no field here is ever
                    // null.
                    item.mainTiltle = tjsonObj.optString("mainTiltle")
                    item.subTitle = tjsonObj.optString("subTitle")
                    item.bannerPicUrl = tjsonObj.optString("bannerPicUrl")
                    item.jumpType = tjsonObj.optString("jumpType")
                    item.url = tjsonObj.optString("url")
                    item.eventid = tjsonObj.optString("eventid")
                    item.sort = tjsonObj.optString("sort")
                    // Looks up the same entry again by index to read its nested "products" array.
                    item.products = ProductBean.getProductBeanListFromJsonArray(jsonArray.optJSONObject(i).optJSONArray("products"))
                    ret.add(item)
                }
                return ret
            }
        }
    }

    companion object {
        fun getDataFromJsonObj(jsonObj: JSONObject?): HomeBaseItem {
            var item = HomeBaseItem()
            jsonObj?.let {
                val jsonarr = it.optJSONArray("data")
                if (jsonarr != null && jsonarr.length() > 0) {
                    // Only index 0 is used, so with three entries in "data" the other two are
                    // ignored.
                    val jsonObjptm = jsonarr.optJSONObject(0)
                    val jsonProductDtoList = jsonObjptm.optJSONArray("productDtoList")
                    if (jsonProductDtoList != null && jsonProductDtoList.length() > 0) {
                        val buyer = HomePageItemOverSeasBuyer()
                        buyer.list = HomePageItemOverSeasBuyerInfo.getDataFromJsonArray(jsonProductDtoList )
                        item = buyer
                    }
                }
            }
            return item
        }
    }

}
