/*
 * Holds one sale product's data as mutable fields, where every string starts empty and every count
 * starts at zero. It also builds per-size stock entries from org.json arrays and drops expired
 * labels for certain price types. The stock check reads only saleableQty, not the per-size
 * quantities.
 */
package com.lanvevio.android.entity

import org.json.JSONArray
import org.json.JSONObject

open class CommonProduct : BaseObject() {
    // 商品编号
    var glsCode = ""

    var eventCode = ""

    // 闪购活动ID
    var eventId = ""

    // 商品ID
    var productId = ""
    var brandName = ""
    var productName = ""

    // 闪购价
    var price = ""

    // 吊牌价
    var marketPrice = ""
    var imageUrl = ""
    var gif360Url = ""
    var mix360url = ""
    var discount = ""
    var saleable = 0
    var saleableQty = 0
    var tNewProduct = 0
    var isBuyerRecommend = false
    var isCurSeasonProduct = false
    var isCrossBorder = false
    var isOnlyOne = false
    var isLimitedTimeOffer = false
    var itemPrice = ItemPrice()
    var labelList = ArrayList<CommonProductLabel>()

    /**
     * 是否还有库存
     */
    fun inStock(): Boolean = saleableQty > 0

    var sizeLabelList: List<SizeLabel> = ArrayList()

    var isSecondHand = ""
    var quality = ""

    class SizeLabel(var id: String = "", var size: String = "", var qty: Int = 0) {

        companion object {

            /**
             * A null array yields an empty list. A non-object entry still adds a default
             * SizeLabel, so the list length always equals the array length.
             */
            fun getSizeLabelListFromJsonArray(jsonArray: JSONArray?): List<SizeLabel> {
                return if (jsonArray == null)
                    ArrayList()
                else {
                    val list = ArrayList<SizeLabel>()
                    for (i in 0 until jsonArray.length()) {
                        list.add(getSizeLabelFromJsonObj(jsonArray.optJSONObject(i)))
                    }
                    list
                }
            }

            fun getSizeLabelFromJsonObj(jsonObj: JSONObject?): SizeLabel {
                return if (jsonObj == null)
                    SizeLabel()
                else {
                    // Absent keys give empty strings and zero quantity instead of throwing.
                    val id = jsonObj.optString("id")
                    val size = jsonObj.optString("size")
                    val qty = jsonObj.optInt("qty")
                    SizeLabel(id, size, qty)
                }
            }
        }
    }

    /**
     * 价格类型为新品或VIP时，移除已过期的标签
     */
    fun removeExpirationLabel(itemPrice: ItemPrice) {
        // Reads the type from the argument, not from this object's own itemPrice field.
        val itemPriceType = itemPrice.itemPriceType
        if (itemPriceType == ItemPrice.TYPE_NEW
            || itemPriceType == ItemPrice.TYPE_VIP) {
            // Removing through the iterator avoids a ConcurrentModificationException while looping
            // over the list.
            val it = labelList.iterator()
            while (it.hasNext()) {
                if (it.next().isExpiration) it.remove()
            }
        }
    }

}
