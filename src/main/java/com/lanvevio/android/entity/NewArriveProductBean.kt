/*
 * Holds one product card in the product feeds and reports view type 15. The companion parses one
 * JSON object into a bean and turns an array of them into HomeBaseItem rows that can be appended
 * to a feed list.
 */
package com.lanvevio.android.entity

import org.json.JSONArray
import org.json.JSONObject

/**
 * 新品 / 海外直邮频道的一件商品 (信息流里的一项)
 */
class NewArriveProductBean : HomeBaseItem() {
    var id: String = ""
    var eventId: String = ""
    var name: String = ""
    var brandName: String = ""
    var imgUrl: String = ""
    var marketPrice: String = ""
    var stockQty: Int = 0
    var spm_d: String = ""
    var itemPriceDto: ItemPrice? = null
    var tagListDto: ArrayList<CommonProductLabel> = ArrayList()

    override fun getBindViewType(): Int = TYPE_NEW_ARRIVE_PRODUCT

    companion object {
        const val TYPE_NEW_ARRIVE_PRODUCT = 15

        fun getProductFromJsonObj(json: JSONObject): NewArriveProductBean = NewArriveProductBean().apply {
            // Server keys differ from field names here: productId feeds id and productName feeds
            // name.
            id = json.optString("productId")
            eventId = json.optString("eventId")
            name = json.optString("productName")
            brandName = json.optString("brandName")
            imgUrl = json.optString("imgUrl")
            marketPrice = json.optString("marketPrice")
            stockQty = json.optInt("stockQty")
            spm_d = json.optString("spm_d")
            // Prices come from the nested "itemPriceDto" object, while marketPrice is a plain
            // string.
            itemPriceDto = ItemPrice.getItemPriceFromJsonObj(json.optJSONObject("itemPriceDto"))
            tagListDto = CommonProductLabel.getCommonProductLabelListFromJsonArray(json.optJSONArray("tagListDto"))
        }

        /**
         * Returns the base type so product rows can share one list with other feed items; a null
         * array gives an empty list, and non-object elements are skipped.
         */
        fun getProductListFromJsonArray(array: JSONArray?): ArrayList<HomeBaseItem> {
            val list = ArrayList<HomeBaseItem>()
            if (array != null) {
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let { list.add(getProductFromJsonObj(it)) }
                }
            }
            return list
        }
    }
}
